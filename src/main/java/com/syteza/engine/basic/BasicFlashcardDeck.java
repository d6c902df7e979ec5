package com.syteza.engine.basic;

import com.syteza.engine.AggregateStrategy;
import com.syteza.engine.Flashcard;
import com.syteza.engine.FlashcardDeck;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Vector;

/**
* This class holds a group of flashcards in a Vector, and uses an
* aggregate strategy to select which one to display next.
*/
public class BasicFlashcardDeck implements FlashcardDeck, FlashcardListener {
    /**
    * This is the Vector object used to deposit all the cards in this deck.
    */
    Vector deck;

    /**
    * This is the strategy in use by this flashcard deck.
    */
    BasicAggregateStrategy strategy;

    /**
    * This is the index of the card that was last show to the user.
    * If the deck is empty, this value is meaningless.
    */
    int startingIndex;

    /**
    * This bsic constructor sets the deck to be completely empty.
    */
    public BasicFlashcardDeck() {
        // Every deck starts with a CustomStrategy holding two substrategies at weights 5 and 1;
        // the first is picked about 5 times in 6.
        deck = new Vector();
        strategy = new CustomStrategy();
        startingIndex = -1;
        // Add two substrategies
        strategy.addStrategy(new RelativeScoreStrategy(), 5);
        strategy.addStrategy(new LeastRecentNextStrategy(), 1);
    } // BasicFlashcardDeck

    /**
    * This method exists as an implementation of the Deck interface.
    * 
    * @return deck.size()
    */
    public int size() {
        // The deck's size is the size of the Vector, so it is never negative.
        return deck.size();
    }

    /**
    * This method exists as an implementation of the Deck interface.
    *
    * @return the card in the specified position, as an instance of
    * the basic Flashcard class.
    */
    public Flashcard getCard(int index) {
        // f stays null when the index is out of range, which gives the interface's null result.
        Flashcard f = null;
        try {
            // Vector.get throws ArrayIndexOutOfBoundsException for a bad index; the catch below
            // turns that into a null return.
            f = (Flashcard) deck.get(index);
        } catch( ArrayIndexOutOfBoundsException e ) {
            // don't do anything
        }
        return f;
    }

    /**
    * This method exists as an implementation of the Deck interface.  
    *
    * @return the Vector's indexOf method applied to the given object.
    */
    public int getIndex(Flashcard flashcard) {
        // indexOf uses equals; BasicFlashcard does not override it, so only the same object
        // matches, never a card with equal contents.
        return deck.indexOf(flashcard);
    }

    /**
    * This method exists as an implementation of the Deck interface.
    *
    * @return the index of the card removed.
    */
    public int removeCard(Flashcard flashcard) {
        // Get the index
        int index = deck.indexOf(flashcard);
        // Is it valid? I.e., is the flashcard actually part of the deck?
        if( index != -1 ) {
            ( (BasicFlashcard) flashcard ).removeListener(this);
            // The listener is removed first, so the card stops reporting scores to this deck.
            deck.remove(flashcard);
            // The strategy has to drop the card too, or a later quiz could still show a card that
            // is no longer in the deck.
            strategy.removeCard(flashcard);
        }
        // Return the index
        return index;
    }

    /**
    * This method exists as an implementation of the Deck interface.
    *
    * @return the card that had been at the specified index.
    */
    public Flashcard removeCard(int index) {
        // f stays null when the index is out of range, which gives the interface's null result.
        Flashcard f = null;
        try {
            // Vector.remove throws ArrayIndexOutOfBoundsException for a bad index, which the catch
            // below turns into a null return.
            f = (Flashcard) deck.remove(index);
            
            // If a null was ever stored at this index, the listener and strategy steps are
            // skipped.
            if (null != f) {
                // the card was valid, so disconnect it from the listeners.
                ((BasicFlashcard) f).removeListener(this);
                // You took the card, so I'll take it out of the quiz.
                strategy.removeCard(f);
            }
        } catch(ArrayIndexOutOfBoundsException e) {
            // return null, since the index is out of bounds
        }
        // The removed card, or null if the index was out of range.
        return f;
    }

    /**
    * This method exists as an implementation of the deck interface.
    *
    * @throws IllegalArgumentException if the flashcard is not an instance
    * of a compatible class.
    */
    public int addCard(Flashcard flashcard) throws IllegalArgumentException {
        // If this flashcard uses the basic flashcard interface, its valid:
        if (flashcard instanceof BasicFlashcard) {
            // Add the basic flashcard, and notify the currently active strategy.
            deck.add(flashcard);

            // Take care of the listeners
            ((BasicFlashcard) flashcard).addListener(this);
            // Pass it to the stratey, must be done after adding the card.
            strategy.addCard(flashcard);

            // indexOf finds the first match; if the same card object was added twice, this is the
            // earlier index, not the position just appended.
            return deck.indexOf(flashcard);
        // OTHERWISE, throw because it could NOT be added.
        } else {
            // Only BasicFlashcard can take this deck as a listener, so other Flashcard types are
            // refused here.
            throw new IllegalArgumentException("This flashcard is not an instance of a compatible class.");
        }
    } // addCard

