/*
 * Keeps the cards in one list ordered from least to most recently scored, and serves the next card
 * at random from the front of that list. Scoring a card moves it to the back, and new cards also
 * join at the back, so the list works as a rotating queue. Range and Spacing limit how far into
 * the front the random pick may reach. The requested side is ignored.
 */
package com.syteza.engine.basic;

import com.syteza.engine.Flashcard;

import java.util.Random;
import java.util.Vector;

/** A queuing strategy that shows a randomly selected card picked from the
 * n least recently shown cards, where n can be configured.
 */
public class LeastRecentNextStrategy implements BasicQuizStrategy {

	private Random random = new Random();

	private int range = 2;

	private int spacing = 5;

	public static final String RANGE_PARAM = "Range";

	public static final String SPACING_PARAM = "Spacing";

	private Vector cards = new Vector();

	protected static final String NAME = "Show cards not seen recently";


	// Accessors
	//////////////////////////////////////////////////
	public String getName() {
		return NAME;
	}

	public String getDescription() {
		return "One of the cards least recently shown will be shown next.";
	}

	public String[] getParameters() {
		String[] paramList = { RANGE_PARAM, SPACING_PARAM };
		return paramList;
	}

	public String getParameterDescription( String paramName ) throws IllegalArgumentException {
		if ( paramName.equals( RANGE_PARAM ) )
			return "The next card shown will be one of the X least recently shown cards.  The \"" +
			RANGE_PARAM + "\" parameter defines the value of X.";
		else if ( paramName.equals( SPACING_PARAM ) )
			return "The minimum number of distinct cards that must be shown before any specific card is repeated.";
		else
			throw new IllegalArgumentException( "The \"" + paramName + "\" parameter does not exist." );
	}

	public void setParameter( String paramName, String value ) throws IllegalArgumentException {
		if ( paramName.equals( RANGE_PARAM ) || paramName.equals( SPACING_PARAM ) ) {
			try {
				int val = Integer.parseInt( value );
				// Values below 1 go into the same catch as unparsable text, so "0", "-3" and "abc"
				// all give the same IllegalArgumentException and leave both settings unchanged.
				if ( val < 1 ) throw new NumberFormatException();
				if ( paramName.equals( RANGE_PARAM ) )
					range = val;
				else
					spacing = val;
			}
			catch ( NumberFormatException e ) {
				throw new IllegalArgumentException( "The \"" + paramName + "\" parameter must be set to an integer greater than zero." );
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
		else
			throw new IllegalArgumentException( "The \"" + paramName + "\" parameter does not exist." );
	}


	// Simple front-side only strategy
	//////////////////////////////////////////////////
	public Flashcard getNextCard( boolean frontSide ) {
		int size = cards.size();
		if ( size == 0 )
			return null;
		else {
			int usableRange;
			// The pick is limited to the first min(range, size - spacing) cards, with a floor of
			// 1, so the spacing most recently scored cards are skipped when the deck allows it.
			// With 10 cards, spacing 5 and range 2, the index is 0 or 1. With 6 cards it is 0.
			// With 3 cards, size - spacing is -2 and the floor gives index 0.
			if ( range > ( size - spacing ) ) {
				usableRange = size - spacing;
				if ( usableRange < 1 )
					usableRange = 1;
			}
			else
				usableRange = range;
			// nextFloat is in [0, 1), so the product truncates to an index from 0 to usableRange -
			// 1.
			return (Flashcard)cards.get( (int)( random.nextFloat() * usableRange ) );
		}
	}

	public void addCard( Flashcard card ) {
		cards.add( card );
	}

	public boolean removeCard( Flashcard card ) {
		return cards.remove( card );
	}

	public void removeAllCards() {
		cards.clear();
	}

	public void cardWasScored( BasicFlashcard card, boolean correct, boolean frontSide ) {
		// Move the card to the end of the list... this keeps it in a queue
		if ( cards.remove( card ) )
			cards.add( card );
	}


	public Flashcard[] getOrder() {
		Flashcard[] orderedArray = new Flashcard[cards.size()];
		// The copy keeps queue order, least recently scored first.
		for ( int i = 0; i < orderedArray.length; i++ )
			orderedArray[i] = (Flashcard)cards.get( i );
		return orderedArray;
	}

}
