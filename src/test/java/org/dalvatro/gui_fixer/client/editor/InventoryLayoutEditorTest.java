/*
 * Opens a chest, inventory or creative screen on the single shared client, toggles the editor with
 * right shift, and feeds clicks, drags, arrow keys and renders. The tests then check the slot
 * positions printed by render and the JSON saved under config/gui_fixer. Each test starts with no
 * screen and no layouts, because the client and the layout config live across tests. Default slot
 * 0 positions are 133,55 in the chest, 133,121 in the inventory and 134,55 in a creative item tab.
 */
package org.dalvatro.gui_fixer.client.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1735;
import net.minecraft.class_1761;
import net.minecraft.class_310;
import net.minecraft.class_465;
import net.minecraft.class_481;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

// Drives the mod's editor on the stand-in client, with its mixins applied, as a player does.
class InventoryLayoutEditorTest {
	private static final class_310 CLIENT = class_310.method_1551();
	private static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("gui_fixer/config.json");

	/**
	 * Runs once before all tests, since every test shares the one client that method_1551 returns.
	 */
	@BeforeAll
	static void loadMods() {
		Main.loadMods();
	}

	@BeforeEach
	void closeScreenAndResetLayouts() {
		// Closing the screen runs the old screen's close hook before the layouts are cleared.
		CLIENT.setScreen(null);
		InventoryLayoutConfig.resetAll();
	}

	/**
	 * Assumes the named screen is a class_465, and returns it in editing mode.
	 */
	private static class_465<?> openEditing(String screen) {
		CLIENT.setScreen(Main.screen(screen));
		CLIENT.key(GLFW.GLFW_KEY_RIGHT_SHIFT);
		return (class_465<?>) CLIENT.field_1755;
	}

	private static void drag(int fromX, int fromY, int toX, int toY) {
		CLIENT.click(fromX, fromY, 0);
		CLIENT.drag(toX, toY);
		CLIENT.release(toX, toY);
	}

	/**
	 * The output is cleared first and copied, so the list holds only this frame and is unaffected
	 * by later clears.
	 */
	private static List<String> render(int mouseX, int mouseY) {
		CLIENT.output.clear();
		CLIENT.render(mouseX, mouseY);
		return List.copyOf(CLIENT.output);
	}

	/**
	 * Reads the file on disk, so the assertions check what was saved, not what is held in memory.
	 */
	private static JsonObject savedMenus() throws IOException {
		return JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject().getAsJsonObject("menus");
	}

	@Test
	void toggleKeyShowsTheEditorOnChestRecipeBookAndCreativeScreens() {
		for (String screen : List.of("chest", "inventory", "creative")) {
			InventoryLayoutConfig.resetAll();
			openEditing(screen);
			// Clicking 140,130 selects the slot under the mouse, so the frame shows the outline
			// drawn on every slot plus two outline colours for that slot.
			CLIENT.click(140, 130, 0);
			List<String> drawn = render(140, 130);

			assertTrue(drawn.contains("text \"Layout editor: drag a slot, or select it and nudge it with the arrow keys\" centred at 213,8 #FFFFFFFF"), screen);
			assertEquals(drawn.stream().filter(line -> line.startsWith("slot ")).count(), drawn.stream().filter(line -> line.endsWith("16x16 #55FFFFFF")).count(), screen);
			assertTrue(drawn.stream().anyMatch(line -> line.endsWith("16x16 #FFFFFF00")), screen);
			assertTrue(drawn.stream().anyMatch(line -> line.endsWith("16x16 #FF00FF00")), screen);

			CLIENT.key(GLFW.GLFW_KEY_RIGHT_SHIFT);
			assertTrue(render(140, 130).stream().noneMatch(line -> line.startsWith("outline") || line.startsWith("text")), screen);
			// The file exists after the editor is toggled off.
			assertTrue(Files.exists(CONFIG), screen);
		}
	}

	@Test
	void draggingASlotSavesItsOffsetUnderTheMenusId() throws IOException {
		openEditing("chest");
		// In the chest, 140,130 lies over slot 27, so the offset 20,10 is saved under key 27.
		drag(140, 130, 160, 140);
		openEditing("inventory");
		drag(140, 130, 150, 120);

		assertTrue(render(0, 0).contains("slot 0 at 143,111"));
		assertEquals("{\"27\":{\"dx\":20,\"dy\":10}}", savedMenus().get("minecraft:generic_9x3").toString());
		// The inventory menu has no registered type, so its layout is saved under the screen
		// class's name instead; 143,111 is 133,121 moved by 10,-10.
		assertEquals("{\"0\":{\"dx\":10,\"dy\":-10}}", savedMenus().get("screen:net.minecraft.class_10260").toString());
	}

