/*
 * Drives the main window through Gui to save, reopen, import, create and recall decks.
 * saveTwoCardDeck builds and saves a two-card deck in its own program run, so each test then opens
 * a file written by the program itself. Gui.start deletes syteza.ini before starting while
 * Gui.restart keeps it, and the last test relies on that difference to check that the recent-deck
 * list outlives a restart.
 */
package com.syteza.application.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.syteza.engine.AggregateStrategy;
import com.syteza.engine.FlashcardDeck;
import com.syteza.engine.QuizStrategy;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs 9 to 13 from the main window: new, save, open, reopen a recent deck and import. */
public class DeckFilesTest {

	/**
	 * TemporaryFolder gives each test its own empty directory and deletes it afterwards, so the
	 * saved decks never clash between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void tearDown() {
		// closeAll detaches the main window's listener before disposing it, so closing windows
		// here does not end the test run.
		Gui.closeAll();
	}

	/** Makes a saved deck of two cards, the second current, one answer scored right. */
	static File saveTwoCardDeck(File file) {
		// The starting deck already holds one card, so its text is typed straight in; flipCard
		// moves to the back before "Paris" is typed.
		Syteza syteza = Gui.start();
		JTextPane textPane = Gui.field(syteza, "textPane");
		Gui.edt(() -> textPane.setText("Capital of France"));
		Gui.command(syteza, "flipCard");
		Gui.edt(() -> textPane.setText("Paris"));
		Gui.command(syteza, "newCard");
		Gui.edt(() -> textPane.setText("Capital of Peru"));
		// One quiz answer is marked correct, which gives the saved deck exactly one right answer;
		// the reopen check expects rightAnswers to be 1.
		Gui.command(syteza, "startQuiz");
		Gui.command(syteza, "markAsCorrect");
		Gui.command(syteza, "stopQuiz");
		// On a two-card deck, previous then next returns to the card that was current; the
		// reopened deck is expected to show card number 2.
		Gui.command(syteza, "previousCard");
		Gui.command(syteza, "nextCard");
		// Setting currentFileName directly makes saveDeck write to this path without opening a
		// file chooser.
		Gui.edt(() -> syteza.currentFileName = file.getPath());
		Gui.command(syteza, "saveDeck");
		Gui.closeAll();
		return file;
	}

	/**
	 * Sums the front and back right counts over every card.
	 */
	static int rightAnswers(FlashcardDeck deck) {
		int right = 0;
		for (int i = 0; i < deck.size(); i++)
			right += deck.getCard(i).getFrontNumTimesRight() + deck.getCard(i).getBackNumTimesRight();
		return right;
	}

	@Test
	public void savedDeckOpensAndImports() {
		File file = saveTwoCardDeck(new File(folder.getRoot(), "capitals.qzm"));

		// The path is passed as the program's argument, as main would receive it from the command
		// line.
		Syteza opened = Gui.start(file.getPath());
		FlashcardDeck deck = Gui.field(opened, "deck");
		assertEquals(2, deck.size());
		assertEquals("2", Gui.<JTextField>field(opened, "currentCardIndexField").getText());
		assertTrue(Gui.<JTextPane>field(opened, "textPane").getText().contains("Capital of Peru"));
		assertTrue(deck.getCard(0).getBack().contains("Paris"));
		assertEquals(1, rightAnswers(deck));
		// The title is expected to end with the file name followed by a closing parenthesis.
		assertTrue(opened.getTitle().endsWith("capitals.qzm)"));
		Gui.closeAll();

		Syteza importing = Gui.start();
		// commandLater, because import opens a modal file chooser and then the "Import From file"
		// dialog.
		Gui.commandLater(importing, "importDeck");
		Gui.choose("Import", file);
		Gui.press("Import From file", "Both");
		FlashcardDeck target = Gui.field(importing, "deck");
		// The new deck's one card plus the two imported cards gives 3, with the imported first
		// card at index 1.
		Gui.await("the imported cards", () -> target.size() == 3);
		assertTrue(target.getCard(1).getFront().contains("Capital of France"));
		assertEquals(4, target.getStrategy().getNumStrategies());

		// Closing the dialog with no button pressed imports nothing, whatever was chosen before.
		Gui.commandLater(importing, "importDeck");
		Gui.choose("Import", file);
		Window dialog = Gui.window("Import From file");
		// Sends the same event as the title bar's close button.
		Gui.edt(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		Gui.await("the import dialog to close", () -> !dialog.isShowing());
		// A second import closed this way must leave both the card count and the strategy count as
		// they were after the first import.
		assertEquals(3, (int) Gui.get(target::size));
		assertEquals(4, target.getStrategy().getNumStrategies());
	}

	@Test
	public void newDeckHasOneCardAndTheDefaultStrategies() {
		Syteza syteza = Gui.start();
		Gui.command(syteza, "newCard");
		FlashcardDeck old = Gui.field(syteza, "deck");
		// newDeck asks a question in a "New Deck" dialog, so it is started without waiting and
		// answered with No.
		Gui.commandLater(syteza, "newDeck");
		Gui.press("New Deck", "No");

		FlashcardDeck deck = Gui.field(syteza, "deck");
		// A new deck object replaces the old one instead of the old deck being emptied.
		assertNotSame(old, deck);
		assertEquals(1, deck.size());
		AggregateStrategy strategy = deck.getStrategy();
		QuizStrategy[] strategies = strategy.getStrategies();
		assertEquals(2, strategies.length);
		assertEquals("Concentrate on the harder cards", strategies[0].getName());
		assertEquals(5, strategy.getWeight(strategies[0]));
		assertEquals("Show cards not seen recently", strategies[1].getName());
		assertEquals(1, strategy.getWeight(strategies[1]));
		// A deck with no file has no file name in the title.
		assertEquals("Syteza 3.1", syteza.getTitle());
	}

	@Test
	public void recentDecksReopenFromTheFileMenu() throws IOException {
		File first = saveTwoCardDeck(new File(folder.getRoot(), "first.qzm"));
		File second = saveTwoCardDeck(new File(folder.getRoot(), "second.qzm"));
		// start deletes syteza.ini, so the history holds only the two decks opened below.
		Syteza syteza = Gui.start();
		Gui.edt(() -> syteza.open(first.getPath()));
		Gui.edt(() -> syteza.open(second.getPath()));
		// The most recently opened deck is listed first, by its canonical path.
		assertEquals("1 " + second.getCanonicalPath(), Gui.get(Gui.<JMenuItem>field(syteza, "deckHistoryMenuItem1")::getText));
		assertEquals("2 " + first.getCanonicalPath(), Gui.get(Gui.<JMenuItem>field(syteza, "deckHistoryMenuItem2")::getText));
		assertFalse(Gui.get(Gui.<JMenuItem>field(syteza, "deckHistoryMenuItem3")::isVisible));
		// Reopening the second entry, first.qzm, makes it the most recent, which pushes second.qzm
		// down to entry 2 in the restarted program.
		Gui.command(syteza, "deckHistory2");
		assertTrue(syteza.getTitle().endsWith("first.qzm)"));
		Gui.closeAll();

		// restart keeps syteza.ini, so the history is read back from the file left by the previous
		// run.
		Syteza restarted = Gui.restart();
		assertEquals("2 " + second.getCanonicalPath(), Gui.get(Gui.<JMenuItem>field(restarted, "deckHistoryMenuItem2")::getText));
		Gui.command(restarted, "deckHistory2");
		assertTrue(restarted.getTitle().endsWith("second.qzm)"));
		assertEquals(2, Gui.<FlashcardDeck>field(restarted, "deck").size());
	}
}
