// Stand-in for Minecraft's ScreenHandlerType: the registered type of a menu.
package net.minecraft;

public class class_3917<T> {
	public static final class_3917<class_1703> GENERIC_9X3 = new class_3917<>("generic_9x3");

	private class_3917(String path) {
		class_7923.field_41187.entries.put(class_2960.method_60655("minecraft", path), this);
	}
}
