// Stand-in for Minecraft's CreativeInventoryScreen: selecting a tab puts its slots into the handler, the item grid
// that every item tab shares or the player's inventory for the inventory tab; each input method is its own, for the mixin.
package net.minecraft;

import java.util.List;

public class class_481 extends class_465<class_1703> {
	private static class_1761 field_2896 = class_1761.BUILDING_BLOCKS;
	private final List<class_1735> itemSlots = class_1735.grid(5, 9, 18);
	private final List<class_1735> inventorySlots = class_1735.grid(4, 9, 54);

	public class_481() {
		super(new class_1703(null), class_2561.method_43470("Creative"));
	}

	@Override
	protected void method_25426() {
		super.method_25426();
		method_2466(field_2896);
	}

	public void method_2466(class_1761 group) {
		field_2896 = group;
		field_2797.field_7761.clear();
		field_2797.field_7761.addAll(group.inventory ? inventorySlots : itemSlots);
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25394(context, mouseX, mouseY, delta);
	}

	@Override
	public boolean method_25402(class_11909 click, boolean doubleClick) {
		return super.method_25402(click, doubleClick);
	}

	@Override
	public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
		return super.method_25403(click, deltaX, deltaY);
	}

	@Override
	public boolean method_25406(class_11909 click) {
		return super.method_25406(click);
	}

	@Override
	public boolean method_2381(double mouseX, double mouseY, int left, int top) {
		return super.method_2381(mouseX, mouseY, left, top);
	}

	@Override
	public boolean method_25404(class_11908 keyInput) {
		return super.method_25404(keyInput);
	}
}
