// Stand-in for Minecraft's ScreenHandler: a menu's slots, and its type, which a menu with no registered type lacks.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1703 {
	public final List<class_1735> field_7761 = new ArrayList<>();
	private final class_3917<?> type;

	public class_1703(class_3917<?> type) {
		this.type = type;
	}

	public class_3917<?> method_17358() {
		if (type == null) {
			throw new UnsupportedOperationException("This menu has no registered type");
		}
		return type;
	}
}
