// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.*;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder, configFile;
	private FileConfiguration config;

	public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		configFile = new File(dataFolder, "config.yml");
	}

	public void onEnable() {}
	public void onDisable() {}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
	public Server getServer() { return server; }
	public PluginDescriptionFile getDescription() { return description; }
	public File getDataFolder() { return dataFolder; }

	public void saveDefaultConfig() {
		if (!configFile.exists()) {
			dataFolder.mkdirs();
			new FileConfiguration(new Yaml().load(getClass().getResourceAsStream("/config.yml"))).save(configFile);
		}
	}

	public FileConfiguration getConfig() {
		try {
			// Reads the file once with no jar defaults and throws if the file is missing, unlike
			// Bukkit, which falls back to an empty config.
			if (config == null) config = new FileConfiguration(new Yaml().load(new String(Files.readAllBytes(configFile.toPath()), "UTF-8")));
			return config;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig() { getConfig().save(configFile); }
}
