/*
 * Runs a quiz on a three-card deck through the program's commands and checks which card and side
 * it shows and which score each answer changes. The deck's aggregate strategy is emptied and given
 * a single least-recently-seen strategy, so the cards come in a fixed order: one, two, three. The
 * test then tries back side first, and a random percentage entered through an Input dialog, which
 * answer fills in.
 */
package com.syteza.application.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syteza.engine.AggregateStrategy;
import com.syteza.engine.Flashcard;
import com.syteza.engine.FlashcardDeck;
import com.syteza.engine.QuizStrategy;
import com.syteza.engine.basic.BasicFlashcardEngine;

import java.awt.Window;

import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.After;
import org.junit.Test;

/** Job 18: a quiz on the cards its strategy chooses, scored on the side shown first. */
public class QuizTest {

	@After
	public void tearDown() {
		Gui.closeAll();
	}

	@Test
	public void quizShowsTheStrategysCardsAndScoresTheSideShownFirst() {
		Syteza syteza = EditingTest.deckOf("one", "1", "two", "2", "three", "3");
		AggregateStrategy strategy = Gui.<FlashcardDeck>field(syteza, "deck").getStrategy();
		for (QuizStrategy substrategy : strategy.getStrategies())
			strategy.removeStrategy(substrategy);
		// The least recently scored card always comes next.
		QuizStrategy leastRecent = new BasicFlashcardEngine().createStrategy("Show cards not seen recently");
		leastRecent.setParameter("Range", "1");
		// With weight 1 as the only substrategy it alone chooses the cards, so they come as one,
		// then two, then three.
		strategy.addStrategy(leastRecent, 1);
		Flashcard one = EditingTest.card(syteza, 0), two = EditingTest.card(syteza, 1), three = EditingTest.card(syteza, 2);

		Gui.command(syteza, "startQuiz");
		assertTrue(EditingTest.shown(syteza).contains("one"));
		assertEquals("FRONT", EditingTest.side(syteza));
		assertFalse(Gui.get(Gui.<JTextPane>field(syteza, "textPane")::isEditable));
		Gui.command(syteza, "markAsCorrect");
		assertEquals(1, one.getFrontNumTimesRight());
		assertTrue(EditingTest.shown(syteza).contains("two"));
		Gui.command(syteza, "flipCard");
		assertEquals("BACK", EditingTest.side(syteza));
		// The card was shown front first, so a wrong answer after the flip counts on the front,
		// not the back.
		Gui.command(syteza, "markAsIncorrect");
		assertEquals(1, two.getFrontNumTimesWrong());
		assertEquals(0, two.getBackNumTimesWrong());
		assertTrue(EditingTest.shown(syteza).contains("three"));
		Gui.command(syteza, "stopQuiz");
		assertTrue(Gui.get(Gui.<JTextPane>field(syteza, "textPane")::isEditable));

		Gui.command(syteza, "showBackSideFirst");
		Gui.command(syteza, "startQuiz");
		assertEquals("BACK", EditingTest.side(syteza));
		// After one and two were scored, three is the least recent card, and showing the back
		// first gives its back, "3".
		assertTrue(EditingTest.shown(syteza).contains("3"));
		Gui.command(syteza, "markAsCorrect");
		assertEquals(1, three.getBackNumTimesRight());
		assertEquals(0, three.getFrontNumTimesRight());
		Gui.command(syteza, "stopQuiz");

		Gui.commandLater(syteza, "showRandomSideFirst");
		// 150 is out of range and refused with Invalid entry, while 0% is accepted and named in
		// the menu item.
		answer("150");
		Gui.press("Invalid entry", "OK");
		answer("0%");
		assertEquals("Custom (0% front)", Gui.get(Gui.<JMenuItem>field(syteza, "showRandomFirstMenuItem")::getText));
		Gui.command(syteza, "startQuiz");
		// With 0% front, every card starts on its back.
		assertEquals("BACK", EditingTest.side(syteza));
	}

	/** Answers the question of the percentage of cards shown front first. */
	private static void answer(String percentage) {
		Window input = Gui.window("Input");
		Gui.edt(() -> Gui.find(input, JTextField.class, null).setText(percentage));
		Gui.press("Input", "OK");
	}
}
