/*
 * Keeps per-menu slot position offsets in memory and persists them as pretty-printed JSON at
 * gui_fixer/config.json under the Fabric config directory. The file is read once, when the class
 * loads. getOffset and setOffset work only on that in-memory copy, so nothing reaches disk until
 * save is called. Every public method synchronizes on the class because all of them share the
 * single root object.
 */
package org.dalvatro.gui_fixer.client.editor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public final class InventoryLayoutConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("gui_fixer").resolve("config.json");

	private static RootConfig root = load();

	private InventoryLayoutConfig() {
	}

	public static synchronized SlotOffset getOffset(String menuId, int slotId) {
		Map<String, SlotOffset> menuOffsets = root.menus.get(menuId);
		if (menuOffsets == null) {
			return SlotOffset.ZERO;
		}

		// Slot ids are stored as string keys to match JSON object keys. For example, slot 5 is
		// looked up under "5".
		SlotOffset offset = menuOffsets.get(Integer.toString(slotId));
		return offset == null ? SlotOffset.ZERO : offset;
	}

	public static synchronized void setOffset(String menuId, int slotId, int dx, int dy) {
		Map<String, SlotOffset> menuOffsets = root.menus.computeIfAbsent(menuId, key -> new HashMap<>());
		String slotKey = Integer.toString(slotId);
		// A zero offset is never stored. Removing it, and removing the menu once it is empty,
		// keeps only moved slots in the file.
		if (dx == 0 && dy == 0) {
			menuOffsets.remove(slotKey);
			if (menuOffsets.isEmpty()) {
				root.menus.remove(menuId);
			}
			return;
		}

		menuOffsets.put(slotKey, new SlotOffset(dx, dy));
	}

	/**
	 * Write failures are swallowed, so unsaved changes then live only in memory.
	 */
	public static synchronized void save() {
		try {
			Files.createDirectories(CONFIG_PATH.getParent());
			try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
				GSON.toJson(root, writer);
			}
		} catch (IOException ignored) {
		}
	}

	/**
	 * Memory is cleared first, so offsets read as zero even if deleting the file fails.
	 */
	public static synchronized void resetAll() {
		root = new RootConfig();
		try {
			Files.deleteIfExists(CONFIG_PATH);
		} catch (IOException ignored) {
		}
	}

	private static RootConfig load() {
		if (!Files.exists(CONFIG_PATH)) {
			return new RootConfig();
		}

		try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
			RootConfig parsed = GSON.fromJson(reader, RootConfig.class);
			// Gson returns null for an empty file, and a file without a menus field leaves that
			// field null. Both cases fall back to an empty config.
			if (parsed == null || parsed.menus == null) {
				return new RootConfig();
			}
			return parsed;
		} catch (IOException | JsonParseException ignored) {
			return new RootConfig();
		}
	}

	@Environment(EnvType.CLIENT)
	public record SlotOffset(int dx, int dy) {
		private static final SlotOffset ZERO = new SlotOffset(0, 0);
	}

	@Environment(EnvType.CLIENT)
	private static final class RootConfig {
		private Map<String, Map<String, SlotOffset>> menus = new HashMap<>();
	}
}