	@Test
	void arrowKeysNudgeTheSelectedSlotUntilAClickOnEmptySpace() throws IOException {
		openEditing("chest");
		CLIENT.click(140, 60, 0);
		// A click and release without movement selects slot 0, and each arrow key then moves it by
		// one pixel and saves.
		CLIENT.release(140, 60);
		CLIENT.key(GLFW.GLFW_KEY_RIGHT);
		CLIENT.key(GLFW.GLFW_KEY_DOWN);
		assertEquals("{\"0\":{\"dx\":1,\"dy\":1}}", savedMenus().get("minecraft:generic_9x3").toString());

		// A click on empty space clears the selection, so LEFT changes nothing and slot 0 stays at
		// 134,56.
		CLIENT.click(10, 10, 0);
		CLIENT.key(GLFW.GLFW_KEY_LEFT);
		assertTrue(render(0, 0).contains("slot 0 at 134,56"));
	}

	@Test
	void closingRestoresTheSlotsAndOpeningAppliesTheSavedOffsets() {
		openEditing("inventory");
		drag(140, 130, 160, 140);
		CLIENT.setScreen(null);
		class_1735 slot = CLIENT.field_1724.inventory.field_7761.get(0);
		// The slot's own fields are back at 8,84 after closing, so the editor's move is undone on
		// close.
		assertEquals(List.of(8, 84), List.of(slot.field_7873, slot.field_7872));

		CLIENT.setScreen(Main.screen("inventory"));
		assertTrue(render(0, 0).contains("slot 0 at 153,131"));
		// Running init again must not add the offset twice; 153,131 is 133,121 plus 20,10.
		CLIENT.field_1755.init(427, 240);
		assertTrue(render(0, 0).contains("slot 0 at 153,131"));
		InventoryLayoutConfig.resetAll();
		CLIENT.setScreen(Main.screen("inventory"));
		assertTrue(render(0, 0).contains("slot 0 at 133,121"));
	}

	@Test
	void aSlotMovedOutsideTheBackgroundCountsAsInside() {
		class_465<?> chest = openEditing("chest");
		drag(140, 60, 40, 60);
		CLIENT.key(GLFW.GLFW_KEY_RIGHT_SHIFT);

		// Slot 0 now sits left of the background (left 125), yet method_2381 answers false at its
		// spot and true just below it.
		assertFalse(chest.method_2381(40, 60, 125, 37));
		assertTrue(chest.method_2381(40, 90, 125, 37));
		CLIENT.output.clear();
		// With the editor toggled off, a click on the moved slot reaches slot 0.
		CLIENT.click(40, 60, 0);
		assertEquals(List.of("clicked slot 0"), CLIENT.output);
	}

	@Test
	void eachCreativeTabKeepsItsOwnLayout() throws IOException {
		// The stub keeps the selected tab in a static field, and here it is building blocks.
		class_481 creative = (class_481) openEditing("creative");
		drag(140, 60, 160, 70);
		creative.method_2466(class_1761.COMBAT);
		// Combat shows the default 134,55 because the 20,10 drag belongs only to the
		// building-blocks tab.
		assertTrue(render(0, 0).contains("slot 0 at 134,55"));

		drag(140, 60, 140, 80);
		creative.method_2466(class_1761.BUILDING_BLOCKS);
		// The building-blocks tab shows its own 20,10 offset again (154,65), not combat's 0,20.
		assertTrue(render(0, 0).contains("slot 0 at 154,65"));
		creative.init(427, 240);
		assertTrue(render(0, 0).contains("slot 0 at 154,65"));
		assertEquals("{\"0\":{\"dx\":0,\"dy\":20}}", savedMenus().get("creative_tab:minecraft:combat").toString());
	}

	@Test
	void resetKeyRestoresTheSlotsAndDeletesTheLayoutsWithOrWithoutAScreen() {
		openEditing("chest");
		drag(140, 60, 160, 70);
		CLIENT.output.clear();
		CLIENT.key(GLFW.GLFW_KEY_R);
		assertEquals(List.of("action bar: All layouts reset"), CLIENT.output);
		assertFalse(Files.exists(CONFIG));
		assertTrue(render(0, 0).contains("slot 0 at 133,55"));

		drag(140, 60, 160, 70);
		CLIENT.setScreen(null);
		CLIENT.output.clear();
		// With no screen open, R only marks the binding pressed, so the reset and its message
		// happen at the tick.
		CLIENT.key(GLFW.GLFW_KEY_R);
		CLIENT.tick();
		assertEquals(List.of("action bar: All layouts reset"), CLIENT.output);
		assertFalse(Files.exists(CONFIG));
	}
}
