package com.syteza.application.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syteza.engine.FlashcardDeck;

import java.io.File;

import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs 10, 11 and 13 from the main window: save, open and import a deck. */
public class DeckFilesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void tearDown() {
		Gui.closeAll();
	}

	/** Makes a saved deck of two cards, the second current, one answer scored right. */
	static File saveTwoCardDeck(File file) {
		Syteza syteza = Gui.start();
		JTextPane textPane = Gui.field(syteza, "textPane");
		Gui.edt(() -> textPane.setText("Capital of France"));
		Gui.command(syteza, "flipCard");
		Gui.edt(() -> textPane.setText("Paris"));
		Gui.command(syteza, "newCard");
		Gui.edt(() -> textPane.setText("Capital of Peru"));
		Gui.command(syteza, "startQuiz");
		Gui.command(syteza, "markAsCorrect");
		Gui.command(syteza, "stopQuiz");
		Gui.command(syteza, "previousCard");
		Gui.command(syteza, "nextCard");
		Gui.edt(() -> syteza.currentFileName = file.getPath());
		Gui.command(syteza, "saveDeck");
		Gui.closeAll();
		return file;
	}

	static int rightAnswers(FlashcardDeck deck) {
		int right = 0;
		for (int i = 0; i < deck.size(); i++)
			right += deck.getCard(i).getFrontNumTimesRight() + deck.getCard(i).getBackNumTimesRight();
		return right;
	}

	@Test
	public void savedDeckOpensAndImports() {
		File file = saveTwoCardDeck(new File(folder.getRoot(), "capitals.qzm"));

		Syteza opened = Gui.start(file.getPath());
		FlashcardDeck deck = Gui.field(opened, "deck");
		assertEquals(2, deck.size());
		assertEquals("2", Gui.<JTextField>field(opened, "currentCardIndexField").getText());
		assertTrue(Gui.<JTextPane>field(opened, "textPane").getText().contains("Capital of Peru"));
		assertTrue(deck.getCard(0).getBack().contains("Paris"));
		assertEquals(1, rightAnswers(deck));
		assertTrue(opened.getTitle().endsWith("capitals.qzm)"));
		Gui.closeAll();

		Syteza importing = Gui.start();
		Gui.commandLater(importing, "importDeck");
		Gui.choose("Import", file);
		Gui.press("Import From file", "Both");
		FlashcardDeck target = Gui.field(importing, "deck");
		Gui.await("the imported cards", () -> target.size() == 3);
		assertTrue(target.getCard(1).getFront().contains("Capital of France"));
		assertEquals(4, target.getStrategy().getNumStrategies());
	}
}
