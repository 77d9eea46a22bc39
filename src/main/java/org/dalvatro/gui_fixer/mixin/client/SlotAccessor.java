/*
 * Gives class_1735 setters for field_7873 and field_7872. @Mutable lets them write even to final
 * fields, and HandledScreenMixin moves slots through them.
 */
package org.dalvatro.gui_fixer.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1735;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_1735.class)
public interface SlotAccessor {
    @Mutable
    @Accessor("field_7873")
    void guiFixer$setX(int value);

    @Mutable
    @Accessor("field_7872")
    void guiFixer$setY(int value);
}
