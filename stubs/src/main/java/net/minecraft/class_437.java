// Stand-in for Minecraft's Screen: its size and text renderer, set on init, and the input the client gives it.
package net.minecraft;

public class class_437 {
	public int field_22789;
	public int field_22790;
	public class_327 field_22793;

	protected class_437(class_2561 title) {
	}

	public void init(int width, int height) {
		field_22789 = width;
		field_22790 = height;
		field_22793 = new class_327();
		method_25426();
	}

	protected void method_25426() {
	}

	public void method_25432() {
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
	}

	public boolean method_25402(class_11909 click, boolean doubleClick) {
		return false;
	}

	public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
		return false;
	}

	public boolean method_25406(class_11909 click) {
		return false;
	}

	public boolean method_25404(class_11908 keyInput) {
		return false;
	}
}
