package com.syteza.engine;

import java.io.IOException;

/**
* This interface represents the factory class,
* creating Flashcards, FlashcardDecks, and QuizStrategies.
*/
public interface FlashcardEngine {
    /**
    * Creates an empty deck.
    * @return a new flashcard deck
    */
    public FlashcardDeck createDeck();

    /**
    * Creates an empty flashcard.
    * 
    * @return a new flashcard
    */
    public Flashcard createCard();

    /**
    * Loads a deck from a file.
    *
    * @param filename the file to load in from
    * @return the deck created
    * @throws java.io.FileNotFoundException if the file does not exist
    * @throws IOException if an IO error occurred
    */
    public FlashcardDeck loadDeck(String filename) throws IOException;

    /**
    * Returns the array of all available strategies 
    * to use with this engine.
    * 
    * @return an array of Strings.  These strings should be 
    * unique and easily human-readable, so that 
    * user interfaces can display them.
    */
    public String[] getAvailableStrategies();

    /**
    * Creates a new strategy
    *
    * @param name the name of a strategy, as 
    * returned by getAvailableStrategies()
    * 
    * @return a new strategy instance
    *
    * @throws IllegalArgumentException if the
    * specified strategy name is not part
    * of the array of available strategies
    *
    * @see #getAvailableStrategies
    */
    public QuizStrategy createStrategy(String name) throws IllegalArgumentException;
}
