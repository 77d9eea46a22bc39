// Stand-in for Minecraft's TextRenderer: the draw calls of class_332 take it, and nothing is rendered.
package net.minecraft;

public class class_327 {
}
