// Stand-in for Bukkit's PlayerChangedWorldEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * No getFrom world here, unlike Bukkit.
 */
public class PlayerChangedWorldEvent extends Event {
	public PlayerChangedWorldEvent(Player player) { super(player); }
}