    /**
    * This adds a basic flashcard without notifying any of the 
    * CURRENT active strategies.  It's only used for batch-loads
    * of a large number of cards to achieve greater efficiency.
    * 
    * @param flashcard the flashcard (already confirmed to be an instance
    * of this class) to be added to this deck.
    */
    protected void addCardWithoutNotifyingStrategy( BasicFlashcard flashcard ) {
        // Add the basic flashcard
        deck.add(flashcard);

        // Take care of the listeners
        flashcard.addListener(this);
    }

    /**
    * This method exists as an implementation of the Deck interface.  It takes
    * the given flashcard and adds it at the given place in this deck.
    *
    * @param f the flashcard that is to be added to the given index
    * 
    * @param index the numeric position to add the given flashcard.
    *
    * @throws IllegalArgumentException if index is less than 0 or greater than
    * the number of elements in the deck, or if the flashcard is not an instance
    * of a compatible class.
    */
    public void addCard(Flashcard f, int index) throws IllegalArgumentException {
        // ensure the card and the index are valid
        if (false == ( f instanceof BasicFlashcard ) ) {
            // The type is checked before the index, so an incompatible card is refused whatever
            // index is given.
            throw new IllegalArgumentException("This flashcard is not an instance of a compatible class.");
        } else if (index >= 0 && index <= deck.size()) {
            // put the card to where its supposed to go, and notify the deck.
            deck.add(index, f);
            // Take care of the listeners
            ((BasicFlashcard) f).addListener(this);
            // Pass it to the stratey, must be done after adding the card.
            strategy.addCard(f);
        } else {
            // The accepted range is 0 to size() inclusive, so the index equal to the size appends
            // the card.
            throw new IllegalArgumentException("The value for the index must be between 0 and one less than the size of the deck.");
        }
    }

    /**
    * This method exists as an implementation of the Deck interface.
    *
    * @param strategy a BasicAggregateStrategy
    * @throws IllegalArgumentException if the strategy is not an
    * instance of a compatible class.
    */
    public void setStrategy(AggregateStrategy strategy) throws IllegalArgumentException {
        // null also fails instanceof, so a null strategy throws here as well.
        if (false == strategy instanceof BasicAggregateStrategy) {
            throw new IllegalArgumentException("The specified strategy is not an instance of a compatible class.");
        } else  {
            // Because of the check above this test is always true.
            if (null != strategy) {
                this.strategy = (BasicAggregateStrategy) strategy;
                // Every existing card is passed to the new strategy through addCard, which in
                // CustomStrategy also sends it to each substrategy.
                for (int i = 0; i < deck.size(); i++) {
                    this.strategy.addCard((Flashcard) deck.get(i));
                }
            }
        }
        // The earlier strategy is replaced but not told to drop its cards.
        return;
    }

    /**
    * This method exists as an implementation of the Deck interface.
    *
    * @return the basic strategy used to decide which card to show during
    * quizzes.
    */
    public AggregateStrategy getStrategy() {
        // Never null for this class, because the constructor installs a CustomStrategy and
        // setStrategy refuses null.
        return strategy;
    }

    /**
    * This method exists as an implementation of the Deck interface.  It
    * lets the current strategy pick the next card.
    */
    public Flashcard getNextCardInQuiz(boolean front) {
        // The choice is left entirely to the strategy; CustomStrategy returns null when it holds
        // no cards and has no substrategy weight.
        return strategy.getNextCard(front);
    }

    /**
    * This method notifies the currently active flashcard strategy with respect
    * to this deck that the given flashcard was scored.  This method exists as
    * an implementation of the FlashcardListener interface.
    *
    * @see #addCard
    * @see BasicQuizStrategy#getNextCard
    */
    public void cardWasScored(BasicFlashcard flashcard, boolean right, boolean front) {
        // Just pass it on.
        strategy.cardWasScored(flashcard, right, front);
    }

