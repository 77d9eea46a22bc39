// Stand-in for Minecraft's KeyBinding: a named key in a category, pressed while the client holds its key.
package net.minecraft;

public class class_304 {
	public final String translationKey;
	public final int code;
	public final class_11900 category;
	public boolean pressed;

	public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
		this.translationKey = translationKey;
		this.code = code;
		this.category = category;
	}

	public boolean method_1434() {
		return pressed;
	}

	public boolean method_1417(class_11908 keyInput) {
		return keyInput.comp_4795() == code;
	}

	// Stand-in for KeyBinding.Category: its label's translation key is key.category.NAMESPACE.PATH.
	public record class_11900(class_2960 id) {
		public static class_11900 method_74698(class_2960 id) {
			return new class_11900(id);
		}

		public class_2561 label() {
			return class_2561.method_43471("key.category." + id.namespace() + "." + id.path());
		}
	}
}
