/*
 * Each test runs the start script through bash with its working directory set to the temporary
 * game directory, feeds it a few commands (open a screen, press a key, click, drag, release,
 * render) and checks the output it prints. The last test runs the script three times in one
 * directory, so a config written by one run is read by the next.
 */
package org.dalvatro.gui_fixer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Runs the README's start command in a game dir of its own, with typed input.
class StartTest {
	@TempDir
	Path gameDir;

	private String start(String input, String... args) throws IOException {
		// The relative path resolves against the test JVM's working directory, not gameDir, so the
		// script is found there while the process runs inside gameDir.
		List<String> command = new ArrayList<>(List.of("bash", Path.of("start").toAbsolutePath().toString()));
		command.addAll(List.of(args));
		// Merging stderr into stdout means any error text also lands in the string the assertions
		// compare.
		Process process = new ProcessBuilder(command).directory(gameDir.toFile()).redirectErrorStream(true).start();
		// Closing the stream after writing gives the process end of input, and readAllBytes then
		// waits until it closes its output.
		try (OutputStream in = process.getOutputStream()) {
			in.write(input.getBytes(StandardCharsets.UTF_8));
		}
		return new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	void startLoadsTheModAndRegistersItsKeyBindings() throws IOException {
		assertEquals("loaded mod gui_fixer (GUI Fixer)\nkey binding RIGHT_SHIFT: Toggle layout editor [GUI Fixer]\nkey binding R: Reset all layouts [GUI Fixer]\n", start(""));
	}

	@Test
	void datagenCreatesTheModsPack() throws IOException {
		assertEquals("org.dalvatro.gui_fixer.client.Gui_fixerDataGenerator created 1 pack(s), each empty\n", start("", "--datagen"));
	}

	@Test
	void simpleTextScreenDimsTheScreenAndCentresItsText() throws IOException {
		// The centre x of 213 is the 427-pixel window width halved with integer division.
		assertTrue(start("open org.dalvatro.gui_fixer.client.SimpleTextScreen\nrender 0 0\n").endsWith("fill 0,0 to 427,240 #B0101010\n"
			+ "text \"GUI Fixer\" centred at 213,110 #FFFFFFFF\ntext \"Hello from your Fabric client-side GUI.\" centred at 213,128 #FFC8C8C8\n"));
	}

	@Test
	void aLayoutSavedInOneRunIsAppliedInTheNextUnlessTheFileIsUnreadable() throws IOException {
		// Dragging by 20,10 from 140,60 moves slot 0 from its default 133,55 to 153,65.
		start("open chest\nkey RIGHT_SHIFT\nclick 140 60\ndrag 160 70\nrelease 160 70\n");
		assertTrue(start("open chest\nrender 0 0\n").contains("slot 0 at 153,65\n"));

		// The unparsable file gives the default position, not an error.
		Files.writeString(gameDir.resolve("config/gui_fixer/config.json"), "{not json");
		assertTrue(start("open chest\nrender 0 0\n").contains("slot 0 at 133,55\n"));
	}
}
