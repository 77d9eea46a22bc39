// Stand-in for Mixin's @Mutable: an accessor may write a final field.
package org.spongepowered.asm.mixin;

public @interface Mutable {
}