    /**
    * This saves the deck to disk in a specially-coded text format.
    *
    * @param filename the filename to be used
    *
    * @throws IOException if an IO error occurred while trying to save to disk
    */
    public void save(String filename) throws IOException {
        // Ensure the filename passed was okay
        if( null == filename || filename.equals("") ) {
            // A null or empty name is refused before any file is created or deleted.
            throw new IOException("No filename was specified.");
        }
        // It isn't a null pointer or an empty String, so its okay.
        File f = new File( filename );
        // The deck is written to a file beside the old save and then moved over it, so a failure
        // partway through saving leaves the earlier save in place.
        File written = new File( filename + ".tmp" );
        String errorMessage = createOrOverwrite(written, filename);
        if (null == errorMessage) {
            try {
                // The cards are copied out into an array in deck order, so the saved order matches
                // the deck's indexes.
                BasicFlashcard[] cards = new BasicFlashcard[deck.size()];
                for (int i = 0; i < cards.length; i++) { 
                    cards[i] = (BasicFlashcard) deck.get(i);
                }
                // This saves the stored startingIndex field directly, not the corrected value that
                // getStartingIndex returns.
                FlashcardFileLoader.saveToDisk(written, startingIndex, cards, strategy);
                Files.move(written.toPath(), f.toPath(), StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException e) {
                written.delete();
                // The original IOException's message is replaced by this message and is not
                // carried over.
                throw new IOException("An IO error occurred while saving to " + filename);
            }
        } else {
            // Something went wrong.
            throw new IOException(errorMessage);
        }
    } // save

    /**
    * This method handles overwriting or creating the file specified and returns
    * an error message if something goes wrong.
    *
    * @param f a File object handle to open a stream to.  This File will be
    * overwritten if f denotes a real file.
    * @param filename the name of the file
    * @return a String containing the proper error message, or else null
    * if an error didn't occur.
    */
    private String createOrOverwrite(File f, String filename) {
        // Whether an error occurred.
        boolean errorOccurred = false;
        // This is the error message that will be returned.
        String errorMessage = null;
        // See if the file specified already exists.
        try {
            // Checking exists, isFile and delete can throw SecurityException, which is reported
            // below as denied read access.
            if (f.exists()) {
                if (f.isFile() ) {
                    // Overwrite the file.
                    try {
                        // The result of delete is ignored; if the file stays, createNewFile just
                        // returns false and no error is reported.
                        f.delete();
                    } catch (SecurityException e) {
                        errorMessage = "The operating system has denied access to overwrite " + filename + '.';
                        // The flag stops the create step when the path could not be cleared.
                        errorOccurred = true;
                    } // catch
                } else {
                    // the specified path is not a regular file
                    errorMessage = filename + " is not a file.";
                    // A directory or other non-file path is never deleted.
                    errorOccurred = true;
                } // inner else
            } // if
        } catch (SecurityException e) {
            // Any SecurityException thrown while checking the path is reported as a read denial.
            errorMessage = "The operating system has denied read access to " + filename + '.';
            errorOccurred = true;
        }
        if (!errorOccurred) {
            // Now actually create the file (or re-create on top of one being deleted).
            // wrap in a try block to catch IOExceptions and SecurityExceptions, because
            // the user might not be able to write to the file.
            try {
                // The boolean result is ignored; an existing file is left in place and is not
                // treated as an error.
                f.createNewFile();
            } catch (SecurityException e) {
                errorMessage = "The operating system has denied write access to save data in " + filename + '.';
            } catch (IOException e) {
                errorMessage = "An IO error occurred while initializing " + filename + " for SAVE.";
            }
        }
        // Null means the file exists and can be written.
        return errorMessage;
    }

    /**
    * Returns the index of the card last shown to the user.
    * Whether that index is still valid is the responsibility
    * of the user of this method.
    * 
    * @return the value last sent to setStartingIndex()
    * 
    * @see #setStartingIndex
    */
    public int getStartingIndex() {
        // check if the deck is empty.
        if (size() == 0) {
            // the deck was emptied, so set the startingIndex to be 0.
            startingIndex = 0;
            // On an empty deck the field is reset to 0 and -1 is returned, so a later save of an
            // empty deck writes 0.
            return -1;
        } else {
            // check if startingIndex lies outside [0..size)
            if (startingIndex < 0 || startingIndex >= size()) {
                // Just set it to be 0.
                startingIndex = 0;
                // An index out of range, for example one left after cards were removed, is reset
                // to 0 instead of being returned.
                return 0;
            }
        }
        // If it made it this far, the startingIndex is good.
        return startingIndex;
    }
 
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
    public void setStartingIndex(int startingIndex) throws IllegalArgumentException {
        // Check that the new index IS in the range [0..size())
        if (startingIndex >= 0 && startingIndex < size()) {
            // The range is 0 to size()-1, so no index is valid on an empty deck and every call
            // then throws.
            this.startingIndex = startingIndex;
        } else {
            // It isn't, so raise an exception
            throw new IllegalArgumentException("an invalid index was passed to this method");
        }
    }
}
