package com.syteza.engine;

import java.util.Calendar;

/**
* This describes a class implementing flashcard functionality.
* Every Flashcard object must provide a pair of strings, one for
* the front of the card and one for the back.  In addition, every
* flashcard must be able to track the number of times it has been
* scored both correct and wrong with respect to the front and back,
* and finally the date and time when the card was last reset.
*/
public interface Flashcard {
    /**
    * This returns the front of the flashcard.  If the front ever
    * has no contents, then a null string must be replaced with an
    * empty String.
    *
    * @return the contents of the card's front.  Never returns null.
    *
    * @see #setFront
    */
    public String getFront();

    /**
    * This returns the back of this flashcard.  If the back ever has
    * no contents, then a null string must be replaced with an empty String.
    * 
    * @return the contents of the card's back, and not a null pointer.
    *
    * @see #setBack
    */
    public String getBack();
    
    /**
    * This sets the front of the flashcard.  If the specified String
    * is null, then the value of the front should instead be replaced
    * with an empty String.
    *
    * @param front the string to set the front of the flashcard to.
    *
    * @see #getFront
    */
    public void setFront(String front);

    /**
    * This sets the back of the flashcard.  If the specified String
    * is null, then the value of the back should instead be replaced
    * with an empty String.
    *
    * @param back the string to set the back of the flashcard to.
    *
    * @see #getBack
    */
    public void setBack(String back);

    /**
    * This specifies that the user responded correctly to this card.
    *
    * @param front true if the user guessed what was on the front of this
    * card correctly, or false if what was on the back.
    *
    * @see #markWrong
    */
    public void markRight(boolean front);

    /**
    * This specifies that the user responded incorrectly to this card.
    * 
    * @param front true if the user guessed what was on the front of this
    * card incorrectly, or false if what was on the back.
    *
    * @see #markRight
    */
    public void markWrong(boolean front);

    /**
    * This returns the number of times a user responded correctly to what
    * was on the front of this card since the last reset.
    *
    * @return the number of times markRight( true ) has been called since
    * the last call to resetStats().
    *
    * @see #getBackNumTimesRight
    * @see #getFrontNumTimesWrong
    */
    public int getFrontNumTimesRight();

    /**
    * This returns the number of times a user responded incorrectly to what
    * was on the front of this card since the last reset.
    *
    * @return the number of times markWrong( true ) has been called since
    * the last call to resetStats().
    *
    * @see #getBackNumTimesWrong
    * @see #getFrontNumTimesRight
    */
    public int getFrontNumTimesWrong();

    /**
    * This returns the number of times a user responded correctly to what
    * was on the back of this card since the last reset.
    *
    * @return the number of times markRight( false ) has been called since
    * the last call to resetStats().
    *
    * @see #getFrontNumTimesRight
    * @see #getBackNumTimesWrong
    */
    public int getBackNumTimesRight();

    /**
    * This returns the number of times a user responded incorrectly to what
    * was on the back of this card since the last reset.
    *
    * @return the number of times markWrong( false ) has been called since
    * the last call to resetStats().
    *
    * @see #getFrontNumTimesWrong
    * @see #getBackNumTimesRight
    */
    public int getBackNumTimesWrong();

    /**
    * This clears all counters of right/wrong scores, and also sets
    * the date and time of the last reset to the current date and time.
    * This allows a user of this card to later find out when this
    * method was last called.
    *
    * @see #getDateAndTimeOfLastReset
    */
    public void resetStats();

    /**
    * This returns the date and time of the last reset.  This information
    * may be used to create a custom quiz strategy that only asks questions
    * about cards whose scores haven't been reset in a significant period 
    * of time.
    *
    * @return a Calendar object representing when the card was last 
    * reset.
    *
    * @see #resetStats
    */
    public Calendar getDateAndTimeOfLastReset();
}
