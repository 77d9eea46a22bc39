// Stand-in for Minecraft's Slot: its position relative to the screen's background.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1735 {
	public final int field_7873;
	public final int field_7872;

	public class_1735(int x, int y) {
		field_7873 = x;
		field_7872 = y;
	}

	public boolean method_7682() {
		return true;
	}

	// Rows of nine slots, 18 pixels apart, from x, y.
	public static List<class_1735> grid(int rows, int x, int y) {
		List<class_1735> slots = new ArrayList<>();
		for (int i = 0; i < rows * 9; i++) {
			slots.add(new class_1735(x + i % 9 * 18, y + i / 9 * 18));
		}
		return slots;
	}
}
