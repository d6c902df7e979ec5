/*
 * Checks card editing through the main window: typing and flipping, moving between cards and
 * jumping by number, adding and deleting cards, text formatting, the HTML source view and the
 * three insert dialogs. The static helpers type, shown, index, side, deckOf and card read and
 * write the window's private fields through Gui on the event thread; FindAndStatsTest reuses them.
 * Typed text reaches the stored card only when the program stores the card, which happens here on
 * a flip or on moving to another card. For that reason the tests flip or move before they read a
 * card's sides.
 */
package com.syteza.application.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.syteza.engine.Flashcard;
import com.syteza.engine.FlashcardDeck;

import java.awt.Color;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.html.HTMLEditorKit;

import org.junit.After;
import org.junit.Test;

/** Jobs 2 to 6: editing cards, creating and deleting them, formatting, views and inserts. */
public class EditingTest {

	/**
	 * Closes every window after each test so the next Gui.start finds none left open.
	 */
	@After
	public void tearDown() {
		Gui.closeAll();
	}

	/**
	 * Replaces the whole text of the pane at once, so earlier text on the shown side is lost.
	 */
	static void type(Syteza syteza, String text) {
		JTextPane textPane = Gui.field(syteza, "textPane");
		Gui.edt(() -> textPane.setText(text));
	}

	static String shown(Syteza syteza) {
		JTextPane textPane = Gui.field(syteza, "textPane");
		return Gui.get(textPane::getText);
	}

	/**
	 * The card number as shown, counted from 1; the field can also be empty, as
	 * editFlipNextPreviousAndJump expects after an out-of-range number.
	 */
	static String index(Syteza syteza) {
		return Gui.get(Gui.<JTextField>field(syteza, "currentCardIndexField")::getText);
	}

	static String side(Syteza syteza) {
		return Gui.get(Gui.<JLabel>field(syteza, "frontOrBackLabel")::getText);
	}

	/** Starts the program and makes cards from front and back pairs; the last card is shown. */
	static Syteza deckOf(String... sides) {
		Syteza syteza = Gui.start();
		for (int i = 0; i < sides.length; i += 2) {
			if (i > 0)
				Gui.command(syteza, "newCard");
			type(syteza, sides[i]);
			Gui.command(syteza, "flipCard");
			type(syteza, sides[i + 1]);
			Gui.command(syteza, "flipCard");
		}
		return syteza;
	}

	static Flashcard card(Syteza syteza, int index) {
		return Gui.<FlashcardDeck>field(syteza, "deck").getCard(index);
	}

	@Test
	public void editFlipNextPreviousAndJump() {
		Syteza syteza = Gui.start();
		type(syteza, "alpha");
		Gui.command(syteza, "flipCard");
		assertEquals("BACK", side(syteza));
		type(syteza, "ALPHA");
		Gui.command(syteza, "flipCard");
		assertEquals("FRONT", side(syteza));
		assertTrue(shown(syteza).contains("alpha"));
		assertTrue(card(syteza, 0).getBack().contains("ALPHA"));
		Gui.command(syteza, "newCard");
		type(syteza, "beta");
		Gui.command(syteza, "newCard");
		type(syteza, "gamma");

		// With three cards, next from card 3 wraps round to card 1, and previous from card 1 wraps
		// to card 3.
		Gui.command(syteza, "nextCard");
		assertEquals("1", index(syteza));
		assertTrue(shown(syteza).contains("alpha"));
		Gui.command(syteza, "previousCard");
		assertEquals("3", index(syteza));
		assertTrue(shown(syteza).contains("gamma"));
		Gui.command(syteza, "previousCard");
		assertTrue(shown(syteza).contains("beta"));

		JTextField field = Gui.field(syteza, "currentCardIndexField");
		// The field must own the focus for the number typed into it to act as a jump.
		Gui.edt(field::requestFocusInWindow);
		Gui.await("the card-number field's focus", field::isFocusOwner);
		Gui.edt(() -> field.setText("1"));
		assertTrue(shown(syteza).contains("alpha"));
		// 7 is beyond the three cards, so the field is expected to be emptied while card 1 stays
		// shown.
		Gui.edt(() -> field.setText("7"));
		assertEquals("", index(syteza));
		type(syteza, "alpha edited");
		JTextPane textPane = Gui.field(syteza, "textPane");
		// Moving the focus back to the text pane is expected to restore "1" in the field; the edit
		// typed while the field was empty must land on card 1.
		Gui.edt(textPane::requestFocusInWindow);
		Gui.await("the card number back in its field", () -> index(syteza).equals("1"));
		assertTrue(shown(syteza).contains("alpha edited"));
		assertTrue(card(syteza, 0).getFront().contains("alpha edited"));
	}

