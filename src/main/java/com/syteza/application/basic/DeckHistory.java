package com.syteza.application.basic;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 *  A collection of filePaths, in reverse order of how they
 *  were added to the deck history log, with the most recent one add first.
 *
 */
public class DeckHistory {

    // ************************************************************************
    // *****                      INSTANCE VARIABLES                      *****
    // ************************************************************************

    /**
     *  The log used to store localized versions of the absolute filePaths.
     */
    private String[] history = new String[ 4 ];

    /**
     *  The objects that have previously registered as a deck history
     *  listener.
     */
    private Vector listeners = new Vector();

    // ************************************************************************
    // *****                             METHODS                          *****
    // ************************************************************************

    /**
     *  Creates a new deck history object that will display a maximum
     *  of 4 items.  To set the items in the deck history log, use the
     *  {@link #addDeck} method.
     */
    public DeckHistory() {

        // Clear the deck history.
        clear();
    }

    /**
     *  Returns the filePath of the deck at the specified index.  If
     *  no deck is present at the specified index, it will return an
     *  empty string.
     *
     *  @param  index   The index number of the slot from which the deck
     *                  should be retrieved.  Index numbers start at 1 and
     *                  go up to 4.
     *
     *  @return The filePath of the deck at the specified index.
     *
     *  @exception IllegalArgumentException if an invalid index is
     *                                      specified
     */
    public String getDeck( int index ) throws IllegalArgumentException {

        // Ensure that a valid index was specified.
        if ( index < 1 || index > 4 )
            throw new IllegalArgumentException( "An invalid index (" +
                    index + ") was specified.  The index must be between " +
                    "1 and 4" );

        // Index 1 maps to history[0], the most recent deck. Slots that were never filled hold ""
        // because clear() runs in the constructor, so this never returns null.
        return history[ index - 1 ];
    }

    /**
     *  Adds a new deck to the deck history log.  The history log can only
     *  hold up to four entries.  If, after adding a deck, there is more than
     *  four decks in the history log, the fourth (oldest) one will be removed.
     *
     *  @param  deck  The canonical filePath of the deck file to add to
     *              the history log.
     *
     *  @return The fully-localized filePath of the deck that was just added
     *          (which should be the same as the deck name param that was
     *           passed to this method).
     *
     *  @exception IOException
     *             <LI> if the current operating system gave us permission
     *                  denied errors
     *             <LI> if an error occurred trying to add the specified deck
     *                  to the deck history log
     */
    public String addDeck( String deck ) throws IOException {

        // Ensure that we were passed a viable deck name.  If we were, add
        // it to the history log.
        if ( deck != null && deck.trim().length() > 0 ) {

            // Get the absolute filePath.
            File file = new File( deck );

            // Now, get the canonical filePath.  This will help ensure that the
            // same deck is not inserted several times into the history log,
            // even if the user tries to add it multiple times using
            // slightly different (but equivalent) paths.
            try {
                // Canonicalizing lets the duplicate check below match equivalent paths to one
                // entry. If this throws, deck keeps the caller's original text for the error
                // message.
                deck = file.getCanonicalPath();
            }
            catch ( SecurityException se ) {
                // A SecurityException is rethrown as an IOException, so callers only handle the
                // one checked type. The history is left unchanged.
                throw new IOException( "The operating system has denied " +
                        "read access to " + deck + "." );
            }
            catch ( IOException ioe ) {
                // The message is built from the uncanonicalized path because the assignment above
                // never completed.
                throw new IOException( "An error occurred while trying to " +
                            "add the file \"" + deck + "\" to the history " +
                            "log.  " + ioe.getMessage() );
            }

            // This stays -1 unless the new deck already occupies slot 0, 1 or 2. Slot 3 is shifted
            // off the end and is never compared.
            int duplicateLocation = -1;
            // The oldest entry is saved before the shift overwrites it. If a duplicate frees a
            // slot, this entry is restored at the end, so only a new, unseen deck ever pushes the
            // oldest one out.
            String lastVal = history[ history.length - 1 ];

            // Shift the old values down, and locate the duplicate (if any).
            for( int i = history.length - 1 ; i > 0; i-- ) {
                // For example, with [A,B,C,D] and B added, the shift gives [A,A,B,C] and records
                // the duplicate at index 2.
                history[ i ] = history[ i - 1 ];
                // Every slot is non-null ("" or a path), so equals is safe here. "" never equals a
                // deck that passed the non-blank check.
                if ( history[ i ].equals( deck ) )
                    duplicateLocation = i;
            }

            // Place deck in the first location now that the old values have
            // been shifted out of the way.
            history[ 0 ] = deck;

            // If we have a duplicate, shift the values to remove the duplicate.
            if ( duplicateLocation != -1 ) {
                // Continuing the example, slot 0 becomes B, giving [B,A,B,C]. This loop closes the
                // gap to [B,A,C,C], and restoring the saved D gives [B,A,C,D].
                for( int i = duplicateLocation; i < history.length - 1; i++ ) {
                    history[ i ] = history[ i + 1 ];
                }

                // Place the value which was in the last position at the end of
                // the array again.
                history[ history.length - 1 ] = lastVal;
            }
        }

        // Notify all interested objects that the deck history log has
        // been updated.
        for( int i = 0; i < listeners.size(); i++ )
            ( (DeckHistoryListener) listeners.get( i ) ).
                deckHistoryWasUpdated( this );

        // This returns the canonical path, or the argument unchanged (possibly null or blank) when
        // nothing was added. Listeners are notified in both cases.
        return deck;
    }

    /**
     *  Adds the specified deck history listener object to the
     *  list of objects that will receive notification when the deck
     *  history log is updated.
     *
     *  @param  newListener The object that should be added to the list of
     *                      objects that want to receive notification when
     *                      the deck history log is updated.
     */
    public void addListener( DeckHistoryListener newListener ) {

        // Only register a non-null object.
        if ( newListener != null )
            listeners.add( newListener );
    }

    /**
     *  Removes the specified deck history listener object from the
     *  list of objects that will receive notification when the deck
     *  history log is updated.
     *
     *  @param  newListener The object that should be removed from the list of
     *                      objects that want to receive notification when
     *                      the deck history log is updated.
     *
     *  @return <CODE>true</CODE> if the specified object was in the list of
     *          deck history listeners and was successfully removed.  If the
     *          object could not be found and removed from the list,
     *          <CODE>false</CODE> is returned.
     */
    public boolean removeListener( DeckHistoryListener newListener ) {
        // A null listener is never registered by addListener, so it is reported as not removed. If
        // the same listener was added twice, only one registration is removed.
        if ( newListener == null )
            return false;
        else
            return listeners.remove( newListener );
    }

    /**
     *  Clears the contents of the deck history log.  After this method
     *  is called, all indexes in the deck history log will have no
     *  filePath associated with them.
     */
    public void clear() {

        // Clear the filePaths from the deck history log.
        for( int i = 0; i < history.length; i++ )
            history[ i ] = "";
    }

}
