// Stand-in for Mixin's @At: HEAD, the method's start, or TAIL, its last return.
package org.spongepowered.asm.mixin.injection;

public @interface At {
	String value();
}
