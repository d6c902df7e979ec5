/*
 * Builds a deck in the engine with varied card text, its own reset time on one card, nested
 * strategies and scores from a simulated quiz, then saves it, loads it and compares the two decks.
 * describe flattens a strategy tree into one string of names, parameters, weights, orders and
 * scores, naming cards by deck index, so equal strings show that the strategy state survived the
 * round trip. A second test covers a missing file, a file that is not a deck, and an empty deck.
 */
package com.syteza.engine.basic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syteza.engine.AggregateStrategy;
import com.syteza.engine.Flashcard;
import com.syteza.engine.FlashcardDeck;
import com.syteza.engine.QuizStrategy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 10 and 11 in the engine: a deck saved and opened again through FlashcardFileLoader. */
public class DeckFileTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * JUnit makes a new test instance for each test, so each test gets its own engine.
	 */
	private final BasicFlashcardEngine engine = new BasicFlashcardEngine();

	@Test
	public void savedDeckOpensWithItsCardsScoresAndStrategies() throws IOException {
		FlashcardDeck deck = engine.createDeck();
		for (int i = 0; i < 6; i++) {
			Flashcard card = engine.createCard();
			// The fronts mix markup, a line break, non-ASCII letters and punctuation, all of which
			// must come back unchanged.
			card.setFront("<b>front " + i + "</b>\nline two \u00e9\u4e2d = : # !");
			card.setBack("back " + i);
			deck.addCard(card);
		}
		// An empty back checks that empty text survives the round trip as well.
		deck.getCard(5).setBack("");
		((BasicFlashcard) deck.getCard(2)).setDateAndTimeOfLastReset(new GregorianCalendar(2020, 1, 3, 4, 5, 6));
		AggregateStrategy strategy = deck.getStrategy();
		QuizStrategy random = engine.createStrategy("Show Random Cards");
		random.setParameter("Spacing", "2");
		strategy.addStrategy(random, 3);
		AggregateStrategy nested = (AggregateStrategy) engine.createStrategy("Custom Strategy");
		strategy.addStrategy(nested, 2);
		QuizStrategy nestedScore = engine.createStrategy("Concentrate on the harder cards");
		nestedScore.setParameter("MaxDeviation", "7");
		nested.addStrategy(nestedScore, 4);
		// 30 quiz steps: the flag is false when i is a multiple of 3 (10 steps) and true otherwise
		// (20 steps), and i divisible by 4 gives a wrong answer (8 steps: 0, 4, ... 28) while the
		// other 22 are right. For example, i=4 marks wrong with true and i=3 marks right with
		// false.
		for (int i = 0; i < 30; i++) {
			Flashcard card = deck.getNextCardInQuiz(i % 3 != 0);
			if (i % 4 == 0)
				card.markWrong(i % 3 != 0);
			else
				card.markRight(i % 3 != 0);
		}
		// 4 differs from the -1 that an empty deck loads with, so reading it back shows that the
		// index was saved.
		deck.setStartingIndex(4);
		File file = new File(folder.getRoot(), "deck.qzm");
		deck.save(file.getPath());

		FlashcardDeck loaded = engine.loadDeck(file.getPath());

		assertEquals(6, loaded.size());
		assertEquals(4, loaded.getStartingIndex());
		for (int i = 0; i < 6; i++) {
			Flashcard saved = deck.getCard(i), read = loaded.getCard(i);
			assertEquals(saved.getFront(), read.getFront());
			assertEquals(saved.getBack(), read.getBack());
			assertArrayEquals(new int[] { saved.getFrontNumTimesRight(), saved.getFrontNumTimesWrong(), saved.getBackNumTimesRight(),
					saved.getBackNumTimesWrong() }, new int[] { read.getFrontNumTimesRight(), read.getFrontNumTimesWrong(),
					read.getBackNumTimesRight(), read.getBackNumTimesWrong() });
			assertEquals(saved.getDateAndTimeOfLastReset().getTimeInMillis(), read.getDateAndTimeOfLastReset().getTimeInMillis());
		}
		// Comparing the whole description catches any weight, parameter, order or score lost in
		// the round trip, and the contains check confirms that the nested aggregate is in the
		// tree.
		assertEquals(describe(deck, deck.getStrategy()), describe(loaded, loaded.getStrategy()));
		assertTrue(describe(loaded, loaded.getStrategy()).contains("weight 2: Custom Strategy{weight 4: Concentrate on the harder cards"));

		// The loaded deck still quizzes and scores through its loaded strategies.
		Flashcard next = loaded.getNextCardInQuiz(true);
		next.markRight(true);
		// The loaded deck's index of the quizzed card picks the same card in the original deck,
		// whose front count must be one lower.
		assertEquals(deck.getCard(loaded.getIndex(next)).getFrontNumTimesRight() + 1, next.getFrontNumTimesRight());
	}

	/** Writes a strategy tree with weights, parameters, orders and scores, cards named by index. */
	private static String describe(FlashcardDeck deck, QuizStrategy strategy) {
		StringBuilder text = new StringBuilder(strategy.getName());
		for (String parameter : strategy.getParameters())
			text.append(' ').append(parameter).append('=').append(strategy.getParameter(parameter));
		// Scored strategies list their cards front first with front/back scores, least-recent
		// strategies list their order, and anything else is taken as an aggregate; any other kind
		// would fail the cast with ClassCastException.
		if (strategy instanceof RelativeScoreStrategy) {
			RelativeScoreStrategy score = (RelativeScoreStrategy) strategy;
			for (Flashcard card : score.getOrderFrontFirst())
				text.append(" #").append(deck.getIndex(card)).append(':').append(score.getScoreOfFront(card)).append('/')
						.append(score.getScoreOfBack(card));
		} else if (strategy instanceof LeastRecentNextStrategy) {
			for (Flashcard card : ((LeastRecentNextStrategy) strategy).getOrder())
				text.append(" #").append(deck.getIndex(card));
		} else {
			AggregateStrategy aggregate = (AggregateStrategy) strategy;
			List<String> parts = new ArrayList<>();
			for (QuizStrategy substrategy : aggregate.getStrategies())
				parts.add("weight " + aggregate.getWeight(substrategy) + ": " + describe(deck, substrategy));
			// A List prints as [a, b], and every square bracket in the text then becomes a brace,
			// giving for example Custom Strategy{weight 4: ...}.
			text.append(parts);
		}
		return text.toString().replace('[', '{').replace(']', '}');
	}

	@Test
	public void missingMalformedAndEmptyFiles() throws IOException {
		try {
			// A missing file must raise FileNotFoundException.
			engine.loadDeck(new File(folder.getRoot(), "none.qzm").getPath());
			fail("a missing file was opened");
		} catch (FileNotFoundException e) {
			// expected
		}

		File malformed = folder.newFile("notes.qzm");
		FileWriter writer = new FileWriter(malformed);
		writer.write("These are my notes, not a deck.\ncards=two\n");
		writer.close();
		try {
			engine.loadDeck(malformed.getPath());
			fail("a malformed file was opened");
		} catch (FileNotFoundException e) {
			fail("a malformed file was reported as missing");
		} catch (IOException e) {
			assertTrue(e.getMessage().contains("not a valid deck file"));
		}

		FlashcardDeck empty = engine.createDeck();
		File emptyFile = new File(folder.getRoot(), "empty.qzm");
		empty.save(emptyFile.getPath());
		FlashcardDeck loaded = engine.loadDeck(emptyFile.getPath());
		assertEquals(0, loaded.size());
		// An empty deck loads with no cards, starting index -1 and two strategies.
		assertEquals(-1, loaded.getStartingIndex());
		assertEquals(2, loaded.getStrategy().getNumStrategies());
	}
}
