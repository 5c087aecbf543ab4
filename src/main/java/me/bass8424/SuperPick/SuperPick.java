/*
 * A Bukkit plugin that gives chosen players instant block breaking while they hold one of the
 * configured tools. onEnable reads the tool ids, protected block ids, enabled player names and
 * flags from the config, logs them and registers this class as its own event listener. The pickaxe
 * command toggles a player's lowercased name in pickEnabled, and picklist shows that set.
 * onBlockDamage checks that set on every hit. onWorldChange can drop a name, and
 * onPlayerCommandPreprocess can reroute a few short commands to pickaxe. onDisable writes
 * pickEnabled back to the config, so the enabled list only carries over through a normal disable.
 */
package me.bass8424.SuperPick;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class SuperPick extends JavaPlugin implements Listener {
	
	private Logger log = Logger.getLogger("Minecraft");
    
	/**
	 * Item and block type ids from the config; onBlockDamage compares them with getTypeId values,
	 * and the sets drop duplicate ids.
	 */
	private HashSet<Integer> tools, nonBreakable;
	/**
	 * Keys are the name strings built from Player.toString (see onCommand), lowercased, so lookups
	 * ignore case.
	 */
	private HashSet<String> pickEnabled;
    private boolean disableWear, OverrideWE, removeOnWorldChange, outputToConsole, outputToFile;
    
    public void onEnable() {
    	
    	//Load config
    	saveDefaultConfig();
    	// Copying the config lists into HashSets gives constant-time membership checks on each
    	// block hit.
    	tools = new HashSet<Integer>(getConfig().getIntegerList("tools"));
    	nonBreakable = new HashSet<Integer>(getConfig().getIntegerList("nonBreakable"));
    	pickEnabled = new HashSet<String>(getConfig().getStringList("Enabled"));
    	disableWear = getConfig().getBoolean("disableWear");
    	OverrideWE = getConfig().getBoolean("OverrideWE");
        removeOnWorldChange = getConfig().getBoolean("removeOnWorldChange");
        outputToConsole = getConfig().getBoolean("outputToConsole");
        outputToFile = getConfig().getBoolean("outputToFile");
    	
    	//output on start up
    	LogMsg("Tools List: " + tools.toString());
    	LogMsg("NonBreakable Blocks List: " + nonBreakable.toString());
    	LogMsg("People with SuperPick Enabled: " + pickEnabled.toString());
    	LogMsg("disableWear: " + String.valueOf(disableWear));
    	LogMsg("OverrideWE: " + String.valueOf(OverrideWE));
    	LogMsg("removeOnWorldChange: " + String.valueOf(removeOnWorldChange));
    	LogMsg("outputToConsole" + String.valueOf(outputToConsole));
    	LogMsg("outputToFile" + String.valueOf(outputToFile));
    	
    	// The same startup summary is also appended to Log.txt when file output is on.
    	if(outputToFile){
    		LogFile("Tools List: " + tools.toString());
    		LogFile("NonBreakable Blocks List: " + nonBreakable.toString());
    		LogFile("People with SuperPick Enabled: " + pickEnabled.toString());
    		LogFile("disableWear: " + String.valueOf(disableWear));
    		LogFile("OverrideWE: " + String.valueOf(OverrideWE));
    		LogFile("removeOnWorldChange: " + String.valueOf(removeOnWorldChange));
    		LogFile("outputToConsole" + String.valueOf(outputToConsole));
    		LogFile("outputToFile" + String.valueOf(outputToFile));
    	}
        
        //events
        PluginManager manager = getServer().getPluginManager();
        // Without this registration none of the three @EventHandler methods below would receive
        // events.
        manager.registerEvents(this, this);
        
    	LogMsg("Enabled.");
    	if(outputToFile){LogFile("Enabled");}
    	
    }

    public void onDisable() {
    	
    	//save pickEnabled list to config
    	Object[] list = pickEnabled.toArray();
        getConfig().set("Enabled", list);
        saveConfig();
        
    	LogMsg("Disabled.");
    	if(outputToFile){LogFile("Disabled");}
    	
    }
    
    public void LogMsg(String msg){
    	log.info(getDescription().getName() + " " + getDescription().getVersion() + ": " + msg);
    }
    
    /**
     * Creates the data folder and Log.txt on first use, then opens the file in append mode for
     * each message and closes it again. An IOException is printed and swallowed, so logging never
     * stops the caller.
     */
    public void LogFile(String msg){
    	try {
			if (!getDataFolder().exists()) { 
		        getDataFolder().mkdir();
		    }
			File saveFile = new File(getDataFolder(), "Log.txt");
			if (!saveFile.exists()) {
			    saveFile.createNewFile();
			}
			FileWriter fw = new FileWriter(saveFile,true);
			PrintWriter pw = new PrintWriter(fw);
			pw.println(msg);
			pw.flush();
			pw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    	// Matches the pickaxe command or the alias label "/". It also handles the "pickaxe"
    	// command that onPlayerCommandPreprocess dispatches.
    	if ((cmd.getLabel().equalsIgnoreCase("pickaxe")) || ("/".equals(label))) {
    		// With one argument the named online player is toggled, and the console always counts
    		// as permitted. With none the sender toggles itself, and with more the command is
    		// rejected.
    		if (args.length == 1) {
    			if (getServer().getPlayer(args[0]) != null) {
    				final Player tplayer = getServer().getPlayer(args[0]);
    				//check if sender has permission
    				boolean playerhaspermission;
    				if (sender instanceof Player) {
    					Player uplayer = (Player)sender;
    					if (uplayer.hasPermission("superpick.use")) {
    						playerhaspermission = true;
    					} else {
    						playerhaspermission = false;
    					}
				    } else {
				    	playerhaspermission = true;
				    }
    				// The name key drops the first 17 characters and the last one of toString,
    				// then lowercases. It must be built the same way everywhere, or the lookups in
    				// pickEnabled miss.
    				String playerName = tplayer.toString().substring(17, tplayer.toString().length() - 1).toLowerCase();
    				if (playerhaspermission == true) {
    					if (pickEnabled.contains(playerName)) {
    						pickEnabled.remove(playerName);
    						// Compares references: when players toggle themselves they get one
    						// short message, otherwise both sides are told.
    						if (tplayer != sender) {
    							sender.sendMessage(ChatColor.GREEN + "Superpick Disabled for " + tplayer.toString().substring(17, tplayer.toString().length() - 1));
        						tplayer.sendMessage(ChatColor.GREEN + "Superpick Disabled by " + sender.getName());
    						} else {
    							sender.sendMessage(ChatColor.GREEN + "Superpick Disabled");
    						}
    						return true;
    					} else {
    						pickEnabled.add(playerName);
    						if (tplayer != sender) {
    							sender.sendMessage(ChatColor.GREEN + "Superpick Enabled for " + tplayer.toString().substring(17, tplayer.toString().length() - 1));
        						tplayer.sendMessage(ChatColor.GREEN + "Superpick Enabled by " + sender.getName());
    						} else {
    							sender.sendMessage(ChatColor.GREEN + "Superpick Enabled");
    						}
    						return true;
    					}
    				} else {
    					sender.sendMessage(ChatColor.RED + "You don't have permission to do that");
    					return true;
    				}
    			}
    			sender.sendMessage(ChatColor.RED + "Player not online");
    			return true;
    		}
    		if (args.length == 0) {
    			if (sender instanceof Player) {
        			final Player player = (Player)sender;
        			String playerName = player.toString().substring(17, player.toString().length() - 1).toLowerCase();
        			// The self-toggle checks a per-world node built from the current world name,
        			// for example superpickaxe.world_nether.use in a world named world_nether.
        			if (player.hasPermission("superpickaxe." + player.getWorld().getName() + ".use")) {
        				if (pickEnabled.contains(playerName)) {
        					pickEnabled.remove(playerName);
        					player.sendMessage(ChatColor.GREEN + "Superpick Disabled");
        					return true;
        				} else {
        					pickEnabled.add(playerName);
        					player.sendMessage(ChatColor.GREEN + "Superpick Enabled");
        					return true;
        				}
            		}
        			sender.sendMessage(ChatColor.RED + "You don't have permission to do that");
        			return true;
        		}
        		sender.sendMessage(ChatColor.RED + "You must be a Player to do that");
    			return true;
    		}
    		sender.sendMessage(ChatColor.RED + "Too many arguments");
			return true;
    	}
		// A player without superpickaxe.list gets no reply, but true is still returned, so no
		// usage message appears.
		if (cmd.getLabel().equalsIgnoreCase("picklist")) {
			if (sender instanceof Player) {
				Player player = (Player)sender;
				if (player.hasPermission("superpickaxe.list")) {
					sender.sendMessage(pickEnabled.toString());
				}
			} else {
				sender.sendMessage(pickEnabled.toString());
			}
			return true;
		}
		return false;
    }
    
    @EventHandler
    public void onBlockDamage(BlockDamageEvent event) {
    	ItemStack tool = event.getItemInHand();
    	final Player player = event.getPlayer();
    	// Every hit is logged to console and/or file when those flags are on, even if the
    	// superpick does not apply.
    	String playerName = player.toString().substring(17, player.toString().length() - 1).toLowerCase();
    	String block = event.getBlock().getType().toString();
    	int blockid = event.getBlock().getTypeId();
    	if(outputToConsole){
    		LogMsg(playerName + " tried to break " + block + "(" + event.getBlock().getTypeId() + ") with item_id: " + String.valueOf(tool.getTypeId()));
    	}
    	if(outputToFile){
    		LogFile(playerName + " tried to break " + block + "(" + event.getBlock().getTypeId() + ") with item_id: " + String.valueOf(tool.getTypeId()));
    	}
    	// Instant break needs all three: the event not already cancelled by an earlier handler,
    	// the player's key in pickEnabled, and the held item's id in tools.
    	if ((!event.isCancelled()) && (pickEnabled.contains(playerName)) && (tools.contains(event.getItemInHand().getTypeId()))) {
			// Blocks listed in nonBreakable are skipped unless the player has superpick.breakAll;
			// the hit then proceeds normally.
			if((nonBreakable.contains(blockid)) && !player.hasPermission("superpick.breakAll")){
				return;
				}
			event.setInstaBreak(true);
			if (disableWear) {
				// With disableWear on, each applied hit subtracts one from the item's durability
				// value, so a tool at 5 becomes 4.
				event.getItemInHand().setDurability((short) (event.getItemInHand().getDurability() - 1));
				}
			}
	}

    @EventHandler
    public void onWorldChange(PlayerChangedWorldEvent event) {
        final Player player = event.getPlayer();
        String playerName = player.toString().substring(17, player.toString().length() - 1).toLowerCase();
        // Players holding superpickaxe.use keep their superpick across worlds; others lose it only
        // when removeOnWorldChange is set.
        if (!player.hasPermission("superpickaxe.use")) {
        	if (pickEnabled.contains(playerName)) {
        		if (removeOnWorldChange) {
        			pickEnabled.remove(playerName);
        			player.sendMessage("Superpick Disabled");
        			LogMsg("Superpick for " + playerName + " Disabled");
        		}
        	}
        }
    }
    
    /**
     * LOWEST priority makes this handler run before handlers of other plugins, so later handlers
     * see the event already cancelled.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
    	if (!event.isCancelled()) {
    		if (OverrideWE) {
    			String msg = event.getMessage().toLowerCase();
    			// Only the bare commands match exactly, ignoring case, so "/sp" works but "/sp
    			// name" falls through to normal handling.
    			if (msg.equals("/") || msg.equals("//") || msg.equals("/,") || msg.equals("/sp")) {
    				event.setMessage("WE override");
    				event.setCancelled(true);
    				// Runs "pickaxe" as the player with no arguments, which takes the self-toggle
    				// branch of onCommand with its per-world permission check.
    				getServer().dispatchCommand(event.getPlayer(), "pickaxe");
    			}
    		}
    	}
    }
    
}
