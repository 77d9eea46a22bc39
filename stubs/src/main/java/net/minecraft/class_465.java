// Stand-in for Minecraft's HandledScreen, every inventory screen: a 176 x 166 background centred on init, its slots
// drawn and clicked, and a click outside the background throws the held item.
package net.minecraft;

public class class_465<T extends class_1703> extends class_437 {
	protected final T field_2797;
	protected int field_2776;
	protected int field_2800;

	public class_465(T handler, class_2561 title) {
		super(title);
		field_2797 = handler;
	}

	@Override
	protected void method_25426() {
		// The background is always 176 x 166 here; Minecraft centres it by backgroundWidth and
		// backgroundHeight, which subclasses may set.
		field_2776 = (field_22789 - 176) / 2;
		field_2800 = (field_22790 - 166) / 2;
	}

	@Override
	public void method_25432() {
	}

	public void method_71085(class_332 context, int mouseX, int mouseY, float delta) {
		for (int i = 0; i < field_2797.field_7761.size(); i++) {
			class_1735 slot = field_2797.field_7761.get(i);
			if (slot.method_7682()) {
				context.drawSlot(i, field_2776 + slot.field_7873, field_2800 + slot.field_7872);
			}
		}
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		method_71085(context, mouseX, mouseY, delta);
	}

	@Override
	public boolean method_25402(class_11909 click, boolean doubleClick) {
		double x = click.comp_4798() - field_2776;
		double y = click.comp_4799() - field_2800;
		for (int i = 0; i < field_2797.field_7761.size(); i++) {
			class_1735 slot = field_2797.field_7761.get(i);
			if (slot.method_7682() && x >= slot.field_7873 && x < slot.field_7873 + 16 && y >= slot.field_7872 && y < slot.field_7872 + 16) {
				class_310.method_1551().report("clicked slot " + i);
				return true;
			}
		}
		if (method_2381(click.comp_4798(), click.comp_4799(), field_2776, field_2800)) {
			class_310.method_1551().report("threw the held item");
		}
		return true;
	}

	@Override
	public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
		// Drags and releases do nothing here; Minecraft's handled screens use them to spread and
		// move stacks.
		return super.method_25403(click, deltaX, deltaY);
	}

	@Override
	public boolean method_25406(class_11909 click) {
		return super.method_25406(click);
	}

	public boolean method_2381(double mouseX, double mouseY, int left, int top) {
		return mouseX < left || mouseY < top || mouseX >= left + 176 || mouseY >= top + 166;
	}

	@Override
	public boolean method_25404(class_11908 keyInput) {
		return super.method_25404(keyInput);
	}

	public class_327 method_64506() {
		return field_22793;
	}
}
