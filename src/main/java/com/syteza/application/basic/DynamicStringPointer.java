package com.syteza.application.basic;

/**
 *  This class is exactly the same as a {@link StringPointer StringPointer},
 *  except that it allows temporary values to be displayed by calling the
 *  {@link #temporarilySetString} method.
 *
 */
public class DynamicStringPointer extends StringPointer implements TimerListener {

    // ************************************************************************
    // *****                      INSTANCE VARIABLES                      *****
    // ************************************************************************

    /**
     *  The number of timers that are currently running, and expected to
     *  expire shortly.  This value will be decremented whenever a timer
     *  expires.
     */
    int outstandingTimers = 0;

    /**
     *  The string that is currently used to access the underlying string
     *  stored by this object.  This string may temporarily be set to
     *  something other than the main string (which is maintained by the
     *  parent object), but will always eventually be set back.
     */
    String string;

        // ************************************************************************
        // *****                             METHODS                          *****
        // ************************************************************************

    /**
     *  Creates a new dynamic string pointer object, using the specified
     *  string as the initial value.
     *
     *  @param  initialString The string that should be used initially as the
     *                        value that is pointed to.
     */
    public DynamicStringPointer( String initialString ) {

        // Create a new string pointer object, using the new string.
        super( initialString );

        // Initialize the dynamic string to the same string that is stored
        // in the parent object.
        string = initialString;
    }

    // Javadoc is inherited.
    public void setString( String newVal ) {

        // Note:  This method is defined so it updates not only the parent
        //        copy of the underlying string, but the 'dynamic' copy
        //        as well.

        // Set the underlying string to the specified value.
        super.setString( newVal );

        // Also set the dynamic copy to the specified value.
        string = newVal;
    }

    // Javadoc is inherited.
    public String getString() {

        // Return the dynamically-maintained underlying string.
        return string;
    }

    /**
     *  Sets the underlying string to the specified value, temporarily.
     *  The underlying string will be set to the specified value until
     *  the specified time interval has expired.  After that point, the
     *  underlying string will return to the original value that it was
     *  displaying prior to being set using this method.
     *
     *  @param  newVal  The value that will be used temporarily for the
     *                  underlying string.
     *  @param  milliseconds    The number of milliseconds that this string
     *                          should be used before reverting back to
     *                          the original string value.
     */
    public void temporarilySetString( String newVal, int milliseconds ) {

        // Set the underlying string to the specified value.
        string = newVal;

        // Increment the number of outstanding timers.  This is used to
        // control when the dynamic copy is reset back to the
        // parent-maintained copy of the underlying string.
        outstandingTimers++;

        // Create a timer event to handle times expiring.
        new SimpleTimer( this, milliseconds ).start();
    }

    /**
     *  Called whenever the timer that was attached to the specified interval
     *  has expired.
     */
    public void timeExpired() {

        // Decrement the number of outstanding timers.
        outstandingTimers--;

        // Only reset the string back to the parent version when all
        // timers have expired.
        if ( outstandingTimers == 0 )
            string = super.getString();
    }
}
