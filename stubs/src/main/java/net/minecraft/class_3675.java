// Stand-in for Minecraft's InputUtil: the kinds of key, KEYSYM being a keyboard key by its GLFW code.
package net.minecraft;

public class class_3675 {
	public enum class_307 {
		field_1668
	}
}
