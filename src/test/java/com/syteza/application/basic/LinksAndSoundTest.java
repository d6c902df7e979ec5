/*
 * Drives the running program through its Swing windows to check that a clicked card link opens a
 * web page, either in the program's own browser or in an external one picked with Browse, and that
 * audio links play, stop and report files that are not sound. cardWithLinks starts the program,
 * puts the markup on the card and switches to the Links & Sound Test view, and click then fires a
 * mouse click at a link's text. Each test answers the program's dialogs with Gui.press in the
 * order the program raises them, and tearDown calls Gui.closeAll after every test.
 */
package com.syteza.application.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs 7 and 8: links followed in the Links & Sound Test view, with a browser or the audio player. */
public class LinksAndSoundTest {

	/**
	 * JUnit gives each test a new folder for its page, browser stub and sound files, and deletes
	 * it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void tearDown() {
		Gui.closeAll();
	}

	/** Starts the program with the markup on its card, shown in the Links & Sound Test view. */
	static JTextPane cardWithLinks(String html) {
		Syteza syteza = Gui.start();
		JTextPane textPane = Gui.field(syteza, "textPane");
		Gui.edt(() -> textPane.setText(html));
		JComboBox<?> view = Gui.field(syteza, "viewSelector");
		// invokeLater returns without waiting, so the test thread is free to press OK on the
		// message that changing the view brings up.
		SwingUtilities.invokeLater(() -> view.setSelectedItem("Links & Sound Test"));
		Gui.press("The \"Links & Sound Test\" view", "OK");
		return textPane;
	}

	/** Clicks the pane on the given text, as a user clicks a link. */
	static void click(JTextPane pane, String text) {
		Rectangle place = Gui.get(() -> {
			Document document = pane.getDocument();
			// One past the start of the text puts the click inside the link's first character
			// rather than on its left edge; if the text is absent, indexOf gives -1 and the click
			// lands at offset 0.
			int offset = document.getText(0, document.getLength()).indexOf(text) + 1;
			return pane.modelToView2D(offset).getBounds();
		});
		// The click is a single press of the first button with no modifiers, aimed at half the
		// line's height, and is queued so that dialogs opened by the link do not stall the test
		// thread.
		SwingUtilities.invokeLater(() -> pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
				place.x, place.y + place.height / 2, 1, false, MouseEvent.BUTTON1)));
	}

	@Test
	public void linkOpensInTheInternalBrowser() throws IOException {
		File page = folder.newFile("page.html");
		Files.write(page.toPath(), "<html><body>A page on disk</body></html>".getBytes());
		String url = page.toURI().toURL().toString();
		JTextPane pane = cardWithLinks("<a href=\"" + url + "\">the page</a>");

		click(pane, "the page");
		// After No, the program shows its message about the built-in browser twice before the
		// browser window opens, and that window's title and address field both hold the file's
		// URL.
		Gui.press("Would you like to set up an external web browser?", "No");
		Gui.press("Syteza Web Browser will be used", "OK");
		Gui.press("Syteza Web Browser will be used", "OK");
		Window browser = Gui.window("Syteza Web Browser - " + url);
		assertEquals(url, Gui.find(browser, JTextField.class, null).getText());
	}

	@Test
	public void linkOpensInTheBrowserChosenThroughBrowse() throws IOException {
		File log = new File("browser-stub.log");
		// Removes any log left by an earlier run, so only a launch by this test can satisfy the
		// wait at the end.
		log.delete();
		// The folder name holds a space, so the path handed to the program contains one.
		File stub = new File(folder.newFolder("My Browser"), "browser");
		Files.copy(new File("../stubs/browser").toPath(), stub.toPath());
		// Without the execute bit the copied stub could not be launched.
		stub.setExecutable(true);
		JTextPane pane = cardWithLinks("<a href=\"http://www.example.org/capitals\">capitals</a>");

		click(pane, "capitals");
		Gui.press("Would you like to set up an external web browser?", "Yes");
		Window dialog = Gui.window("Select External Browser");
		Gui.press(dialog, "Browse");
		Gui.choose("Select External Browser", stub);
		JTextField path = Gui.find(dialog, JTextField.class, null);
		// Waits until Browse has put the stub's path in the dialog's field, so that Apply uses
		// that path.
		Gui.await("the chosen browser's path", () -> path.getText().equals(stub.getPath()));
		Gui.press(dialog, "Apply");
		// The stub writes this log when it runs, so the URL appearing there shows that the program
		// launched the chosen browser with the link.
		Gui.await("the browser stub's log", () -> log.exists() && new String(Files.readAllBytes(log.toPath())).contains("http://www.example.org/capitals"));
	}

	@Test
	public void soundLinkPlaysStopsAndAFileThatIsNotAudioGivesAnError() throws IOException {
		// 8000 Hz, 8-bit, signed, mono, little-endian: each frame is one byte, so the stream
		// length in frames equals the byte count.
		AudioFormat format = new AudioFormat(8000f, 8, 1, true, false);
		File wav = new File(folder.getRoot(), "tone.wav");
		File longWav = new File(folder.getRoot(), "long.wav");
		for (File file : new File[] { wav, longWav }) {
			// At 8000 frames a second, 1600 bytes last 0.2 s and 80000 bytes last 10 s, long
			// enough for the long sound to still be playing when Stop is pressed.
			byte[] silence = new byte[file == wav ? 1600 : 80000];
			AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(silence), format, silence.length), AudioFileFormat.Type.WAVE, file);
		}
		File text = folder.newFile("notes.txt");
		FileWriter writer = new FileWriter(text);
		writer.write("These are notes, not sound.");
		writer.close();
		// Audio links carry the AUDIO~ prefix in front of the file's URI.
		JTextPane pane = cardWithLinks("<a href='AUDIO~" + wav.toURI() + "'>tone</a> and <a href='AUDIO~" + text.toURI() + "'>notes</a> and <a href='AUDIO~"
				+ longWav.toURI() + "'>long</a>");

		click(pane, "tone");
		Window player = Gui.window("Syteza Audio Player");
		JTextPane status = Gui.find(player, JTextPane.class, null);
		Gui.await("the end of the sound", () -> status.getText().contains("Finished playing!"));

		// Stop releases the audio line, which the sound device stub reports when it is closed.
		click(pane, "long");
		// Waiting for the playing status makes Stop interrupt playback rather than arrive after
		// it.
		Gui.await("the long sound", () -> status.getText().contains("Currently playing..."));
		// System.err is swapped for a buffer so the stub's report can be read, and it is put back
		// in finally so a failed wait does not leave later output captured.
		PrintStream err = System.err;
		ByteArrayOutputStream reported = new ByteArrayOutputStream();
		System.setErr(new PrintStream(reported, true));
		try {
			Gui.press(player, "Stop");
			Gui.await("the closed line", () -> reported.toString().contains("sound device stub: played"));
		} finally {
			System.setErr(err);
		}
		Gui.press(player, "Close");

		click(pane, "notes");
		// The text file reaches the player as an audio link, so the program must refuse it with a
		// message instead of playing it.
		assertTrue(Gui.message("Audio File is in Unrecognized Format").contains("not in a recognized format"));
		Gui.press("Audio File is in Unrecognized Format", "OK");
		// After the error, the still-open player shows Stopped., and pressing Play there raises
		// the same message again.
		Gui.await("the stopped player", () -> status.getText().contains("Stopped."));
		Gui.press(Gui.window("Syteza Audio Player"), "Play");
		Gui.press("Audio File is in Unrecognized Format", "OK");
	}
}
