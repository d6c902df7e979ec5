package com.syteza.application.basic;

/**
 *  Defines an interface for any objects that want to receive notification when
 *  the Syteza deck history log is updated.
 *
 */
public interface DeckHistoryListener {

    /**
     *  This method will be called whenever the deck history log is updated.
     *
     *  @param  deckHistory The deck history object which was updated.  This
     *                      will usually be a parameter that can be ignored.
     */
    public void deckHistoryWasUpdated( DeckHistory deckHistory );

}
