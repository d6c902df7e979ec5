package com.syteza.application.basic;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 *  A dialog that displays information and contains only a close button.
 *
 */
public class GenericInformationScreen extends SelfPositioningDialog implements ActionListener {

    // ************************************************************************
    // *****                      INSTANCE VARIABLES                      *****
    // ************************************************************************

    /**
     *  The text pane displayed to the user.
     */
    private JTextPane introTextPane;

    /**
     *  Creates a new generic information screen with the specified
     *  information.
     *
     *  @param  owner   The frame which opened this dialog.  This dialog
     *                  will appear directly over this frame.
     *  @param  newTitle    The title to use for the dialog.
     *  @param  introText   The text to display within the dialog, formatted
     *                      using a syntax similar to HTML.
     *  @param  modal       A flag indicating whether or not this dialog
     *                      should be modal.
     *  @param  textColor   The color in which the text should appear in
     *                      this dialog.
     *  @param  actionCursor    The cursor which should be displayed while
     *                          the mouse is positioned over an action
     *                          component.
     *  @param  height      The height of the dialog box.
     *  @param  width       The width of the dialog box.
     *
     *  @exception IllegalArgumentException if introText, textColor or
     *                                      actionCursor is null, or if
     *                                      height < 1 or width < 0
     */
    public GenericInformationScreen( Frame owner, String newTitle, String introText,
            boolean modal, Color textColor, Cursor actionCursor,
            int height, int width )
            throws IllegalArgumentException {

        // Call the parent constructor.
        super( owner, newTitle, modal );

        // Call the init method.
        init( introText, textColor, actionCursor,
                height, width, null );
    }

    /**
     *  Creates a new generic information screen with the specified
     *  information.
     *
     *  @param  owner   The frame which opened this dialog.  This dialog
     *                  will appear directly over this frame.
     *  @param  newTitle    The title to use for the dialog.
     *  @param  introText   The text to display within the dialog, formatted
     *                      using a syntax similar to HTML.
     *  @param  modal       A flag indicating whether or not this dialog
     *                      should be modal.
     *  @param  textColor   The color in which the text should appear in
     *                      this dialog.
     *  @param  actionCursor    The cursor which should be displayed while
     *                          the mouse is positioned over an action
     *                          component.
     *  @param  height      The height of the dialog box.
     *  @param  width       The width of the dialog box.
     *  @param  hyperLinkListener   The object that will receive notification
     *                              whenever someone clicks on a Link.
     *
     *  @exception IllegalArgumentException if introText, textColor or
     *                                      actionCursor is null, or if
     *                                      height < 1 or width < 0
     */
    public GenericInformationScreen( Frame owner, String newTitle, String introText,
            boolean modal, Color textColor, Cursor actionCursor,
            int height, int width, HyperlinkListener hyperLinkListener )
            throws IllegalArgumentException {

        // Call the parent constructor.
        super( owner, newTitle, modal );

        // Call the init method.
        init( introText, textColor, actionCursor,
                height, width, hyperLinkListener );
    }

