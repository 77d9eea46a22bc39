// Stand-in for Mixin's @Inject: a handler called at a point of the named target method.
package org.spongepowered.asm.mixin.injection;

public @interface Inject {
	String[] method();

	At[] at();

	boolean cancellable() default false;
}
