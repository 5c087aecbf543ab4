// Stand-in for Bukkit's Event.
package org.bukkit.event;

import org.bukkit.entity.Player;

/**
 * Unlike Bukkit's Event, every event here has a player and a cancel flag.
 */
public abstract class Event {
	private final Player player;
	private boolean cancelled;
	protected Event(Player player) { this.player = player; }
	public Player getPlayer() { return player; }
	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
