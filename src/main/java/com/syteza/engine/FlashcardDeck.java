package com.syteza.engine;

import java.io.IOException;

/**
* This holds a collection of flashcard objects.
*/
public interface FlashcardDeck {
    /**
    * This returns the number of flashcards in this deck.
    *
    * @return the number of flashcards in this deck.  This method should
    * never return a negative number.
    *
    * @see #getCard
    */
    public int size();

    /**
    * This returns the flashcard at the given index value;
    * All deck objects must be indexed, from 0 to n-1.  If the
    * index parameter is out of bounds, this method must return null.
    *
    * @param index the index of the card to be returned;
    *
    * @return the card in the specified index.  If the index is out of
    * bounds, this method must return null.
    *
    * @see #getIndex
    * @see #size
    */
    public Flashcard getCard(int index);

    /**
    * This returns the index associated with the given flashcard.
    *
    * @param flashcard a reference to a flashcard which the caller wishes 
    * to know the index of.
    * 
    * @return an integer between 0 and n-1 (where n is the size of the deck)
    * that is the same integer that will return the same flashcard object in
    * getCard( int ).  If the given flashcard does not belong to the deck, then
    * negative one (-1) must be returned.  This could also occur if flashcard
    * has the same contents as another flashcard in the deck, but does not 
    * actually represent that same card.
    *
    * @see #getCard
    */
    public int getIndex(Flashcard flashcard);

    /**
    * This removes a flashcard from the deck.
    *
    * @param flashcard the flashcard that needs to be removed from this deck.
    *
    * @return the index of the now-removed card, or else -1 if the deck
    * did not contain this card.
    *
    * @see #addCard
    */
    public int removeCard(Flashcard flashcard);

    /**
    * This removes a flashcard from the deck.
    *
    * @param index the index of the card that needs to be removed from this
    * deck.
    *
    * @return the card that had been at this index, or else null if the
    * index passed was not in the range [0..n-1].
    *
    * @see #addCard
    * @see #size
    */
    public Flashcard removeCard(int index);

    /**
    * This adds a new card to the deck, such that the returned index
    * must be the same as the index in getCard() associated with the
    * newly added card.
    *
    * @param flashcard the new card to be added to this deck.
    *
    * @return the added card's index.
    *
    * @see #removeCard
    */
    public int addCard(Flashcard flashcard) throws IllegalArgumentException;

    /**
    * This adds a new card to a specific index position within the
    * deck.  The position is a numeric one: 0 <= index <= size.
    *
    * @param flashcard the new card to be added to this deck.
    * @param index the place to add this card.  A value of 0 means
    * the card is to be added to the beginning of the deck, a value of
    * 1 means that the new card should follow the card currently at
    * index 0, etc.
    *
    * @throws IllegalArgumentException if the index is not in the range
    * [0..size()].
    * 
    * @see #removeCard
    */
    public void addCard(Flashcard flashcard, int index) throws IllegalArgumentException;

    /**
    * This assigns the strategy to use when deciding which cards to show during 
    * a quiz.
    *
    * @param strategy a strategy that provides the logic for deciding which
    * card to show next in the quiz.  If this is null, the previous strategy
    * must be removed, but no new one to take its place will be added.  An
    * IllegalArgumentException must be thrown if the specified strategy is not
    * natively able to function with the flashcard deck this method is being
    * called from, or if it is not able to process the flashcards housed by the
    * deck.
    *
    * @see #getStrategy
    * @see #getNextCardInQuiz
    */
    public void setStrategy(AggregateStrategy strategy) throws IllegalArgumentException;

    /**
    * This returns the strategy being used when deciding which card to show in
    * a quiz.  This will return null if no strategy has been set yet.
    *
    * @return the strategy being used.
    *
    * @see #setStrategy
    * @see #getNextCardInQuiz
    */
    public AggregateStrategy getStrategy();

    /**
    * This is used by a FlashcardQuiz whenever it wants to know which card
    * to show next to the user.  If no strategy has been set, then this
    * must return null.
    *
    * @see #setStrategy
    * @see #getStrategy
    *
    * @return the next card to be shown to the user, or else null if no
    * strategy has been specified for this deck.  An instance of the strategy
    * set with this deck must use the results of this call in order to know
    * which card to show in the next quiz.  This method needn't (and perhaps
    * shouldn't) be synchronized, but in order to avoid giving any flashcard a
    * disproportionately high priority, changes to the order of the cards in the
    * set assigned to the currently active strategy must be blocked until this
    * method completes a full operation.
    */
    public Flashcard getNextCardInQuiz(boolean front);

    /**
    * Saves the deck to disk in a specially-coded text format.
    *
    * @param filename the filename to be used
    * @throws IOException if and only if an IO error occurred while trying
    * to open the given file for SAVE.
    */
    public void save(String filename) throws IOException;

    /**
    * Returns the index of the card last shown to the user.
    * Whether that index is still valid is the responsibility
    * of the user of this method.
    * 
    * @return the value last sent to setStartingIndex()
    * If the deck is completely empty, the method must return -1.
    * @see #setStartingIndex
    */
    public int getStartingIndex();
 
    /**
    * Sets the index of the card to bring up in case of
    * a user wishing to resume the last quiz.
    *
    * @param startingIndex the index to start from
    *
    * @throws IllegalArgumentException if startingIndex
    * is out of range (must be an integer between 0 and size()-1
    * inclusive)
    *
    * @see #getStartingIndex
    */
    public void setStartingIndex(int startingIndex) throws IllegalArgumentException;
}
