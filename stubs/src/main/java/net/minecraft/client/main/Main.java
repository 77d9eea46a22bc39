// Stand-in for Minecraft's client start: it loads the mods on the class path as Fabric Loader does, then plays the
// commands typed on standard input on the stand-in client, ticking it after each line, and prints what the client reports.
// Started with --datagen it runs the mods' fabric-datagen entrypoints instead.
package net.minecraft.client.main;

import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_10260;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3917;
import net.minecraft.class_437;
import net.minecraft.class_465;
import net.minecraft.class_481;
import net.minecraft.class_7923;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;

public final class Main {
	private static final String USAGE = "commands: open inventory|chest|creative|CLASS, close, key NAME, click X Y [BUTTON], drag X Y, release X Y, tab NAMESPACE:PATH, render X Y, quit";

	private Main() {
	}

	public static void main(String[] args) throws IOException {
		// Minecraft's client has no --datagen option; Fabric API runs the fabric-datagen
		// entrypoints when the fabric-api.datagen system property is set, and its providers write
		// files.
		if (args.length > 0 && args[0].equals("--datagen")) {
			for (DataGeneratorEntrypoint entrypoint : FabricLoader.getInstance().getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class)) {
				FabricDataGenerator generator = new FabricDataGenerator();
				entrypoint.onInitializeDataGenerator(generator);
				System.out.println(entrypoint.getClass().getName() + " created " + generator.packs.size() + " pack(s), each empty");
			}
			return;
		}
		loadMods();
		Map<String, Integer> keys = glfwKeys();
		class_310 client = class_310.method_1551();
		for (class_304 keyBinding : client.keyBindings) {
			String key = keys.entrySet().stream().filter(entry -> entry.getValue() == keyBinding.code).findFirst().orElseThrow().getKey();
			System.out.println("key binding " + key + ": " + class_2561.method_43471(keyBinding.translationKey) + " [" + keyBinding.category.label() + "]");
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
			String[] words = line.trim().split("\\s+");
			try {
				switch (words[0]) {
					case "open" -> client.setScreen(screen(words[1]));
					case "close" -> client.setScreen(null);
					case "key" -> client.key(known(keys.get(words[1])));
					case "click" -> client.click(Double.parseDouble(words[1]), Double.parseDouble(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 0);
					case "drag" -> client.drag(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
					case "release" -> client.release(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
					case "tab" -> known(client.field_1755 instanceof class_481 creative ? creative : null)
						.method_2466(known(class_7923.field_44687.entries.get(class_2960.method_60655(words[1].split(":")[0], words[1].split(":")[1]))));
					case "render" -> client.render(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
					default -> throw new IllegalArgumentException(words[0]);
				}
			} catch (IndexOutOfBoundsException | IllegalArgumentException e) {
				System.out.println(USAGE);
			}
			client.tick();
			print(client);
		}
		client.setScreen(null);
		print(client);
	}

	// Runs the mods' main entrypoints, then their client ones.
	public static void loadMods() {
		for (JsonObject mod : FabricLoader.getInstance().mods) {
			System.out.println("loaded mod " + mod.get("id").getAsString() + " (" + mod.get("name").getAsString() + ")");
		}
		FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
		FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
	}

	// The player inventory (a recipe-book screen on the player's menu, which has no registered type), a 9x3 chest,
	// the creative inventory, or any screen class with a no-argument constructor.
	public static class_437 screen(String name) {
		switch (name) {
			case "inventory":
				return new class_10260<>(class_310.method_1551().field_1724.inventory, class_2561.method_43470("Inventory"));
			case "chest":
				class_1703 chest = new class_1703(class_3917.GENERIC_9X3);
				chest.field_7761.addAll(class_1735.grid(3, 8, 18));
				chest.field_7761.addAll(class_1735.grid(4, 8, 84));
				return new class_465<>(chest, class_2561.method_43470("Chest"));
			case "creative":
				return new class_481();
			default:
				try {
					return (class_437) Class.forName(name).getDeclaredConstructor().newInstance();
				} catch (ReflectiveOperationException | ClassCastException e) {
					throw new IllegalArgumentException(name, e);
				}
		}
	}

	private static <T> T known(T value) {
		if (value == null) {
			throw new IllegalArgumentException();
		}
		return value;
	}

	private static void print(class_310 client) {
		client.output.forEach(System.out::println);
		client.output.clear();
	}

	// GLFW's key codes by name, read from its class file: loading the class would load its native library.
	private static Map<String, Integer> glfwKeys() throws IOException {
		ClassNode glfw = new ClassNode();
		try (InputStream in = ClassLoader.getSystemResourceAsStream("org/lwjgl/glfw/GLFW.class")) {
			new ClassReader(in).accept(glfw, ClassReader.SKIP_CODE);
		}
		Map<String, Integer> keys = new HashMap<>();
		for (FieldNode field : glfw.fields) {
			if (field.name.startsWith("GLFW_KEY_")) {
				keys.put(field.name.substring("GLFW_KEY_".length()), (Integer) field.value);
			}
		}
		return keys;
	}
}
