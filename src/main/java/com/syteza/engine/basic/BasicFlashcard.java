package com.syteza.engine.basic;

import com.syteza.engine.Flashcard;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;

/**
* This class conforms to the Flashcard interface
*/
public class BasicFlashcard implements Flashcard {
    /**
    * The contents of the card's front and back.
    */
    protected String front, back;

    /**
    * The score metrics.
    */
    protected int frontNumTimesRight, frontNumTimesWrong, backNumTimesRight, backNumTimesWrong;

    /**
    * The date and time when this object was created, or reset
    * was called.
    */
    Calendar dateTimeOfLastReset;

    /**
    * This set holds the objects that implement the FlashcardListener
    * interface in this object.
    */
    HashSet flashcardListeners;

    /**
    * Creates a new Flashcard.
    */
    public BasicFlashcard() {
        // A new card starts with empty sides and zeroed scores, so the getters never return null.
        front = "";
        back = "";
        frontNumTimesRight = 0;
        frontNumTimesWrong = 0;
        backNumTimesRight = 0;
        backNumTimesWrong = 0;
        // The reset time starts at construction, so getDateAndTimeOfLastReset is never null.
        dateTimeOfLastReset = new GregorianCalendar();
        // Holding listeners in a set means adding the same listener twice has no effect, so it is
        // notified at most once per score.
        flashcardListeners = new HashSet();
    }

    /**
    * Sets the number of times this flashcard has been scored right
    * with respect to the front.  This method should ONLY be called 
    * by flashcard loading methods designed to populate a flashcard 
    * with data from another location (normally disk).
    *
    * @param frontNumTimesRight the new value for this flashcard's front score.
    */
    public void setFrontNumTimesRight(int frontNumTimesRight) {
        // No range check is done here; a loader may store any value, negative ones included.
        this.frontNumTimesRight = frontNumTimesRight;
    } // setFrontNumTimesRight

    /**
    * Sets the number of times this flashcard has been scored wrong
    * with respect to the front.  This method should ONLY be called by
    * flashcard loading methods designed to populate a flashcard with
    * data from another location (normally disk).
    *
    * @param frontNumTimesWrong the new value for the front's score.
    */
    public void setFrontNumTimesWrong(int frontNumTimesWrong) {
        // No range check is done here; the value is stored exactly as given.
        this.frontNumTimesWrong = frontNumTimesWrong;
    }

    /**
    * Sets the number of times this flashcard has been scored right
    * with respect to the back.  This method should ONLY be called by
    * flashcard loading methods designed to populate a flashcard with
    * data from another location (normally disk).
    *
    * @param backNumTimesRight the new value for the back's score.
    */
    public void setBackNumTimesRight(int backNumTimesRight) {
        // No range check is done here; the value is stored exactly as given.
        this.backNumTimesRight = backNumTimesRight;
    }

    /**
    * Sets the number of times this flashcard has been scored wrong
    * with respect to the back.  This method should ONLY be called by
    * flashcard loading methods designed to populate a flashcard with
    * data from another location (normally disk).
    *
    * @param backNumTimesWrong the new score for the back.
    */
    public void setBackNumTimesWrong(int backNumTimesWrong) {
        // No range check is done here; the value is stored exactly as given.
        this.backNumTimesWrong = backNumTimesWrong;
    }

    /**
    * Sets the date and time when this object was last reset.
    * This method will throw an IllegalArgumentException if a null value
    * is set.
    * 
    * @param dateTimeOfLastReset the new date to use
    */
    public void setDateAndTimeOfLastReset(Calendar dateTimeOfLastReset) throws IllegalArgumentException {
        // Check the new date-time
        if (null == dateTimeOfLastReset) {
            // A null here would break getDateAndTimeOfLastReset's promise of a usable Calendar, so
            // it is refused before anything changes.
            throw new IllegalArgumentException("This method cannot accept NULL as a parameter");
        }
        // Set it
        this.dateTimeOfLastReset = (Calendar) dateTimeOfLastReset.clone();
    }

    /**
    * Adds a FlashcardListener to this flashcard.
    * 
    * @param flashcardListener a reference to the object implementing the listening
    * functionality desired.
    *
    * @return true only if the listener wasn't already attached to this object.
    *
    * @see #removeListener
    */
    public boolean addListener(FlashcardListener flashcardListener) {
        // The return value of HashSet.add tells the caller whether the listener was new.
        return flashcardListeners.add(flashcardListener);
    }

    /**
    * Removes a FlashcardListener from this flashcard.
    * 
    * @param flashcardListener a reference to the object implementing the listening
    * functionality desired.
    *
    * @return true only if the listener was attached to this object
    *
    * @see #addListener
    */
    public boolean removeListener(FlashcardListener flashcardListener) {
        // Removing a listener that was never attached returns false and changes nothing.
        return flashcardListeners.remove(flashcardListener);
    }

    /**
    * This returns the front of the flashcard.  If the front ever
    * has no contents, then a null string must be replaced with an
    * empty String.
    *
    * @return the contents of the card's front.  Never returns null.
    */
    public String getFront() {
        // The front is never null, because the constructor and setFront both turn null into an
        // empty String.
        return front;
    }

    /**
    * This returns the back of this flashcard.  If the back ever has
    * no contents, then a null string must be replaced with an empty String.
    * 
    * @return the contents of the card's back, and not a null pointer.
    */
    public String getBack() {
        // The back is never null, because the constructor and setBack both turn null into an empty
        // String.
        return back;
    }

