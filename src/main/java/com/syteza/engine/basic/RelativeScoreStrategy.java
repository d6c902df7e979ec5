/*
 * Keeps two independent score queues, one for answers given from the front side and one for the
 * back, and routes each call to one queue or both. Scoring a card first computes a +1, -1 or 0
 * step in prepareToScore, which keeps scores within maxDeviation of the side's lowest or highest
 * score. It then reports the card as shown to both queues, so the card is spaced out on both sides
 * but rescored only on the side answered. Range and Spacing are mirrored into both queues, while
 * MaxDeviation is used only here.
 */
package com.syteza.engine.basic;

import com.syteza.engine.Flashcard;

/** A queuing strategy that gives every card an integer score.  Every time a
 * card is marked correct, its score increases by one relative to the other
 * cards.  Every time a card is marked wrong, its score decreases by one
 * relative to the other cards.  The cards with the lowest score are shown
 * before the cards with a higher score.
 */
public class RelativeScoreStrategy implements BasicQuizStrategy {

	private int tempCount = 0;
	private int tempCount2 = 0;

	private int range = 2;

	private int spacing = 5;

	private int maxDeviation = 5;

	public static final String RANGE_PARAM = "Range";

	public static final String SPACING_PARAM = "Spacing";

	public static final String DEVIATION_PARAM = "MaxDeviation";

	/**
	 * The queues copy the current range and spacing when they are built, so setParameter must push
	 * every later change to both the fields and both queues to keep getParameter accurate.
	 */
	private ScoreStrategyCardQueue frontSideQueue = new ScoreStrategyCardQueue( range, spacing, true );
	private ScoreStrategyCardQueue backSideQueue = new ScoreStrategyCardQueue( range, spacing, true );

	public static final int MAX_ALLOWABLE_DEVIATION_SETTING = 100;

	protected static final String NAME = "Concentrate on the harder cards";

	// Accessors
	//////////////////////////////////////////////////
	public String getName() {
		return NAME;
	}

	public String getDescription() {
		return "This strategy uses a scoring system to determine which card gets shown next."
			+ "  Every time a card is marked right, it gains one point relative to the other cards."
			+ "  Every time a card is marked wrong, it loses one point relative to the other cards."
			+ " The lowest scoring cards are shown before the higher scoring cards are shown."
			+ "  When a new card is added, it starts out with the score of the lowest-scoring strategy."
			+ "  To prevent a counterproductive disparity between card scores, a limit is placed"
			+ " on the maximum score differential between the lowest and highest scoring cards.";
	}

	public String[] getParameters() {
		String[] paramList = { RANGE_PARAM, SPACING_PARAM, DEVIATION_PARAM };
		return paramList;
	}

	public String getParameterDescription( String paramName ) throws IllegalArgumentException {
		if ( paramName.equals( RANGE_PARAM ) )
			return "The next card shown will be one of the X least recently shown cards.  The \"" +
			RANGE_PARAM + "\" parameter defines the value of X.";
		else if ( paramName.equals( SPACING_PARAM ) )
			return "The minimum number of distinct cards that must be shown before any specific card is repeated.";
		else if ( paramName.equals( DEVIATION_PARAM ) )
			return "The maximum difference allowed between the scores of the highest and lowest scoring cards.";
		else
			throw new IllegalArgumentException( "The \"" + paramName + "\" parameter does not exist." );
	}

	public void setParameter( String paramName, String value ) throws IllegalArgumentException {
		if ( paramName.equals( RANGE_PARAM ) || paramName.equals( SPACING_PARAM ) ) {
			try {
				int val = Integer.parseInt( value );
				if ( val < 1 ) throw new NumberFormatException();
				if ( paramName.equals( RANGE_PARAM ) ) {
					range = val;
					frontSideQueue.setRange( val );
					backSideQueue.setRange( val );
				}
				else {
					spacing = val;
					frontSideQueue.setMinSpacing( val );
					backSideQueue.setMinSpacing( val );
				}
			}
			catch ( NumberFormatException e ) {
				throw new IllegalArgumentException( "The \"" + paramName + "\" parameter must be set to an integer greater than zero." );
			}
		}
		else if ( paramName.equals( DEVIATION_PARAM ) ) {
			try {
				int val = Integer.parseInt( value );
				// Unlike Range and Spacing, zero is accepted here. With maxDeviation 0, no answer
				// ever changes a score, since neither score < lowest nor score > highest can hold.
				if ( val < 0 || val > MAX_ALLOWABLE_DEVIATION_SETTING ) throw new NumberFormatException();
				maxDeviation = val;
			}
			catch ( NumberFormatException e ) {
				throw new IllegalArgumentException( "The \"" + paramName + "\" parameter must be set to an integer between 0 and " + MAX_ALLOWABLE_DEVIATION_SETTING + "." );
			}
		}
		else
			throw new IllegalArgumentException( "The \"" + paramName + "\" parameter does not exist." );
	}

