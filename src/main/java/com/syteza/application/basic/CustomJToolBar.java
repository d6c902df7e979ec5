package com.syteza.application.basic;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * A JToolBar that does not allow you to drag it up or down to change the
 * orientation.
 *
 */
public class CustomJToolBar extends JToolBar implements MouseListener {

    /**
     * Stores the flag indicating whether or not the toolbar should display
     * itself in a vertical orientation. When this flag is false, the toolbar
     * will always be displayed in a horizontal orientation.
     */
    private boolean canBeVertical = true;

    /**
     * Stores the amount of space that should be indented vertically when the
     * toolbar is in the vertical orientation.
     */
    private int verticalIndent = 0;

    /**
     * Stores the amount of space that should be indented horizontally when the
     * toolbar is in the horizontal orientation.
     */
    private int horizontalIndent = 0;

    /**
     * Creates a new, empty toolbar.
     *
     * @param name  which identifies the toolbar
     * @param orientation the toolbar's orientation - valid values are:
     *              SwingConstants.HORIZONTAL and SwingConstants.VERTICAL
     *
     * @throws IllegalArgumentException if an illegal orientation value is
     *                                  specified
     */
    public CustomJToolBar( String name, int orientation )
        throws IllegalArgumentException {

        // Call the parent constructor.
        super( name, orientation );

        // Listen for mouse clicks so we can stop the toolbar from being able
        // to switch from horizontal orientation to vertical (and vice versa).
        addMouseListener( this );

        // Start out with no indent.
        addSeparator( new Dimension( 0, 0 ) );
    }

    /**
     * Determines if this toolbar can be vertical or not.
     *
     * @return <LI> true if the toolbar can be displayed in a vertical
     *              orientation
     *         <LI> false if the toolbar cannot be displayed in a vertical
     *              orientation, and must always be displayed horizontally
     */
    public boolean canBeVertical() {
        // This is read only in mouseReleased, so it limits where a drag can leave the bar, not
        // which orientation the constructor accepts.
        return canBeVertical;
    }

    /**
     * Sets whether or not the toolbar can be (or should be) displayed with a
     * vertical orientation.
     *
     * @param flag set to <CODE>true</CODE> if the toolbar can be vertical, or
     *             <CODE>false</CODE> if the toolbar must always be displayed
     *             horizontally.
     */
    public void setCanBeVertical( boolean flag ) {
        // This only records the flag. A toolbar that is already vertical stays vertical until the
        // next mouse release runs the check in mouseReleased.
        canBeVertical = flag;
    }

    /**
     * Sets the amount of space that should be used to indent the toolbar from
     * the left when the toolbar is in the horizontal orientation.  This
     * method does <b>NOT</b> affect the indent in the vertical orientation.
     *
     * @param indent the amount of space to indent the toolbar, in pixels
     *
     * @throws IllegalArgumentException if the amount of the indent is less
     *                                  than zero (0)
     */
    public void setHorizontalIndent( int indent )
        throws IllegalArgumentException {

        // Ensure that the indent is valid.
        if ( indent < 0 )
            throw new IllegalArgumentException( "the amount of the indent " +
                    "must be greater than or equal to zero." );

        // Save the indent for later use.
        horizontalIndent = indent;

        // Update the indents.
        updateIndents();
    }

    /**
     * Returns the amount of space that will be used to indent the toolbar from
     * the left when the toolbar is in the horizontal orientation.
     *
     * @return the amount of space that the toolbar is indented horizontally
     *         (in pixels)
     *
     * @see     #setHorizontalIndent
     * @see     #setVerticalIndent
     */
    public int getHorizontalIndent() {
        // This value is applied only while the orientation is HORIZONTAL. updateIndents sets it as
        // the width of the zero-height separator at component index 0.
        return horizontalIndent;
    }

    /**
     * Sets the amount of space that should be used to indent the toolbar from
     * the top when the toolbar is in the vertical orientation.  This
     * method does <b>NOT</b> affect the indent in the horizontal orientation.
     *
     * @param indent the amount of space to indent the toolbar, in pixels
     *
     * @throws IllegalArgumentException if the amount of the indent is less
     *                                  than zero (0)
     */
    public void setVerticalIndent( int indent )
        throws IllegalArgumentException {

        // Ensure that the indent is valid.
        if ( indent < 0 )
            throw new IllegalArgumentException( "the amount of the indent " +
                    "must be greater than or equal to zero." );

        // Save the indent for later use.
        verticalIndent = indent;

        // Update the indents.
        updateIndents();
    }

    /**
     * Returns the amount of space that will be used to indent the toolbar from
     * the top when the toolbar is in the vertical orientation.
     *
     * @return the amount of space that the toolbar is indented vertically
     *         (in pixels)
     *
     * @see     #setHorizontalIndent
     * @see     #setVerticalIndent
     */
    public int getVerticalIndent() {
        // This value is applied only while the orientation is VERTICAL. It becomes the height of
        // the zero-width separator at component index 0.
        return verticalIndent;
    }

    /**
     * See the Java documentation for <a target="_self" href="http://java.sun.com/products/jfc/tsc/articles/ui_listeners/handleev.html#mouse">JToolBar</a>.
     */
    public void mouseClicked(MouseEvent e){}

    /**
     * See the Java documentation for <a target="_self" href="http://java.sun.com/products/jfc/tsc/articles/ui_listeners/handleev.html#mouse">JToolBar</a>.
     */
    public void mouseEntered(MouseEvent e){}

    /**
     * See the Java documentation for <a target="_self" href="http://java.sun.com/products/jfc/tsc/articles/ui_listeners/handleev.html#mouse">JToolBar</a>.
     */
    public void mouseExited(MouseEvent e){}

    /**
     * See the Java documentation for <a target="_self" href="http://java.sun.com/products/jfc/tsc/articles/ui_listeners/handleev.html#mouse">JToolBar</a>.
     */
    public void mousePressed(MouseEvent e){}

    /**
     * See the Java documentation for <a target="_self" href="http://java.sun.com/products/jfc/tsc/articles/ui_listeners/handleev.html#mouse">JToolBar</a>.
     */
    public void mouseReleased( MouseEvent e ) {

        // Runs when a drag of the toolbar ends. If the toolbar has been docked vertically but
        // vertical is not allowed, it is moved back to the north edge as a horizontal bar. The
        // indents are then reapplied for whatever orientation it now has.
        int orient = getOrientation();

        // Ensure that this toolbar can truly be vertical.
        if ( !canBeVertical && orient == SwingConstants.VERTICAL ) {

            // This toolbar cannot be vertical!

            // Get the toolbar's parent.
            Container parent = getParent();

            // Remove this toolbar from its current location.
            parent.remove( this );

            // Change the toolbar's orientation so it will not fight with us.
            setOrientation( SwingConstants.HORIZONTAL );

            // Add this toolbar back to the parent, but now located on the
            // north side.
            parent.add( "North", this );

            // Validate the parent.
            parent.validate();
        }

        // Update the indents.
        updateIndents();
    }

    /**
     * Updates the left or top indent based on the toolbar's current
     * orientation.
     */
    private void updateIndents() {

        // Get the indent.
        Separator sep = ( Separator ) getComponent( 0 );

        // Get the orientation.
        int orient = getOrientation();

        // Update the indent based on the orientation.
        if ( orient == SwingConstants.HORIZONTAL )
            sep.setSeparatorSize( new Dimension( horizontalIndent, 0 ) );
        else if ( orient == SwingConstants.VERTICAL )
            sep.setSeparatorSize( new Dimension( 0, verticalIndent ) );

        // Validate everything.
        validate();
    }
}
