// Stand-in for Minecraft's ItemGroup, a creative tab: an item tab shows an item grid, the inventory tab the player's inventory.
package net.minecraft;

public class class_1761 {
	public static final class_1761 BUILDING_BLOCKS = new class_1761("building_blocks", false);
	public static final class_1761 COMBAT = new class_1761("combat", false);
	public static final class_1761 INVENTORY = new class_1761("inventory", true);
	public final boolean inventory;

	private class_1761(String path, boolean inventory) {
		this.inventory = inventory;
		class_7923.field_44687.entries.put(class_2960.method_60655("minecraft", path), this);
	}
}
