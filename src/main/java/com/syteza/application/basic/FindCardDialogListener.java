package com.syteza.application.basic;

/**
 *  This class defines the interface for an object which wishes to receive
 *  notification when actions occur on a FindCardDialog object.
 *
 */
public interface FindCardDialogListener {

    /**
     *  Constant used by the {@link #findNext} and {@link #findPrevious}
     *  methods to indicate that the specified text should only be searched
     *  on the front side of the card.
     */
    public static final int FRONT_ONLY = 0;

    /**
     *  Constant used by the {@link #findNext} and {@link #findPrevious}
     *  methods to indicate that the specified text should only be searched
     *  on the back side of the card.
     */
    public static final int BACK_ONLY = 1;

    /**
     *  Constant used by the {@link #findNext} and {@link #findPrevious}
     *  methods to indicate that the specified text should be searched
     *  on either side of the card.
     */
    public static final int BOTH_SIDES = 2;

    /**
     *  Called whenever an object wants to navigate to the next card which
     *  contains the specified text in the specified location (front side,
     *  back side, or both).
     *
     *  @param  searchText  The text which should be searched for when trying
     *                      to find the next card which contains the text.
     *  @param  location    The location of the specified search string on
     *                      the card(s); specify {@link #FRONT_ONLY},
     *                      {@link #BACK_ONLY}, or {@link #BOTH_SIDES} to
     *                      specify which sides of the card should be searched
     *                      for the specified string.
     *
     *  @return <CODE>true</CODE> if the specified text was successfully
     *          located on a card; <CODE>false</CODE> if the specified
     *          text could not be found.
     *
     *  @exception IllegalArgumentException if NULL text is specified or an
     *                                      invalid location is specified
     */
    public boolean findNext( String searchText, int location )
            throws IllegalArgumentException;

    /**
     *  Called whenever an object wants to navigate to the previous card which
     *  contains the specified text in the specified location (front side,
     *  back side, or both).
     *
     *  @param  searchText  The text which should be searched for when trying
     *                      to find the previous card which contains the text.
     *  @param  location    The location of the specified search string on
     *                      the card(s); specify {@link #FRONT_ONLY},
     *                      {@link #BACK_ONLY}, or {@link #BOTH_SIDES} to
     *                      specify which sides of the card should be searched
     *                      for the specified string.
     *
     *  @return <CODE>true</CODE> if the specified text was successfully
     *          located on a card; <CODE>false</CODE> if the specified
     *          text could not be found.
     *
     *  @exception IllegalArgumentException if NULL text is specified or an
     *                                      invalid location is specified
     */
    public boolean findPrevious( String searchText, int location )
            throws IllegalArgumentException;

}
