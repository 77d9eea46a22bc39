// Stand-in for Mixin's @Accessor: an interface method that reads or writes the named field of the target.
package org.spongepowered.asm.mixin.gen;

public @interface Accessor {
	String value();
}
