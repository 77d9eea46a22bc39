/*
 * Registers two client key bindings in one shared category, with right shift and R as defaults,
 * and polls both at the end of every client tick. Each poll compares the current pressed state
 * with the state stored on the previous tick, so a held key fires its editor action only on the
 * first tick it is down. An action also runs only while field_1755 is null. The static key checks
 * let other code match a key event against the same bindings.
 */
package org.dalvatro.gui_fixer.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_11908;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;
import org.dalvatro.gui_fixer.client.editor.InventoryLayoutEditor;

@Environment(EnvType.CLIENT)
public class Gui_fixerClient implements ClientModInitializer {
	private static final class_304.class_11900 KEY_CATEGORY = class_304.class_11900.method_74698(class_2960.method_60655("gui_fixer", "main"));
	private static final String KEY_TOGGLE_EDITOR = "key.gui_fixer.toggle_editor";
	private static final String KEY_RESET_LAYOUTS = "key.gui_fixer.reset_layouts";
	private static class_304 toggleEditorKeyBinding;
	private static class_304 resetLayoutsKeyBinding;
	/**
	 * Pressed state from the previous tick. Without it, a key held across several ticks would
	 * repeat its action on every tick.
	 */
	private static boolean toggleKeyPressedLastTick;
	private static boolean resetKeyPressedLastTick;

	@Override
	public void onInitializeClient() {
		toggleEditorKeyBinding = KeyBindingHelper.registerKeyBinding(new class_304(
			KEY_TOGGLE_EDITOR,
			class_3675.class_307.field_1668,
			GLFW.GLFW_KEY_RIGHT_SHIFT,
			KEY_CATEGORY
		));
		resetLayoutsKeyBinding = KeyBindingHelper.registerKeyBinding(new class_304(
			KEY_RESET_LAYOUTS,
			class_3675.class_307.field_1668,
			GLFW.GLFW_KEY_R,
			KEY_CATEGORY
		));

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			boolean togglePressed = toggleEditorKeyBinding.method_1434();
			if (togglePressed && !toggleKeyPressedLastTick && client.field_1755 == null) {
				InventoryLayoutEditor.toggleForCurrentScreen(client);
			}
			// Stored whether or not the action ran, so the key must be released and pressed again
			// to fire a second time.
			toggleKeyPressedLastTick = togglePressed;

			boolean resetPressed = resetLayoutsKeyBinding.method_1434();
			if (resetPressed && !resetKeyPressedLastTick && client.field_1755 == null) {
				InventoryLayoutEditor.resetAllLayouts(client);
			}
			resetKeyPressedLastTick = resetPressed;
		});
	}

	/**
	 * Returns false until onInitializeClient has registered the binding, so callers may use it at
	 * any point.
	 */
	public static boolean isToggleEditorKey(class_11908 keyInput) {
		return toggleEditorKeyBinding != null && toggleEditorKeyBinding.method_1417(keyInput);
	}

	public static boolean isResetLayoutsKey(class_11908 keyInput) {
		return resetLayoutsKeyBinding != null && resetLayoutsKeyBinding.method_1417(keyInput);
	}
}
