/*
 * Checks that setting an offset to zero removes that slot's entry and, when it was a menu's last
 * slot, the menu's entry too. It also checks that getOffset then gives 0,0 and that the saved JSON
 * keeps only menu "b", whose dx is nonzero.
 */
package org.dalvatro.gui_fixer.client.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;

import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.Test;

class InventoryLayoutConfigTest {
	@Test
	void aZeroOffsetDropsTheSlotAndAnEmptiedMenu() throws IOException {
		// The config is static, so it is cleared first to keep other tests' layouts out.
		InventoryLayoutConfig.resetAll();
		InventoryLayoutConfig.setOffset("a", 1, 2, 3);
		InventoryLayoutConfig.setOffset("b", 1, 4, 0);
		InventoryLayoutConfig.setOffset("a", 1, 0, 0);
		InventoryLayoutConfig.save();

		assertEquals(new InventoryLayoutConfig.SlotOffset(0, 0), InventoryLayoutConfig.getOffset("a", 1));
		String saved = Files.readString(FabricLoader.getInstance().getConfigDir().resolve("gui_fixer/config.json"));
		assertEquals("{\"menus\":{\"b\":{\"1\":{\"dx\":4,\"dy\":0}}}}", JsonParser.parseString(saved).toString());
	}
}
