// Stand-in for the Minecraft server (CraftBukkit), run from console lines.
package org.bukkit.craftbukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;
import java.util.logging.*;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;

public class CraftServer implements Server, PluginManager {
	private static final Logger LOG = Logger.getLogger("Minecraft");
	private final JavaPlugin plugin;
	private final Map<String, CraftPlayer> players = new HashMap<>();
	private final List<Listener> listeners = new ArrayList<>();

	static {
		LOG.setUseParentHandlers(false);
		LOG.addHandler(new StreamHandler() {
			public void publish(LogRecord record) { System.out.println(record.getMessage()); }
		});
	}

	public CraftServer(File folder) throws Exception {
		PluginDescriptionFile description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).newInstance();
		plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		new CraftServer(new File(".")).run(new Scanner(System.in));
	}

	public void run(Scanner console) throws Exception {
		for (String line; console.hasNextLine() && !(line = console.nextLine()).equals("stop");) {
			String[] w = line.split(" ");
			switch (w[0]) {
			case "op":
				player(w[1]).perms.add(w.length > 2 ? w[2] : "*");
				break;
			case "as":
				PlayerCommandPreprocessEvent chat = fire(new PlayerCommandPreprocessEvent(player(w[1]), line.split(" ", 3)[2]));
				if (!chat.isCancelled()) dispatchCommand(chat.getPlayer(), chat.getMessage().substring(1));
				break;
			case "dig":
				ItemStack tool = new ItemStack(Material.valueOf(w[3]));
				boolean broke = fire(new BlockDamageEvent(player(w[1]), () -> Material.valueOf(w[2]), tool)).getInstaBreak();
				if (broke) tool.setDurability((short) (tool.getDurability() + 1));
				System.out.println(w[1] + (broke ? " broke " + w[2] + ", " + w[3] + " durability " + tool.getDurability() : " digs " + w[2]));
				break;
			case "tp":
				player(w[1]).world = new World(w[2]);
				fire(new PlayerChangedWorldEvent(player(w[1])));
				break;
			default:
				dispatchCommand(new CraftSender("CONSOLE"), line);
			}
		}
		plugin.onDisable();
	}

	/**
	 * Handlers run in reflection order, ignoring EventPriority, unlike Bukkit, which calls them
	 * sorted by priority.
	 */
	private <T extends Event> T fire(T event) throws Exception {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
			}
		}
		return event;
	}

	private CraftPlayer player(String name) { return players.computeIfAbsent(name.toLowerCase(), key -> new CraftPlayer(name)); }
	/**
	 * Exact name match ignoring case, and players are never removed; Bukkit's getPlayer also
	 * matches name prefixes of online players only.
	 */
	public Player getPlayer(String name) { return players.get(name.toLowerCase()); }
	public PluginManager getPluginManager() { return this; }

	/**
	 * The plugin argument is ignored, unlike Bukkit, which records it as the owner of the
	 * handlers.
	 */
	public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] w = commandLine.split(" ");
		for (Map.Entry<String, Map<String, Object>> command : plugin.getDescription().getCommands().entrySet()) {
			// Label and alias matching here is case-sensitive, unlike Bukkit's command map, which
			// lowercases labels.
			if (command.getKey().equals(w[0]) || ((List<?>) command.getValue().getOrDefault("aliases", Collections.emptyList())).contains(w[0])) {
				return plugin.onCommand(sender, new Command(command.getKey()), w[0], Arrays.copyOfRange(w, 1, w.length));
			}
		}
		sender.sendMessage("Unknown command: " + w[0]);
		return false;
	}

	static class CraftSender implements CommandSender {
		final String name;
		CraftSender(String name) { this.name = name; }
		public void sendMessage(String message) { System.out.println(message); }
		public String getName() { return name; }
	}

	static class CraftPlayer extends CraftSender implements Player {
		Set<String> perms = new HashSet<>();
		World world = new World("world");
		CraftPlayer(String name) { super(name); }
		public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }
		public boolean hasPermission(String permission) { return perms.contains("*") || perms.contains(permission); }
		public World getWorld() { return world; }
		public String toString() { return "CraftPlayer{name=" + name + "}"; }
	}
}
