/*
 * Static actions called from the key handlers. One toggles the layout editor on the current screen
 * when it is a class_465, or otherwise sends the player a translated message. The other wipes
 * every saved layout.
 */
package org.dalvatro.gui_fixer.client.editor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_465;

@Environment(EnvType.CLIENT)
public final class InventoryLayoutEditor {
	private InventoryLayoutEditor() {
	}

	public static void toggleForCurrentScreen(class_310 client) {
		if (client.field_1755 instanceof class_465<?> handledScreen) {
			((HandledScreenEditorAccess) handledScreen).guiFixer$toggleEditor();
			return;
		}

		// No message is sent when no screen is open or when field_1724 is null.
		if (client.field_1724 != null && client.field_1755 != null) {
			client.field_1724.method_7353(class_2561.method_43471("gui_fixer.editor.not_inventory_screen"), true);
		}
	}

	/**
	 * The order matters: the open screen is restored before resetAll and reloaded after it, which
	 * brackets the config change. The confirmation is sent whether or not a screen is open.
	 */
	public static void resetAllLayouts(class_310 client) {
		if (client.field_1755 instanceof class_465<?> handledScreen) {
			((HandledScreenEditorAccess) handledScreen).guiFixer$restoreBaseLayout();
		}

		InventoryLayoutConfig.resetAll();

		if (client.field_1755 instanceof class_465<?> handledScreen) {
			((HandledScreenEditorAccess) handledScreen).guiFixer$reloadLayoutFromConfig();
		}

		if (client.field_1724 != null) {
			client.field_1724.method_7353(class_2561.method_43471("gui_fixer.editor.reset_all"), true);
		}
	}
}
