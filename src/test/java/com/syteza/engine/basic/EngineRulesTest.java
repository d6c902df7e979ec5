/*
 * Checks the basic engine's rules with JUnit: how a custom strategy weighs and holds its
 * substrategies, how the least-recent and relative-score strategies check parameters and pick
 * cards, and how a deck keeps its indexes. The foreign helper builds a proxy implementation of an
 * interface, and the refused helper expects IllegalArgumentException. Each test builds its own
 * cards and strategies, and only the custom-strategy test uses the shared engine.
 */
package com.syteza.engine.basic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.syteza.engine.AggregateStrategy;
import com.syteza.engine.Flashcard;
import com.syteza.engine.QuizStrategy;

import java.lang.reflect.Proxy;

import org.junit.Test;

/** The engine's rules that the quiz and strategy jobs rest on. */
public class EngineRulesTest {

	/**
	 * JUnit 4 creates a new instance for each test method, so no engine state carries between
	 * tests.
	 */
	private final BasicFlashcardEngine engine = new BasicFlashcardEngine();

	/** An implementation of the interface that is not one of this engine's classes. */
	private static <T> T foreign(Class<T> type) {
		// The handler answers every call with null, and the proxy class comes from Proxy rather
		// than the engine, so the tests use it to check that the engine refuses interface
		// implementations it did not create.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> null));
	}

	/**
	 * Passes only if the call throws IllegalArgumentException; a normal return reaches fail, whose
	 * AssertionError is not caught, and any other exception also fails the test.
	 */
	private static void refused(Runnable call) {
		try {
			call.run();
			fail("accepted");
		} catch (IllegalArgumentException e) {
			// expected
		}
	}

	@Test
	public void customStrategyWeightsMembershipAndChoice() {
		CustomStrategy custom = new CustomStrategy();
		BasicFlashcard a = new BasicFlashcard(), b = new BasicFlashcard();
		assertNull(custom.getNextCard(true));
		custom.addCard(a);
		assertSame(a, custom.getNextCard(true));

		QuizStrategy random = engine.createStrategy("Show Random Cards");
		refused(() -> custom.addStrategy(null, 1));
		refused(() -> custom.addStrategy(foreign(QuizStrategy.class), 1));
		refused(() -> custom.addStrategy(random, 0));
		custom.addStrategy(random, 2);
		// The same strategy cannot be added twice, even with a different weight.
		refused(() -> custom.addStrategy(random, 3));
		refused(() -> custom.setWeight(random, 0));
		refused(() -> custom.setWeight(null, 1));
		LeastRecentNextStrategy leastRecent = (LeastRecentNextStrategy) engine.createStrategy("Show cards not seen recently");
		refused(() -> custom.setWeight(leastRecent, 1));
		// A strategy outside the aggregate reports weight -1 and cannot be removed.
		assertEquals(-1, custom.getWeight(leastRecent));
		assertFalse(custom.removeStrategy(leastRecent));
		// Names are matched exactly, so a lowercase spelling is refused.
		refused(() -> engine.createStrategy("show random cards"));
		custom.setWeight(random, 7);
		assertEquals(7, custom.getWeight(random));

		// A strategy added later gets the cards already there, and scores reach every substrategy.
		custom.addCard(b);
		leastRecent.setParameter("Range", "1");
		leastRecent.setParameter("Spacing", "1");
		custom.addStrategy(leastRecent, 1);
		assertArrayEquals(new Flashcard[] { a, b }, leastRecent.getOrder());
		assertEquals(true, custom.removeStrategy(random));
		// The cast holds because the random strategy is itself a LeastRecentNextStrategy, and
		// removing it from the aggregate leaves it with no cards.
		assertEquals(0, ((LeastRecentNextStrategy) random).getOrder().length);
		assertSame(a, custom.getNextCard(true));
		// Registering the custom strategy as a listener lets markRight pass a's score down to
		// leastRecent. With spacing 1 that shuts a out, so b comes next.
		a.addListener(custom);
		a.markRight(true);
		assertSame(b, custom.getNextCard(true));
	}

	@Test
	public void leastRecentParameterLimitsAndChoice() {
		LeastRecentNextStrategy strategy = new LeastRecentNextStrategy();
		refused(() -> strategy.setParameter("Range", "0"));
		refused(() -> strategy.setParameter("Spacing", "two"));
		refused(() -> strategy.setParameter("Colour", "1"));
		refused(() -> strategy.getParameter("Colour"));
		RandomCardStrategy random = new RandomCardStrategy();
		refused(() -> random.setParameter("Range", "1"));
		assertArrayEquals(new String[] { "Spacing" }, random.getParameters());

		BasicFlashcard a = new BasicFlashcard(), b = new BasicFlashcard(), c = new BasicFlashcard();
		strategy.addCard(a);
		strategy.addCard(b);
		strategy.addCard(c);
		strategy.setParameter("Range", "1");
		strategy.setParameter("Spacing", "1");
		// With range 1 the first eligible card comes back: a. Once a is scored, spacing 1 excludes
		// it, so the next card is b.
		assertSame(a, strategy.getNextCard(true));
		strategy.cardWasScored(a, true, true);
		assertSame(b, strategy.getNextCard(false));
		// The two most recently scored cards stay out of reach, whatever the range.
		strategy.setParameter("Range", "5");
		strategy.setParameter("Spacing", "2");
		// Twenty draws check that b is not a chance pick within a range of five.
		for (int i = 0; i < 20; i++)
			assertSame(b, strategy.getNextCard(true));
	}

