/*
 * A Mixin accessor that exposes the static field_2896 of class_481 as a static getter. Mixin
 * replaces the body at load, so the exception only guards against running the method unmixed.
 */
package org.dalvatro.gui_fixer.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1761;
import net.minecraft.class_481;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_481.class)
public interface CreativeInventoryScreenAccessor {
	@Accessor("field_2896")
	static class_1761 guiFixer$getSelectedTab() {
		throw new UnsupportedOperationException();
	}
}
