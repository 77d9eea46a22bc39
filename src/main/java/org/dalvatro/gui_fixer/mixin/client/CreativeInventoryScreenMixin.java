/*
 * Hooks class_481 so the layout editor works on it. After method_25426 it records the selected tab
 * and reloads saved offsets. Around method_2466 it restores the base layout before the switch and
 * reloads for the new tab afterwards. Render, mouse and key handlers first offer input to the
 * editor; when the editor consumes it, they return true and skip the screen's own handling.
 * method_2381 is forced to false for points over an editor slot.
 */
package org.dalvatro.gui_fixer.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1761;
import net.minecraft.class_332;
import net.minecraft.class_481;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.dalvatro.gui_fixer.client.editor.HandledScreenEditorAccess;

@Environment(EnvType.CLIENT)
@Mixin(class_481.class)
public abstract class CreativeInventoryScreenMixin {
	/**
	 * Set for the duration of method_25426, so any tab switch made during it skips the restore and
	 * reload. The TAIL hook of method_25426 then does one reload instead.
	 */
	@Unique
	private boolean guiFixer$initializing;

	@Inject(method = "method_25426", at = @At("HEAD"))
	private void guiFixer$beforeCreativeInit(CallbackInfo ci) {
		guiFixer$initializing = true;
	}

	@Inject(method = "method_25426", at = @At("TAIL"))
	private void guiFixer$afterCreativeInit(CallbackInfo ci) {
		guiFixer$initializing = false;
		HandledScreenEditorAccess access = (HandledScreenEditorAccess) this;
		// The selected tab is set before the reload so the reload runs with it, matching the order
		// in the tab-switch hook.
		access.guiFixer$setCreativeTab(CreativeInventoryScreenAccessor.guiFixer$getSelectedTab());
		access.guiFixer$reloadLayoutFromConfig();
	}

	@Inject(method = "method_2466", at = @At("HEAD"))
	private void guiFixer$restoreBeforeTabSwitch(class_1761 group, CallbackInfo ci) {
		if (guiFixer$initializing) {
			return;
		}

		((HandledScreenEditorAccess) this).guiFixer$restoreBaseLayout();
	}

	@Inject(method = "method_2466", at = @At("TAIL"))
	private void guiFixer$reloadAfterTabSwitch(class_1761 group, CallbackInfo ci) {
		if (guiFixer$initializing) {
			return;
		}

		HandledScreenEditorAccess access = (HandledScreenEditorAccess) this;
		// Uses the group argument, since it names the tab just switched to.
		access.guiFixer$setCreativeTab(group);
		access.guiFixer$reloadLayoutFromConfig();
	}

	/**
	 * Drawn at TAIL, so the overlay lies on top of everything the screen rendered.
	 */
	@Inject(method = "method_25394", at = @At("TAIL"))
	private void guiFixer$renderOverlay(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
		((HandledScreenEditorAccess) this).guiFixer$renderEditorOverlay(context, mouseX, mouseY);
	}

	@Inject(method = "method_25402", at = @At("HEAD"), cancellable = true)
	private void guiFixer$mouseClicked(class_11909 click, boolean doubleClick, CallbackInfoReturnable<Boolean> cir) {
		// Only a consumed click cancels. Otherwise the screen handles the click as usual.
		if (((HandledScreenEditorAccess) this).guiFixer$handleEditorMouseClicked(click)) {
			cir.setReturnValue(true);
		}
	}

	@Inject(method = "method_25403", at = @At("HEAD"), cancellable = true)
	private void guiFixer$mouseDragged(class_11909 click, double deltaX, double deltaY, CallbackInfoReturnable<Boolean> cir) {
		if (((HandledScreenEditorAccess) this).guiFixer$handleEditorMouseDragged(click)) {
			cir.setReturnValue(true);
		}
	}

	@Inject(method = "method_25406", at = @At("HEAD"), cancellable = true)
	private void guiFixer$mouseReleased(class_11909 click, CallbackInfoReturnable<Boolean> cir) {
		if (((HandledScreenEditorAccess) this).guiFixer$handleEditorMouseReleased(click)) {
			cir.setReturnValue(true);
		}
	}

	@Inject(method = "method_2381", at = @At("HEAD"), cancellable = true)
	private void guiFixer$isClickOutsideBounds(double mouseX, double mouseY, int left, int top, CallbackInfoReturnable<Boolean> cir) {
		// Forcing false means a point over an editor slot is never reported as outside, whatever
		// the screen's own test would return.
		if (((HandledScreenEditorAccess) this).guiFixer$isEditorSlotHit(mouseX, mouseY)) {
			cir.setReturnValue(false);
		}
	}

	@Inject(method = "method_25404", at = @At("HEAD"), cancellable = true)
	private void guiFixer$keyPressed(class_11908 keyInput, CallbackInfoReturnable<Boolean> cir) {
		if (((HandledScreenEditorAccess) this).guiFixer$handleEditorKeyPressed(keyInput)) {
			cir.setReturnValue(true);
		}
	}
}