	@Test
	public void relativeScoreParameterLimitsAndChoice() {
		RelativeScoreStrategy strategy = new RelativeScoreStrategy();
		// MaxDeviation is bounded on both sides: 101 and -1 are refused, while 0 and 5 are
		// accepted.
		refused(() -> strategy.setParameter("MaxDeviation", "101"));
		refused(() -> strategy.setParameter("MaxDeviation", "-1"));
		refused(() -> strategy.setParameter("Range", "0"));
		strategy.setParameter("MaxDeviation", "0");
		strategy.setParameter("MaxDeviation", "5");
		strategy.setParameter("Range", "1");
		strategy.setParameter("Spacing", "1");
		BasicFlashcard a = new BasicFlashcard(), b = new BasicFlashcard(), c = new BasicFlashcard();
		strategy.addCard(a);
		strategy.addCard(b);
		strategy.addCard(c);

		// The lowest score outside the last shown card comes next, equal scores in their order.
		strategy.cardWasScored(a, true, true);
		// A right answer adds 1, so the scores are a=1, b=0, c=0; b and c tie, and b comes first
		// in order.
		assertSame(b, strategy.getNextCard(true));
		strategy.cardWasScored(b, true, true);
		assertSame(c, strategy.getNextCard(true));
		strategy.cardWasScored(c, false, true);
		// Now a=1, b=1, c=-1, and c is excluded as the last shown card, so the tie between a and b
		// goes to a.
		assertSame(a, strategy.getNextCard(true));
		strategy.cardWasScored(a, false, true);
		assertSame(c, strategy.getNextCard(true));
		// a gained 1 and then lost 1, b gained 1 and c lost 1, which gives 0, 1, -1; c's back
		// score stays at 0.
		assertArrayEquals(new int[] { 0, 1, -1, 0 },
				new int[] { strategy.getScoreOfFront(a), strategy.getScoreOfFront(b), strategy.getScoreOfFront(c), strategy.getScoreOfBack(c) });

		// A card gains no more than the maximum deviation above the lowest.
		RelativeScoreStrategy capped = new RelativeScoreStrategy();
		capped.setParameter("MaxDeviation", "1");
		capped.addCard(a);
		capped.addCard(b);
		capped.cardWasScored(a, true, true);
		capped.cardWasScored(a, true, true);
		// b stays at 0, so a's second right answer is capped at 0 + 1.
		assertEquals(1, capped.getScoreOfFront(a));
	}

	@Test
	public void deckIndexesAndErrors() {
		BasicFlashcardDeck deck = new BasicFlashcardDeck();
		// An empty deck has starting index -1, and setting index 0 on it is refused.
		assertEquals(-1, deck.getStartingIndex());
		refused(() -> deck.setStartingIndex(0));
		refused(() -> deck.addCard(foreign(Flashcard.class)));
		refused(() -> deck.setStrategy(null));
		refused(() -> deck.setStrategy(foreign(AggregateStrategy.class)));
		BasicFlashcard a = new BasicFlashcard(), b = new BasicFlashcard(), c = new BasicFlashcard();
		assertEquals(0, deck.addCard(a));
		assertEquals(1, deck.addCard(b));
		// Inserting at 0 gives the order c, a, b, and index 4 lies beyond that size.
		deck.addCard(c, 0);
		refused(() -> deck.addCard(new BasicFlashcard(), 4));
		refused(() -> deck.addCard(foreign(Flashcard.class), 0));
		assertSame(c, deck.getCard(0));
		assertEquals(2, deck.getIndex(b));
		assertEquals(-1, deck.getIndex(new BasicFlashcard()));
		assertNull(deck.getCard(3));
		assertNull(deck.getCard(-1));
		assertNull(deck.removeCard(5));
		assertEquals(-1, deck.removeCard(new BasicFlashcard()));

		deck.setStartingIndex(2);
		// a sat at index 1, and after the removal the starting index reads 0.
		assertEquals(1, deck.removeCard(a));
		assertEquals(0, deck.getStartingIndex());
		for (int i = 0; i < 30; i++)
			assertNotSame(a, deck.getNextCardInQuiz(i % 2 == 0));
		// Removing by index returns the card; b is now at index 1.
		assertSame(b, deck.removeCard(1));
		assertEquals(1, deck.size());
	}
}
