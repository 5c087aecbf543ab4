/*
 * Runs the SuperPick plugin end to end inside the CraftServer console simulator and checks what it
 * prints. Each test passes assertPrints some console lines and optional config text. assertPrints
 * writes that config into the plugin's data folder under a fresh temporary root. It then captures
 * standard output while a new server enables the plugin, runs the lines and disables it, and
 * checks that the cleaned output contains the expected text. Tests that call assertPrints twice
 * share one folder, so the second server starts from whatever config the first one saved.
 */
package me.bass8424.SuperPick;

import static org.junit.Assert.assertTrue;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import org.bukkit.craftbukkit.CraftServer;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class SuperPickTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Uses HashSet.toString, so the expected order of the two names is whatever HashSet gives,
	 * followed by a newline to match a printed line.
	 */
	private final String list = new HashSet<>(Arrays.asList("steve", "alex")) + "\n";

	private void assertPrints(String expected, String config, String... lines) throws Exception {
		// Written before the server is built, because its constructor already calls onEnable; with
		// null any file from an earlier run in the same test stays in place.
		if (config != null) Files.write(Files.createDirectories(dataFolder()).resolve("config.yml"), config.getBytes("UTF-8"));
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			new CraftServer(folder.getRoot()).run(new Scanner(String.join("\n", lines)));
		} finally {
			// Restored in finally so a failing run does not leave System.out redirected for later
			// tests.
			System.setOut(console);
		}
		String printed = out.toString("UTF-8").replaceAll("\r|\u00a7.", "");
		// The printed text is the failure message, so a mismatch shows the whole output.
		assertTrue(printed, printed.contains(expected));
	}

	private Path dataFolder() { return folder.getRoot().toPath().resolve("plugins/SuperPick"); }

	@Test
	public void startWritesDefaultConfig() throws Exception {
		assertPrints("List: [7]\nSuperPick 1.0: People with SuperPick Enabled: []\n", null);
	}

	@Test
	public void stopSavesEnabled() throws Exception {
		assertPrints("Disabled.", null, "op Steve", "op Alex", "as Steve /pickaxe", "as Alex /pickaxe");
		// A null config keeps the file the first run left at shutdown, so this run starts with
		// both names already enabled.
		assertPrints("Enabled: " + list, null);
	}

	@Test
	public void pickaxe() throws Exception {
		assertPrints("[Steve] Superpick Enabled\n[Steve] Superpick Disabled", null, "op Steve superpickaxe.world.use",
				"as Steve /pickaxe", "as Steve /pickaxe");
	}

	@Test
	public void pickaxeName() throws Exception {
		assertPrints("Enabled by CONSOLE\n[Alex] Superpick Disabled for Steve\n[Steve] Superpick Disabled by Alex", null, "op Alex", "tp Steve w",
				"pickaxe Steve", "as Alex /pickaxe steve");
	}

	@Test
	public void pickaxeRefusals() throws Exception {
		String refused = "[Alex] You don't have permission to do that\n";
		assertPrints(refused + "You must be a Player to do that\n" + refused + "Player not online\nToo many arguments", null, "as Alex /pickaxe",
				"pickaxe", "tp Steve w", "as Alex /pickaxe Steve", "pickaxe Bob", "pickaxe Alex Bob");
	}

	@Test
	public void picklist() throws Exception {
		assertPrints(".\n" + list + "[Alex] " + list + "SuperPick", "Enabled: [steve, alex]", "op Alex", "picklist", "as Alex /picklist",
				"as Bob /picklist");
	}

	@Test
	public void dig() throws Exception {
		assertPrints("Steve broke STONE, DIAMOND_PICKAXE durability 0\nSteve broke DIRT, IRON_PICKAXE durability 0\nSteve digs STONE\nBob digs", null,
				"op Steve", "as Steve /pickaxe", "dig Steve STONE DIAMOND_PICKAXE", "dig Steve DIRT IRON_PICKAXE", "dig Steve STONE AIR",
				"dig Bob STONE DIAMOND_PICKAXE");
	}

	@Test
	public void digNonBreakableAndWear() throws Exception {
		assertPrints("Alex digs BEDROCK\nSteve broke BEDROCK, DIAMOND_PICKAXE durability 1", "tools: [278]\nnonBreakable: [7]\nEnabled: [steve, alex]",
				"op Steve", "dig Alex BEDROCK DIAMOND_PICKAXE", "dig Steve BEDROCK DIAMOND_PICKAXE");
	}

	@Test
	public void worldChange() throws Exception {
		assertPrints("[Alex] Superpick Disabled\nSuperPick 1.0: Superpick for alex Disabled\n[steve]", "Enabled: [steve, alex]\nremoveOnWorldChange: true",
				"op Steve", "tp Steve nether", "tp Alex nether", "picklist");
		// The same world change without removeOnWorldChange set leaves Alex on the list.
		assertPrints("Enabled.\n" + list, "Enabled: [steve, alex]", "tp Alex nether", "picklist");
	}

	@Test
	public void overrideWE() throws Exception {
		assertPrints("[Steve] Superpick Enabled\n[Steve] Superpick Disabled", "OverrideWE: true", "op Steve", "as Steve //", "as Steve /sp");
	}

	@Test
	public void logging() throws Exception {
		String dig = "steve tried to break STONE(1) with item_id: 278\n";
		assertPrints("SuperPick 1.0: " + dig, "Enabled: [steve]\noutputToConsole: true\noutputToFile: true", "dig Steve STONE DIAMOND_PICKAXE");
		String log = new String(Files.readAllBytes(dataFolder().resolve("Log.txt")), "UTF-8").replace("\r", "");
		assertTrue(log, log.startsWith("Tools List: []\n") && log.endsWith("Enabled\n" + dig + "Disabled\n"));
	}
}