    /**
     *  Initializes this dialog based on the specifed parameters.
     *
     *  @param  introText   The text to display within the dialog, formatted
     *                      using a syntax similar to HTML.
     *  @param  textColor   The color in which the text should appear in
     *                      this dialog.
     *  @param  actionCursor    The cursor which should be displayed while
     *                          the mouse is positioned over an action
     *                          component.
     *  @param  height      The height of the dialog box.
     *  @param  width       The width of the dialog box.
     *  @param  hyperLinkListener    A hyper link handler.
     */
    private void init( String introText, Color textColor, Cursor actionCursor,
            int height, int width, HyperlinkListener hyperLinkListener )
            throws IllegalArgumentException {

        // Ensure that no nulls were specified.
        if( introText == null || textColor == null ||
                actionCursor == null )
            throw new IllegalArgumentException( "this method cannot accept " +
                    "NULL as a parameter" );

        // Ensure that the width is not negative and the height is positive.
        if( width < 0 || height <= 0 )
            throw new IllegalArgumentException( "this method cannot accept " +
                    "a height or width less than 1" );

        // Build the user interface portions of this dialog.
        getContentPane().add( new JPanel(), "West" );

        // createTextPane installs the HTML editor kit, so the text set next is parsed as HTML, not
        // shown literally.
        introTextPane = createTextPane( textColor );

        // A component can have only one parent slot. The later add at "Center" moves this same
        // pane there, so the North placement does not last.
        getContentPane().add( introTextPane, "North" );
        // introText is checked for null above, so setText always gets a string here.
        introTextPane.setText( introText );

        // With no listener, links render but clicking them does nothing.
        if( hyperLinkListener != null )
            introTextPane.addHyperlinkListener( hyperLinkListener );

        // This is the pane's final position. Center takes all space not used by the West spacer
        // and the South buttons.
        getContentPane().add( introTextPane, "Center" );

        // This calls the overridable getButtonPanel during construction, so a subclass override
        // runs before the subclass's own fields are initialized.
        getContentPane().add( getButtonPanel(), "South" );

        // Size this dialog appropriately.
        setSize( width, height );

        // Turn off the resizable option.
        setResizable( false );
    }

    /**
     *  Allows the caller to redefine the text displayed on this dialog.
     *
     *  @param  newInfoText The new information that should be displayed
     *                      on this dialog.
     */
    public void setDisplayedText( String newInfoText ) {

        // The text is parsed with the same HTML kit and style sheet as the constructor text. A
        // null argument is not checked here.
        introTextPane.setText( newInfoText );
    }

    /**
     *  Creates a read-only HTML text pane that displays its text in the
     *  specified color.
     */
    private JTextPane createTextPane( Color textColor ) {

        // The HTML editor kit set below replaces this document type when the content is reloaded.
        JTextPane textPane = new JTextPane( new DefaultStyledDocument() );

        // Set the background so it appears to be part of the dialog.
        textPane.setBackground( owner.getBackground() );

        // Let the user only click on things, not alter the text.
        textPane.setEditable( false );

        // Create the style sheet that will be used to display this item.
        StyleSheet sheet = new StyleSheet();

        // Margin 0 lines the text up with the dialog edge. Bold text and the converted color apply
        // to the whole body unless the supplied HTML overrides them.
        sheet.addRule( "BODY{ margin: 0; font-weight:bold; color:" +
                    ColorToHexConverter.convert( textColor ) + "}" );

        // Create an HTMLEditorKit that contains the specified style sheet.
        // This will be used to format the text within this dialog box.
        HTMLEditorKit editorKit = new HTMLEditorKit();
        // The style sheet must be attached before the kit is installed and before setText,
        // otherwise the text is rendered with default styles.
        editorKit.setStyleSheet( sheet );

        // Add the new content type to the text pane.
        textPane.setEditorKit( editorKit );

        // The pane is not editable but is still focusable, so text can be selected and links
        // clicked.
        return textPane;
    }

    /**
     *  Returns a panel containing the 'action buttons' which should be
     *  displayed to the user.  This method should be overridden by any
     *  subclasses that wish to display additional buttons on this
     *  information screen.
     *
     *  @return The panel containing the buttons to display to the user.
     */
    protected JPanel getButtonPanel() {

        // Create a panel to hold the buttons.
        JPanel buttonPanel = new JPanel();

        // Create the close button.
        JButton closeButton = new JButton( "Close" );
        // "close" is the only command actionPerformed handles. Buttons added by a subclass need
        // their own handling.
        closeButton.setActionCommand( "close" );
        closeButton.addActionListener( this );
        buttonPanel.add( closeButton );

        // Subclasses overriding this should keep a close control, since Close is the only way this
        // dialog disposes itself.
        return buttonPanel;
    }

    /**
     *  Handles action events originating from this dialog.
     */
    public void actionPerformed( ActionEvent e ) {

        // Get the action command.
        String actionCmd = e.getActionCommand();

        // Determine if the close button was clicked.
        if ( actionCmd.equals( "close" ) )
        {
            // Get rid of this dialog.
            dispose();
        }

    }

}
