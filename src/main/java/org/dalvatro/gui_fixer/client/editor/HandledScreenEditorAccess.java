/*
 * A contract that lets the editor and the mixins drive layout editing on a screen. It covers
 * toggling and querying the editor, restoring the base layout or reapplying saved offsets, setting
 * the creative tab, offering mouse and key input where true means consumed, and drawing editor
 * visuals.
 */
package org.dalvatro.gui_fixer.client.editor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1761;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public interface HandledScreenEditorAccess {
	boolean guiFixer$toggleEditor();

	boolean guiFixer$isEditorEnabled();

	/**
	 * Callers run this before changing saved offsets or the tab, then call
	 * guiFixer$reloadLayoutFromConfig afterwards.
	 */
	void guiFixer$restoreBaseLayout();

	void guiFixer$reloadLayoutFromConfig();

	void guiFixer$setCreativeTab(class_1761 group);

	boolean guiFixer$handleEditorMouseClicked(class_11909 click);

	boolean guiFixer$handleEditorMouseDragged(class_11909 click);

	boolean guiFixer$handleEditorMouseReleased(class_11909 click);

	boolean guiFixer$handleEditorKeyPressed(class_11908 keyInput);

	boolean guiFixer$isEditorSlotHit(double mouseX, double mouseY);

	void guiFixer$renderEditorHeader(class_332 context);

	void guiFixer$renderEditorOverlay(class_332 context, int mouseX, int mouseY);
}
