/*
 * A minimal screen that covers the whole window with a translucent dark fill. It centres two text
 * lines on the horizontal midpoint: the title 10 pixels above the vertical middle and the body 8
 * pixels below it.
 */
package org.dalvatro.gui_fixer.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class SimpleTextScreen extends class_437 {
	private static final class_2561 TITLE = class_2561.method_43470("GUI Fixer");
	private static final class_2561 BODY = class_2561.method_43470("Hello from your Fabric client-side GUI.");

	public SimpleTextScreen() {
		super(TITLE);
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		// The colours are ARGB. An alpha of 0xB0 leaves whatever lies behind partly visible.
		context.method_25294(0, 0, this.field_22789, this.field_22790, 0xB0101010);

		context.method_27534(this.field_22793, TITLE, this.field_22789 / 2, this.field_22790 / 2 - 10, 0xFFFFFFFF);
		context.method_27534(this.field_22793, BODY, this.field_22789 / 2, this.field_22790 / 2 + 8, 0xFFC8C8C8);

		super.method_25394(context, mouseX, mouseY, delta);
	}
}
