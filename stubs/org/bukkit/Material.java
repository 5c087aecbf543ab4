// Stand-in for Bukkit's Material.
package org.bukkit;

/**
 * Only nine constants, unlike Bukkit's full Material list.
 */
public enum Material {
	AIR(0), STONE(1), DIRT(3), BEDROCK(7), IRON_PICKAXE(257), WOOD_PICKAXE(270), STONE_PICKAXE(274),
	DIAMOND_PICKAXE(278), GOLD_PICKAXE(285);
	private final int id;
	Material(int id) { this.id = id; }
	public int getId() { return id; }
}
