// Stand-in for Minecraft's RecipeBookScreen (the player inventory, the crafting table): it renders its slots itself,
// without calling HandledScreen's render.
package net.minecraft;

public class class_10260<T extends class_1703> extends class_465<T> {
	public class_10260(T handler, class_2561 title) {
		super(handler, title);
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		method_71085(context, mouseX, mouseY, delta);
	}
}
