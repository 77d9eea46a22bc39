// Stand-in for Mixin's @Shadow: a mixin field that means the target's own field.
package org.spongepowered.asm.mixin;

public @interface Shadow {
}
