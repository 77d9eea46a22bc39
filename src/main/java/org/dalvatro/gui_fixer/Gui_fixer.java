/*
 * Registers the common mod entry point, which does no setup work.
 */
package org.dalvatro.gui_fixer;

import net.fabricmc.api.ModInitializer;

public class Gui_fixer implements ModInitializer {
	@Override
	public void onInitialize() {
	}
}
