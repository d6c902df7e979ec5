package com.syteza.application.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syteza.engine.FlashcardDeck;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/** Job 1: the program starts with a new deck of one card. */
public class StartTest {

	@After
	public void tearDown() {
		Gui.closeAll();
	}

	@Test
	public void startsWithAOneCardDeck() {
		Syteza syteza = Gui.start();
		assertTrue(syteza.isShowing());
		assertEquals("Syteza 3.1", syteza.getTitle());
		assertEquals(1, Gui.<FlashcardDeck>field(syteza, "deck").size());
		assertEquals("1", Gui.<JTextField>field(syteza, "currentCardIndexField").getText());
		assertEquals("1", Gui.<JLabel>field(syteza, "totalCardsLabel").getText());
	}
}