	@Test
	public void createAndDeleteCards() {
		Syteza syteza = Gui.start();
		// The first card object is kept so the test can later check that it is the same card or a
		// new one.
		Flashcard first = card(syteza, 0);
		type(syteza, "kept text");
		Gui.command(syteza, "newCard");
		assertEquals(2, Gui.<FlashcardDeck>field(syteza, "deck").size());
		assertEquals("2", index(syteza));
		// A new card shows the placeholder text and becomes card 2.
		assertTrue(shown(syteza).contains("Enter your flashcard text here."));
		assertTrue(first.getFront().contains("kept text"));

		// removeCard asks for confirmation in a modal "Delete Card" dialog, so it is started
		// without waiting.
		Gui.commandLater(syteza, "removeCard");
		Gui.press("Delete Card", "Yes");
		FlashcardDeck deck = Gui.field(syteza, "deck");
		assertEquals(1, deck.size());
		assertEquals("1", index(syteza));
		assertTrue(shown(syteza).contains("kept text"));

		Gui.commandLater(syteza, "removeCard");
		Gui.press("Delete Card", "No");
		assertEquals(first, deck.getCard(0));
		Gui.commandLater(syteza, "removeCard");
		// Deleting the only card leaves a deck of one fresh card holding the placeholder text, not
		// an empty deck.
		Gui.press("Delete Card", "Yes");
		assertEquals(1, deck.size());
		assertNotSame(first, deck.getCard(0));
		assertTrue(shown(syteza).contains("Enter your flashcard text here."));
	}

	@Test
	public void formattingReachesTheStoredCard() {
		Syteza syteza = Gui.start();
		JTextPane textPane = Gui.field(syteza, "textPane");
		// Selecting all the text first makes each format below apply to the whole side.
		Gui.edt(textPane::selectAll);
		TextFormatCoordinator coordinator = Gui.field(syteza, "textFormatCoordinator");
		for (String command : new String[] { "applyBold", "applyItalic", "applyUnderline" })
			Gui.command(coordinator, command);
		Gui.edt(() -> coordinator.getFontObject().setSelectedItem("Serif"));
		// Swing's HTML size scale runs 8, 10, 12, 14, 18, 24, 36 points, so 24 points is written
		// as size 6.
		Gui.edt(() -> coordinator.getSizeObject().setSelectedItem("24"));
		JButton colorButton = Gui.field(syteza, "colorButton");
		// The button opens a modal colour chooser, so it is pressed without waiting.
		Gui.press(colorButton);
		Window chooser = Gui.window("Select Text Color");
		// Red, 255, 0, 0, is expected in the markup as the lowercase hex value "#ff0000".
		Gui.edt(() -> Gui.find(chooser, JColorChooser.class, null).setColor(new Color(255, 0, 0)));
		Gui.press("Select Text Color", "OK");
		// The flip stores the front, so the card's text below holds the new formatting.
		Gui.command(syteza, "flipCard");

		String front = card(syteza, 0).getFront();
		for (String markup : new String[] { "<b>", "<i>", "<u>", "Serif", "size=\"6\"", "#ff0000" })
			assertTrue(markup + " in " + front, front.contains(markup));
	}

	@Test
	public void htmlSourceViewShowsAndKeepsTheMarkup() {
		Syteza syteza = Gui.start();
		type(syteza, "plain");
		JComboBox<?> view = Gui.field(syteza, "viewSelector");
		// In the HTML Source view the pane shows the markup as plain text; the typed word "plain"
		// appears as "<p>plain</p>".
		Gui.edt(() -> view.setSelectedItem("HTML Source"));
		assertEquals("<p>plain</p>", shown(syteza));
		type(syteza, "<p>plain <b>bold</b></p>");
		// Going back to Normal stores the edited source in the card unchanged and restores the
		// HTML editor kit.
		Gui.edt(() -> view.setSelectedItem("Normal"));
		assertEquals("<p>plain <b>bold</b></p>", card(syteza, 0).getFront());
		JTextPane textPane = Gui.field(syteza, "textPane");
		assertTrue(Gui.get(textPane::getEditorKit) instanceof HTMLEditorKit);
		assertTrue(shown(syteza).contains("<b>bold</b>"));
	}

	/** Opens an insert dialog from its card toolbar button, fills it in and presses Insert. */
	private static void insert(Syteza syteza, String button, String title, String url, String text) {
		JTextPane textPane = Gui.field(syteza, "textPane");
		Gui.edt(() -> textPane.setCaretPosition(textPane.getDocument().getLength()));
		Gui.press(Gui.<JButton>field(syteza, button));
		Window dialog = Gui.window(title);
		Gui.edt(() -> {
			Gui.<JTextField>field(dialog, "urlTextField").setText(url);
			if (text != null)
				Gui.<JTextField>field(dialog, "linkTextField").setText(text);
		});
		Gui.press(title, "Insert");
	}

	@Test
	public void insertDialogsPutTheirLinksIntoTheCard() {
		Syteza syteza = Gui.start();
		type(syteza, "word");
		insert(syteza, "insertHyperlinkButton", "Insert Hyperlink", "http://www.example.org/", "site");
		insert(syteza, "insertImageButton", "Insert Image", "file:/tmp/picture.gif", null);
		insert(syteza, "insertSoundButton", "Insert Sound/Audio", "file:/tmp/tone.wav", "tone");
		// The URL is expected as typed, apostrophe and all, while &, < and > in the link text must
		// be written as entities. Sound links take the AUDIO~ prefix in front of the URL.
		insert(syteza, "insertSoundButton", "Insert Sound/Audio", "file:/tmp/Bob's tone.wav", "rock & roll <live>");
		Gui.command(syteza, "flipCard");

		String front = card(syteza, 0).getFront();
		for (String markup : new String[] { "word", "<a href=\"http://www.example.org/\">site</a>", "<img src=\"file:/tmp/picture.gif\"",
				"<a href=\"AUDIO~file:/tmp/tone.wav\">tone</a>", "<a href=\"AUDIO~file:/tmp/Bob's tone.wav\">rock &amp; roll &lt;live&gt;</a>" })
			assertTrue(markup + " in " + front, front.contains(markup));
	}
}
