package com.syteza.engine.basic;

/**
* This interface is implemented by objects that want to be told when a
* BasicFlashcard is scored, such as decks and quiz strategies.
*
* @see BasicFlashcard#addListener
*/
public interface FlashcardListener {
    /**
    * Called by the flashcard after it has counted a right or wrong answer.
    *
    * @param flashcard the flashcard that was just scored
    * @param right true if the user answered correctly, false if wrongly
    * @param front true if the front of the card was shown, false if the back
    */
    public void cardWasScored(BasicFlashcard flashcard, boolean right, boolean front);
}
