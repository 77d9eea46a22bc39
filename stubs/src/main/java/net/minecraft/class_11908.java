// Stand-in for Minecraft's KeyInput: a key's GLFW code.
package net.minecraft;

public record class_11908(int comp_4795) {
}
