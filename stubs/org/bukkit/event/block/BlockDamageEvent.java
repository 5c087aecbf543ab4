// Stand-in for Bukkit's BlockDamageEvent.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class BlockDamageEvent extends Event {
	private final Block block;
	private final ItemStack itemInHand;
	private boolean instaBreak;

	public BlockDamageEvent(Player player, Block block, ItemStack itemInHand) {
		super(player);
		this.block = block;
		this.itemInHand = itemInHand;
	}

	public Block getBlock() { return block; }
	public ItemStack getItemInHand() { return itemInHand; }
	public boolean getInstaBreak() { return instaBreak; }
	public void setInstaBreak(boolean instaBreak) { this.instaBreak = instaBreak; }
}
