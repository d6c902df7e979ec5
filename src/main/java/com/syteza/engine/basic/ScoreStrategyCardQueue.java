/*
 * Holds one side's cards with integer scores in two lists: spacingList keeps recently shown cards
 * oldest first, and orderedList keeps the remaining cards sorted by ascending score. Adding or
 * showing a card appends it to spacingList. synchronizeSpacingAndOrderedLists then moves the
 * oldest overflow into its sorted place, so a card waits for spacing other cards before it can be
 * drawn again. getNextCard draws at random from the range lowest, or highest, scores in
 * orderedList.
 */
package com.syteza.engine.basic;

import com.syteza.engine.Flashcard;

import java.util.Random;
import java.util.Vector;

/** Card queue used by the <code>RelativeScoreStrategy</code>.
 * For internal use only.
 */
public class ScoreStrategyCardQueue {

	private int range;

	private int spacing;

	private Random random = new Random();

	private boolean lowestScoresFirst = true;

	/**
	 * Sorted by ascending score; among equal scores, earlier inserts come first.
	 */
	Vector orderedList = new Vector();

	/**
	 * Oldest shown entry at index 0, with at most spacing entries after each sync.
	 */
	Vector spacingList = new Vector();

	public ScoreStrategyCardQueue( int range, int spacing, boolean lowestScoresFirst ) {
		this.range = range;
		this.spacing = spacing;
		this.lowestScoresFirst = lowestScoresFirst;
	}

	public int getRange() {
		return range;
	}

	public void setRange( int range ) throws IllegalArgumentException {
		if ( range < 1 ) throw new IllegalArgumentException( "The range must be greater than zero" );
		this.range = range;
	}

	public int getMinSpacing() {
		return spacing;
	}

	public void setMinSpacing( int spacing ) throws IllegalArgumentException {
		if ( spacing < 1 ) throw new IllegalArgumentException( "The minimum spacing must be greater than zero." );
		// The lists are not rebalanced here. Lowering spacing leaves extra entries in spacingList
		// until the next addCard, removeCard or cardWasShown.
		this.spacing = spacing;
	}

	public void addCard( Flashcard card, int initialScore ) {
		CardWithScore temp = new CardWithScore( card, initialScore );
		// A new card counts as just shown. With spacing 5, adding cards A to G leaves C to G in
		// spacingList, and A and B in orderedList.
		spacingList.add( temp );
		synchronizeSpacingAndOrderedLists();
	}

	public boolean removeCard( Flashcard card ) {
		boolean found;
		int index = indexOf( card, spacingList );
		if ( index == -1 ) {
			index = indexOf( card, orderedList );
			if ( index == -1 )
				found = false;
			else {
				orderedList.remove( index );
				found = true;
			}
		}
		else {
			spacingList.remove( index );
			found = true;
		}
		synchronizeSpacingAndOrderedLists();
		return found;
	}

	public void removeAllCards() {
		spacingList.clear();
		orderedList.clear();
	}

	public int getScore( Flashcard card ) throws IllegalArgumentException {
		int index = indexOf( card, spacingList );
		if ( index == -1 ) {
			index = indexOf( card, orderedList );
			if ( index == -1 )
				throw new IllegalArgumentException( "The specified flashcard could not be found in this queue." );
			else
				return ( ( CardWithScore )orderedList.get( index ) ).getScore();
		}
		else
			return ( ( CardWithScore )spacingList.get( index ) ).getScore();
	}

	public void setScore( Flashcard card, int score ) throws IllegalArgumentException {
		int index = indexOf( card, spacingList );
		if ( index == -1 ) {
			index = indexOf( card, orderedList );
			if ( index == -1 )
				throw new IllegalArgumentException( "The specified flashcard could not be found in this queue." );
			else {
				// A card in orderedList is reinserted so the list stays sorted. A card in
				// spacingList is only updated, and it is sorted when it later moves over.
				CardWithScore temp = ( CardWithScore )orderedList.remove( index );
				temp.setScore( score );
				insertIntoOrderedList( temp );
			}
		}
		else
			( ( CardWithScore )spacingList.get( index ) ).setScore( score );
	}

	public Flashcard getNextCard() {
		// Clamp locally so the configured range survives while the ordered list is small
		int usableRange = range;
		if ( usableRange > orderedList.size() ) usableRange = orderedList.size();
		// With orderedList empty, the least recently shown card is returned. A queue with no cards
		// at all makes spacingList.get(0) throw ArrayIndexOutOfBoundsException.
		if ( usableRange == 0 )
			return ( ( CardWithScore )spacingList.get( 0 ) ).getCard();
		int index = ( int )( random.nextFloat() * usableRange );
		// With range 2, the index is 0 or 1, giving the two lowest scores. When lowestScoresFirst
		// is false, the same index counts back from the end.
		if ( lowestScoresFirst )
			return ( ( CardWithScore )orderedList.get( index ) ).getCard();
		else
			return ( ( CardWithScore )orderedList.get( orderedList.size() - 1 - index ) ).getCard();
	}

	public void cardWasShown( Flashcard card ) {
		cardWasShown( card, 0 );
	}

