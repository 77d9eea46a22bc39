// Stand-in for Minecraft's MinecraftClient: a player in a world, a window, the open screen and the key bindings.
// It routes keys, the mouse and ticks as the game does, and keeps what its screens draw and say in output.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
	private static final class_310 INSTANCE = new class_310();
	public class_437 field_1755;
	public final class_746 field_1724 = new class_746();
	public final List<class_304> keyBindings = new ArrayList<>();
	public final List<String> output = new ArrayList<>();
	private final class_1041 window = new class_1041();
	private double mouseX;
	private double mouseY;
	private int button;

	public static class_310 method_1551() {
		return INSTANCE;
	}

	public class_1041 method_22683() {
		return window;
	}

	public void report(String line) {
		output.add(line);
	}

	public void setScreen(class_437 screen) {
		if (field_1755 != null) {
			field_1755.method_25432();
		}
		field_1755 = screen;
		if (screen != null) {
			screen.init(window.method_4486(), window.scaledHeight());
		}
	}

	// A key goes to the open screen; with none, the bindings of that key are held pressed until the end of the next tick.
	public void key(int code) {
		if (field_1755 != null) {
			field_1755.method_25404(new class_11908(code));
			return;
		}
		for (class_304 keyBinding : keyBindings) {
			keyBinding.pressed |= keyBinding.code == code;
		}
	}

	/**
	 * Every binding is released after each tick, unlike Minecraft, where a binding stays pressed
	 * until its key is let go.
	 */
	public void tick() {
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
		keyBindings.forEach(keyBinding -> keyBinding.pressed = false);
	}

	public void click(double x, double y, int button) {
		this.button = button;
		mouseX = x;
		mouseY = y;
		if (field_1755 != null) {
			field_1755.method_25402(new class_11909(x, y, button), false);
		}
	}

	public void drag(double x, double y) {
		if (field_1755 != null) {
			field_1755.method_25403(new class_11909(x, y, button), x - mouseX, y - mouseY);
		}
		mouseX = x;
		mouseY = y;
	}

	public void release(double x, double y) {
		if (field_1755 != null) {
			field_1755.method_25406(new class_11909(x, y, button));
		}
	}

	public void render(int mouseX, int mouseY) {
		if (field_1755 != null) {
			field_1755.method_25394(new class_332(), mouseX, mouseY, 0);
		}
	}
}
