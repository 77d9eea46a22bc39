/*
 * Adds the editor's header text to class_10260 screens. After method_25394 ends, the screen is
 * cast to HandledScreenEditorAccess and draws the header, which shows only while the editor is on.
 * The cast needs the screen to implement that interface.
 */
package org.dalvatro.gui_fixer.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10260;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.dalvatro.gui_fixer.client.editor.HandledScreenEditorAccess;

@Environment(EnvType.CLIENT)
@Mixin(class_10260.class)
public abstract class RecipeBookScreenMixin {
    @Inject(method = "method_25394", at = @At("TAIL"))
    private void guiFixer$renderEditorHeader(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        ((HandledScreenEditorAccess) this).guiFixer$renderEditorHeader(context);
    }
}