    /**
    * This sets the front of the flashcard.  If the specified String
    * is null, then the value of the front should instead be replaced
    * with an empty String.
    */
    public void setFront(String front) {
        // A null front is stored as an empty String so that getFront never returns null.
        if (null == front) {
            this.front = "";
        } else {
            this.front = front;
        }
    }

    /**
    * This sets the back of the flashcard.  If the specified String
    * is null, then the value of the back should instead be replaced
    * with an empty String.
    */
    public void setBack(String back) {
        // A null back is stored as an empty String so that getBack never returns null.
        if (null == back) {
            this.back = "";
        } else {
            this.back = back;
        }
    }

    /**
    * This specifies that the user responded correctly to this card.
    * 
    * <P>This flashcard must notify its listeners that it has been
    * scored right.  That way, listeners can be notified when the
    * front of a card is correct, so a strategy could start showing
    * the back after the front has been answered.  The following
    * code shows how to quickly perform a notification.
    * <BLOCKQUOTE><PRE>
    * for( FlashcardListener listener : ( HashSet<FlashcardListener> ) flashcardListeners ) {
    *   listener.cardWasScored( this, whether this was right (true) or wrong (false),
    *                           whether the front (true) or back (false) was shown
    *                         );
    * }
    * </PRE></BLOCKQUOTE>
    * 
    * @param front true if the user guessed what was on the front of this
    * card correctly, or false if what was on the back.
    */
    public void markRight(boolean front) {
        // The counter is raised before listeners run, so a listener that reads the scores already
        // sees this answer.
        if (front) {
            frontNumTimesRight++;
        } else {
            backNumTimesRight++;
        }
        // Notify all subscribers that this card was scored right.
        for (FlashcardListener listener : (HashSet<FlashcardListener>) flashcardListeners ) {
            // Listeners are called while the set is being iterated; one that adds or removes a
            // listener on this card during the call changes the set mid-loop.
            listener.cardWasScored(this, true, front);
        }
    } // markRight

    /**
    * This specifies that the user responded incorrectly to this card.
    * 
    * <P>This flashcard must notify its listeners that it has been
    * scored wrong.  That way, listeners can be notified when the
    * front of a card is wrong, so a strategy could start showing
    * the back immediately after the front has been answered.  The following
    * code shows how to quickly perform a notification.
    * <BLOCKQUOTE><PRE>
    * for( FlashcardListener listener : ( HashSet<FlashcardListener> ) flashcardListeners ) {
    *   listener.cardWasScored( this, whether this was right (true) or wrong (false),
    *                           whether the front (true) or back (false) was shown
    *                         );
    * }
    * </PRE></BLOCKQUOTE>
    * 
    * @param front true if the user guessed what was on the front of this
    * card incorrectly, or false if what was on the back.
    */
    public void markWrong(boolean front) {
        // The counter is raised before listeners run, so a listener that reads the scores already
        // sees this answer.
        if (front) {
            frontNumTimesWrong++;
        } else {
            backNumTimesWrong++;
        }
        // Notify all subscribers that this card was scored wrong.
        for (FlashcardListener listener : (HashSet<FlashcardListener>) flashcardListeners ) {
            // The second argument is false because this is a wrong answer; front says which side
            // was asked.
            listener.cardWasScored(this, false, front);
        }
    } // markWrong

    /**
    * This returns the number of times a user responded correctly to what
    * was on the front of this card since the last reset.
    *
    * @return the number of times markRight( true ) has been called since
    * the last call to resetStats().
    */
    public int getFrontNumTimesRight() {
        return frontNumTimesRight;
    } // getFrontNumTimesRight

    /**
    * This returns the number of times a user responded incorrectly to what
    * was on the front of this card since the last reset.
    *
    * @return the number of times markWrong( true ) has been called since
    * the last call to resetStats().
    */
    public int getFrontNumTimesWrong() {
        return frontNumTimesWrong;
    } // getFrontNumTimesWrong

    /**
    * This returns the number of times a user responded correctly to what
    * was on the back of this card since the last reset.
    *
    * @return the number of times markRight( false ) has been called since
    * the last call to resetStats().
    */
    public int getBackNumTimesRight() {
        return backNumTimesRight;
    } // getBackNumTimesRight

    /**
    * This returns the number of times a user responded incorrectly to what
    * was on the back of this card since the last reset.
    *
    * @return the number of times markWrong( false ) has been called since
    * the last call to resetStats().
    */
    public int getBackNumTimesWrong() {
        return backNumTimesWrong;
    } // getBackNumTimesWrong()

    /**
    * This clears all counters of right/wrong scores, and also sets the
    * date and time of the last reset to the current date and time.
    * This allows a user of this card to later find out when this
    * method was last called.
    */
    public void resetStats() {
        // All four counters and the reset time change together, so the scores always count from
        // the stored reset moment.
        frontNumTimesRight = 0;
        frontNumTimesWrong = 0;
        backNumTimesRight = 0;
        backNumTimesWrong = 0;
        // The existing Calendar is updated in place rather than replaced, so any caller holding
        // the object returned by getDateAndTimeOfLastReset sees the new time.
        dateTimeOfLastReset.setTime(new Date());
    } // resetStats

    /**
    * This returns the date and time of the last reset.  This information
    * may be used to create a custom quiz strategy that only asks questions
    * about cards whose scores haven't been reset in a significant period 
    * of time.
    *
    * @return a Calendar object representing when the card was last 
    * reset.
    */
    public Calendar getDateAndTimeOfLastReset() {
        // The stored Calendar itself is returned, so changes a caller makes to it change this
        // card's reset time.
        return dateTimeOfLastReset;
    }
}