	public void cardWasShown( Flashcard card, int deviation ) {
		CardWithScore cardCopy = null;
		int index = indexOf( card, spacingList );
		if ( index == -1 ) {
			index = indexOf( card, orderedList );
			if ( index != -1 ) {
				cardCopy = ( CardWithScore )orderedList.remove( index );
			}
		}
		else {
			cardCopy = ( CardWithScore )spacingList.remove( index );
		}
		// A card in neither list is ignored; otherwise its score is adjusted before it goes to the
		// back of spacingList.
		if ( null != cardCopy ) {
			adjustCardScore( cardCopy, deviation );
			spacingList.add( cardCopy );
			synchronizeSpacingAndOrderedLists();
		}
	}

	public int getLowestScore() {

		int lowest;
		// orderedList is sorted, so its first entry is its minimum and only spacingList needs
		// scanning. An empty queue reports 0.
		if ( orderedList.size() > 0 )
			lowest = ( ( CardWithScore )orderedList.get( 0 ) ).getScore();
		else if ( spacingList.size() > 0 )
			lowest = ( ( CardWithScore )spacingList.get( 0 ) ).getScore();
		else
			lowest = 0;
		for ( int i = 0; i < spacingList.size(); i++ ) {
			int temp = ( ( CardWithScore )spacingList.get( i ) ).getScore();
			if ( temp < lowest )
				lowest = temp;
		}
		return lowest;
	}

	public int getHighestScore() {
		int highest;
		if ( orderedList.size() > 0 )
			highest = ( ( CardWithScore )orderedList.get( orderedList.size() - 1 ) ).getScore();
		else if ( spacingList.size() > 0 )
			highest = ( ( CardWithScore )spacingList.get( 0 ) ).getScore();
		else
			highest = 0;
		for ( int i = 0; i < spacingList.size(); i++ ) {
			int temp = ( ( CardWithScore )spacingList.get( i ) ).getScore();
			if ( temp > highest )
				highest = temp;
		}
		return highest;
	}

	/**
	 * A uniform, saturating shift keeps orderedList sorted, so no reinsertion is needed.
	 */
	public void adjustEveryScore( int deviation ) {
		for ( int j = 0; j < spacingList.size(); j++ ) {
			adjustCardScore ( ( CardWithScore )spacingList.get( j ), deviation );
		}
		for ( int j = 0; j < orderedList.size(); j++ ) {
			adjustCardScore ( ( CardWithScore )orderedList.get( j ), deviation );
		}
	}

	private void adjustCardScore ( CardWithScore card, int deviation ) {
		int score = card.getScore();
		// This is a saturating add: Integer.MAX_VALUE - 1 raised by 5 becomes Integer.MAX_VALUE
		// instead of wrapping negative.
		if ( deviation > 0 && score > Integer.MAX_VALUE - deviation )
			card.setScore( Integer.MAX_VALUE );
		else if ( deviation < 0 && score < Integer.MIN_VALUE - deviation )
			card.setScore( Integer.MIN_VALUE );
		else
			card.setScore( score + deviation );
	}

	private void synchronizeSpacingAndOrderedLists() {
		while ( spacingList.size() > spacing ) {
			CardWithScore temp = ( CardWithScore )spacingList.remove( 0 );
			insertIntoOrderedList( temp );
		}
	}

	private void insertIntoOrderedList( CardWithScore card ) {
		int i = 0;
		boolean done = false;
		// Finds the first strictly greater score. The loop's i++ runs once more after done is set,
		// hence the i--. With scores 1, 3, 3, 5, inserting 3 lands at index 3, after the existing
		// 3s.
		for ( i = 0; !done && i < orderedList.size(); i++ ) {
			if ( ( ( CardWithScore )orderedList.get( i ) ).getScore() > card.getScore() )
				done = true;
		}
		if ( done ) i--;
		orderedList.add( i, card );
	}

	private int indexOf( Flashcard card, Vector list ) {
		int i = 0;
		boolean done = false;
		for ( i = 0; !done && i < list.size(); i++ ) {
			// Matches by reference rather than equals, and returns only the first match.
			if ( ( ( CardWithScore )list.get( i ) ).getCard() == card )
				done = true;
		}
		if ( done )
			return i - 1;
		else
			return -1;
	}

	public Flashcard[] getOrder() {
		// Returns null rather than an empty array. The order does not depend on lowestScoresFirst.
		if ( ( orderedList.size() + spacingList.size() ) == 0 )
			return null;
		Flashcard[] returnVal = new Flashcard[orderedList.size() + spacingList.size()];
		for ( int i = 0; i < orderedList.size(); i++ ) {
			returnVal[i] = ( ( CardWithScore )orderedList.get( i ) ).getCard();
		}
		for ( int i = 0; i < spacingList.size(); i++ ) {
			returnVal[i + orderedList.size()] = ( ( CardWithScore )spacingList.get( i ) ).getCard();
		}
		return returnVal;
	}

	/**
	 * Pairs a card with its mutable score; the same entry moves between the two lists as the card
	 * is shown.
	 */
	private class CardWithScore {
		Flashcard card;
		int score;
		public CardWithScore( Flashcard card, int initialValue ) {
			this.card = card;
			score = initialValue;
		}
		public Flashcard getCard() {
			return card;
		}
		public int getScore() {
			return score;
		}
		public void setScore( int newScore ) {
			score = newScore;
		}
	}

}
