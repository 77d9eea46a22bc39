// Stand-in for Minecraft's Registries: the item groups and the screen handler types.
package net.minecraft;

public final class class_7923 {
	public static final class_2378<class_1761> field_44687 = new class_2378<>();
	public static final class_2378<class_3917<?>> field_41187 = new class_2378<>();

	private class_7923() {
	}
}
