// Stand-in for Minecraft's Window: 427 x 240 scaled pixels.
package net.minecraft;

public class class_1041 {
	/**
	 * Fixed sizes, unlike Minecraft, where they follow the window and its GUI scale.
	 */
	public int method_4486() {
		return 427;
	}

	public int scaledHeight() {
		return 240;
	}
}
