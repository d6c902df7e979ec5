package com.syteza.engine.basic;

import com.syteza.engine.Flashcard;
import com.syteza.engine.FlashcardDeck;
import com.syteza.engine.FlashcardEngine;
import com.syteza.engine.QuizStrategy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
* This class is the basic flashcard engine.
*/
public class BasicFlashcardEngine implements FlashcardEngine {
    /**
    * Returns a new, empty BasicFlashcardDeck.
    *
    * @return a new, empty BasicFlashcardDeck
    */
    public FlashcardDeck createDeck() {
        // Each deck comes with its own default CustomStrategy and two substrategies.
        return new BasicFlashcardDeck();
    } // createDeck

    /**
    * Returns a new, empty BasicFlashcard.
    * 
    * @return The new card
    */
    public Flashcard createCard() {
        // The new card has empty sides, zero scores and a reset time of now.
        return new BasicFlashcard();
    } // createCard

    /**
    * Loads a saved deck from disk.
    *
    * @param filename String denoting the file where it was saved to
    *
    * @return a BasicFlashcardDeck 
    *
    * @throws IOException if the file given denotes a directory or a file
    * that is of an improper format.
    * @throws FileNotFoundException if the file does not exist
    */
    public FlashcardDeck loadDeck(String filename) throws IOException {
        // A missing name is reported as IOException, not FileNotFoundException.
        if( null == filename || filename.equals("") ) {
            throw new IOException("No filename was specified.");
        } else {
            File f = new File(filename);
            try {
                // Check if this file exists or not.
                if(f.exists() ) {
                    // Ensure that it is a file and not a directory
                    if( f.isFile() ) {
                        // It is a file, so attempt to load its contents.
                        FlashcardFileLoader loader = new FlashcardFileLoader(f);

                        // If it makes it this far, the file is valid, and has loaded.

                        BasicFlashcardDeck newDeck = new BasicFlashcardDeck();
                        // The flag records whether the loaded strategy replaced the default, which
                        // decides how the cards are added below.
                        boolean notifiedStrats = false;

                        // See if the strategy is valid
                        BasicQuizStrategy strategy = loader.getStrategy();
                        // Is it valid? If so, add it to the deck.
                        if (strategy != null && (strategy instanceof BasicAggregateStrategy)) {
                            // This will not throw an exception!
                            newDeck.setStrategy((BasicAggregateStrategy) strategy);
                            // setStrategy sends the deck's cards to the new strategy, but the deck
                            // is still empty at this point, so the loaded strategy gets no cards
                            // from it.
                            notifiedStrats = true;
                        } else {
                            // The strategy wasn't instantiated, or it was faulty, so the
                            // default strategy must be given the cards.
                            notifiedStrats = false;
                        }

                        // Get the cards
                        BasicFlashcard[] flashcardsInDeck = loader.getFlashcards();
                        // Null from the loader means there are no cards, and the deck stays empty.
                        if (null != flashcardsInDeck) {
                            // The cards are not passed to the loaded strategy here; that strategy
                            // only knows the cards it was given while loading.
                            if (notifiedStrats) {
                                // add the cards without passing them to the loaded strategy.
                                for (int i = 0; i < flashcardsInDeck.length; i++) {
                                    // Only the deck gets the card and its listener; the strategy
                                    // is not told.
                                    newDeck.addCardWithoutNotifyingStrategy(flashcardsInDeck[i]);
                                }
                            } else {
                                // Use the safer way.
                                for (int i = 0; i < flashcardsInDeck.length; i++) {
                                    // addCard sends each card to the default strategy and both of
                                    // its substrategies.
                                    newDeck.addCard(flashcardsInDeck[i]);
                                }
                            }
                        }

                        // The saved index is checked against the deck as actually loaded, so an
                        // index out of range falls back to 0.
                        int i = loader.getStartingIndex();

                        // If it is an invalid index, then i is too long or too short.
                        if (i < 0 || i >= newDeck.size()) {
                            // zero it.
                            i = 0;
                        }

                        // An empty deck has no valid starting index.
                        if (newDeck.size() > 0) {
                            // On an empty deck setStartingIndex would throw, so the call is
                            // skipped and getStartingIndex returns -1 later.
                            newDeck.setStartingIndex(i);
                        }

                        // The file is only read; nothing is written back to disk.
                        return newDeck;
                    } else {
                        // It's a directory, so throw an IOException
                        throw new IOException(filename + " is not a file.");
                    } // else
                } else {
                    // The file does not exist.
                    throw new FileNotFoundException("File not found: " + filename);
                } // inner else
            } catch (SecurityException e) {
                // the operating system will not allow access to the file.
                throw new IOException("The operating system has denied read access to " + filename + ".");
            } catch (FileNotFoundException e) {
                // FileNotFoundException is a subclass of IOException, so it must be caught before
                // the next clause or it would be rewrapped and lose its type.
                throw e;
            } catch (IOException e) {
                // The rewrapped message keeps the original text but not its cause.
                throw new IOException("An error occurred while trying to load the specified file.  " + e.getMessage());
            }
        }
    } // loadDeck

    /**
    * This returns all of the strategies this flashcard engine
    * supports.
    *
    * @return The array of Strings that denote the strategies
    */
    public String[] getAvailableStrategies() {
        //! WARNING: If this method is modified, createStrategy must also be modified.
        return new String[] {
            "Show cards not seen recently",
            "Show Random Cards",
            "Concentrate on the harder cards",
            CustomStrategy.NAME
        };
    } // getAvailableStrategies

    /**
    * This creates a strategy that takes the name as its input,
    * and returns the strategy or throws an IllegalArgumentException.
    *
    * @param name The name identifying the strategy
    * @return The strategy created
    * @throws IllegalArgumentException if the name does not match the
    * name of any supported strategy
    * @see #getAvailableStrategies
    */
    public QuizStrategy createStrategy(String name) throws IllegalArgumentException {
        // Use name to call the appropriate constructor.  The strings MUST match the ones
        // returned by getAvailableStrategies().
        if (name.equals("Show cards not seen recently")) { 
            // The strings are compared exactly, case included; name must not be null, or equals
            // throws NullPointerException.
            return new LeastRecentNextStrategy();
        } else if (name.equals("Show Random Cards")) {
            return new RandomCardStrategy();
        } else if (name.equals("Concentrate on the harder cards")) {
            return new RelativeScoreStrategy();
        } else if (name.equals(CustomStrategy.NAME)) {
            return new CustomStrategy();
        } else {
            // Any other name, including a difference only in case, is refused.
            throw new IllegalArgumentException( "The specified strategy is not supported by this flashcard engine." );
        }
    } // createStrategy
}
