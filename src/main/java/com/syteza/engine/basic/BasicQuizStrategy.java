package com.syteza.engine.basic;

import com.syteza.engine.Flashcard;
import com.syteza.engine.QuizStrategy;

/**
* This interface describes simple quiz strategy objects, and the methods that
* they must implement.  It does nothing more than define the methods that all
* basic strategies must implement in order to function with basic (and presumably
* standard) flashcards.
*/
public interface BasicQuizStrategy extends QuizStrategy, FlashcardListener {

    /**
    * Returns a new flashcard for this quiz.
    *
    * @param front if true, the strategy should return a card that will be 
    * meant to start with the front side shown.
    * 
    * @return a new flashcard for this quiz.  This method should never return 
    * the same flashcard twice in a row.
    */
    public Flashcard getNextCard(boolean front);

    /**
    * Adds a flashcard to this strategy's pseudo-deck.
    *
    * <P>The strategy must retain the flashcard add indexes that
    * correspond to the correct ordering of the flashcards in the deck.
    * That way, the deck's getIndex() method will always return a
    * value that is correct with respect to the state that the
    * FlashcardDeck was in when the flashcard was last
    * returned by getNextCardInQuiz( boolean ).
    *
    * @param flashcard the flashcard that is to be added to this deck.
    * Can be any kind of flashcard, but normally will be an object of the
    * flashcard class normally used for the deck using the strategy.
    */
    public void addCard(Flashcard flashcard);

    /**
    * Removes a flashcard from this strategy's 
    * pseudo-deck.<P>
    * 
    * The strategy must shift back the indexes of all objects whose index 
    * exceeds the value of the removed card.
    *
    * @param flashcard the flashcard to remove
    * @return true only if the flashcard was removed from the deck, or else 
    * false if the specified card is not in this deck.
    */
    public boolean removeCard(Flashcard flashcard);

    /**
    * Removes all cards in this strategy's pseudo-version of the deck, and 
    * performs the necessary cleanup for the strategy to properly handle future 
    * use.
    */
    public void removeAllCards();
}