	public String getParameter( String paramName ) throws IllegalArgumentException {
		if ( paramName.equals( RANGE_PARAM ) )
			return String.valueOf( range );
		else if ( paramName.equals( SPACING_PARAM ) )
			return String.valueOf( spacing );
		else if ( paramName.equals( DEVIATION_PARAM ) )
			return String.valueOf( maxDeviation );
		else
			throw new IllegalArgumentException( "The \"" + paramName + "\" parameter does not exist." );
	}


	// Strategy implementation
	//////////////////////////////////////////////////
	private int prepareToScore( BasicFlashcard card, boolean correct, ScoreStrategyCardQueue queue ) {
		// getScore throws IllegalArgumentException for a card that is not in the queue, and
		// cardWasScored relies on that.
		int score = queue.getScore( card );
		int realDeviation = 0;
		if ( correct ) {
			int lowest = queue.getLowestScore();
			// When the lowest card's score plus 1 plus maxDeviation equals Integer.MAX_VALUE
			// exactly, every score in the queue is shifted by the negated half of lowest plus
			// highest before the step is chosen.
			if ( score == lowest && ( score + 1 + maxDeviation ) == Integer.MAX_VALUE )
				queue.adjustEveryScore( -( ( lowest + queue.getHighestScore() ) / 2 ) );
			// A correct answer raises the score only while it stays under maxDeviation above the
			// lowest. With lowest 0 and maxDeviation 5, a score of 4 becomes 5, but a score of 5
			// stays at 5.
			if ( score < lowest + maxDeviation )
				realDeviation = 1;
		}
		else {
			int highest = queue.getHighestScore();
			if ( score == highest && ( score - 1 - maxDeviation ) == Integer.MIN_VALUE )
				queue.adjustEveryScore( -( ( queue.getLowestScore() + highest ) / 2 ) );
			// A wrong answer mirrors this against the highest. With highest 3 and maxDeviation 5,
			// any score above -2 drops by one.
			if ( score > highest - maxDeviation )
				realDeviation = -1;
		}
		return realDeviation;
	}

	public void cardWasScored( BasicFlashcard card, boolean correct, boolean frontSide ) {
		// An unknown card makes getScore throw before either queue is touched; the empty catch
		// swallows the exception, so scoring such a card does nothing.
		try {
			int deviation = 0;
			if ( frontSide ) {
				deviation = prepareToScore( card, correct, frontSideQueue );
				// The other side's queue gets a zero step, so the card still moves into that
				// queue's recently-shown list.
				frontSideQueue.cardWasShown( card, deviation );
				backSideQueue.cardWasShown( card, 0 );
			}
			else {
				deviation = prepareToScore( card, correct, backSideQueue );
				frontSideQueue.cardWasShown( card, 0 );
				backSideQueue.cardWasShown( card, deviation );
			}
		}
		catch ( IllegalArgumentException e ) {
		}
	}

	public Flashcard getNextCard( boolean frontSide ) {
		if ( frontSide )
			return frontSideQueue.getNextCard();
		else
			return backSideQueue.getNextCard();
	}

	public void addCard( Flashcard card, int frontSideScore, int backSideScore ) {
		// Scores are stored exactly as given, with no check against maxDeviation.
		frontSideQueue.addCard( card, frontSideScore );
		backSideQueue.addCard( card, backSideScore );
	}

	public void addCard( Flashcard card ) {
		// A new card takes the lowest score in each side's own queue.
		frontSideQueue.addCard( card, frontSideQueue.getLowestScore() );
		backSideQueue.addCard( card, backSideQueue.getLowestScore() );
	}

	public boolean removeCard( Flashcard card ) {
		// The non-short-circuit | makes both queues drop the card. With ||, the back queue would
		// keep the card whenever the front queue found it.
		return ( frontSideQueue.removeCard( card ) | backSideQueue.removeCard( card ) );
	}

	public void removeAllCards() {
		frontSideQueue.removeAllCards();
		backSideQueue.removeAllCards();
	}

	public Flashcard[] getOrderFrontFirst() {
		// Returns null for an empty queue. Otherwise it returns the cards in ascending score
		// order, followed by the recently shown ones.
		return frontSideQueue.getOrder();
	}

	public Flashcard[] getOrderBackFirst() {
		return backSideQueue.getOrder();
	}

	/** Get the score of the front side of a given card. */
	public int getScoreOfFront( Flashcard card ) {
		// Throws IllegalArgumentException if the card is not in the queue.
		return frontSideQueue.getScore( card );
	}

	/** Get the score of the back side of a given card. */
	public int getScoreOfBack( Flashcard card ) {
		return backSideQueue.getScore( card );
	}

}
