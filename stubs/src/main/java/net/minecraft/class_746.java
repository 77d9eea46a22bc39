// Stand-in for Minecraft's ClientPlayerEntity: its inventory menu, and the chat and action-bar messages it is shown.
package net.minecraft;

public class class_746 {
	public final class_1703 inventory = new class_1703(null);

	public class_746() {
		inventory.field_7761.addAll(class_1735.grid(4, 8, 84));
	}

	public void method_7353(class_2561 text, boolean overlay) {
		class_310.method_1551().report((overlay ? "action bar: " : "chat: ") + text);
	}
}
