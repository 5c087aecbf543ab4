// Stand-in for Bukkit's FileConfiguration.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> values;

	public FileConfiguration(Map<String, Object> values) { this.values = values; }

	/**
	 * Flat keys and unconverted list entries here, unlike Bukkit's dotted paths and element
	 * conversion.
	 */
	public List<Integer> getIntegerList(String path) { return (List<Integer>) values.getOrDefault(path, Collections.emptyList()); }
	public List<String> getStringList(String path) { return (List<String>) values.getOrDefault(path, Collections.emptyList()); }
	public boolean getBoolean(String path) { return Boolean.TRUE.equals(values.get(path)); }
	public void set(String path, Object value) { values.put(path, value); }

	public void save(File file) {
		try {
			Files.write(file.toPath(), new Yaml().dump(values).getBytes("UTF-8"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
