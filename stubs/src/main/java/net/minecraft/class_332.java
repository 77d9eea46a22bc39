// Stand-in for Minecraft's DrawContext: reports each thing drawn to the client instead of drawing it.
package net.minecraft;

public class class_332 {
	public void method_25294(int x1, int y1, int x2, int y2, int color) {
		report("fill %d,%d to %d,%d #%08X", x1, y1, x2, y2, color);
	}

	public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
		report("text \"%s\" centred at %d,%d #%08X", text, centerX, y, color);
	}

	public void method_73198(int x, int y, int width, int height, int color) {
		report("outline %d,%d %dx%d #%08X", x, y, width, height, color);
	}

	public void drawSlot(int index, int x, int y) {
		report("slot %d at %d,%d", index, x, y);
	}

	private static void report(String format, Object... args) {
		class_310.method_1551().report(String.format(format, args));
	}
}
