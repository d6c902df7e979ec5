package com.syteza.application.basic;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *  This class is used to display a dialog to the user of the
 *  Syteza application that asks them what they want to import into their
 *  current session.
 *
 */
public class ImportDialog extends SelfPositioningDialog implements ActionListener {

    // ************************************************************************
    // *****                        STATIC VARIABLES                      *****
    // ************************************************************************

    protected static final int WIDTH = 325;
    /**
     * These dimensions are fixed. The five label rows and the button row must fit within 325 x 175
     * pixels.
     */
    protected static final int HEIGHT = 175;

    /**
     * These are the values getResult can return. CANCEL is also the value before any button is
     * pressed.
     */
    public static final int FLASHCARDS_ONLY = 1;
    public static final int STRATEGIES_ONLY = 2;
    public static final int FLASHCARDS_AND_STRATEGIES = 3;
    public static final int CANCEL = 4;

    // ************************************************************************
    // *****                      INSTANCE VARIABLES                      *****
    // ************************************************************************

    /**
     *  Flag used to determine which option was selected in this
     *  import dialog.
     */
    int result = CANCEL;

    /**
     *  The label used to display the # of strategies in the document
     *  being used to import flashcards and/or strategies.
     */
    JLabel strategiesLabel = new JLabel();

    /**
     *  The label used to display the cards in the document
     *  being used to import flashcards and/or strategies.
     */
    JLabel cardsLabel = new JLabel();

    /**
     *  The color to display text in within this dialog.
     */
    Color textColor;

    /**
     *  The cursor used when the mouse is positioned over an action component.
     */
    Cursor actionCursor;

    // ************************************************************************
    // *****                             METHODS                          *****
    // ************************************************************************

    /**
     *  Creates a new Import Dialog.
     *
     *  @param  owner   The frame that owns this dialog.
     *  @param  newTitle    The title to use for this dialog box.
     *  @param  modal       A flag indicating whether or not this dialog
     *                      should be modal.
     *  @param  textColor   The color which this dialog should use when
     *                      displaying text.
     *  @param  actionCursor The cursor which this dialog should use when
     *                       displaying mouse-over action components.
     *
     *  @exception  IllegalArgumentException if owner, newTitle, textColor,
     *                                       or actionCursor == NULL (none of
     *                                       these values can be NULL)
     */
    public ImportDialog( Frame owner, String newTitle, boolean modal,
            Color textColor,
            Cursor actionCursor ) throws IllegalArgumentException {

        // Call the parent constructor.
        super( owner, newTitle, modal );

        // Ensure that none of the parameters were NULL.
        if ( owner == null || newTitle == null || textColor == null ||
                actionCursor == null )
            throw new IllegalArgumentException( "this method cannot accept " +
                    "NULL as a parameter" );

        // textColor and actionCursor are known non-null here, because the check above rejects
        // null.
        initialize( textColor, actionCursor );
    }

    /**
     *  Creates a new Import Dialog.
     *
     *  @param  owner   The owner of this dialog.
     *  @param  newTitle    The title to use for this dialog box.
     *  @param  modal       A flag indicating whether or not this dialog
     *                      should be modal.
     *  @param  textColor   The color which this dialog should use when
     *                      displaying text.
     *  @param  actionCursor The cursor which this dialog should use when
     *                       displaying mouse-over action components.
     *
     *  @exception  IllegalArgumentException if owner, newTitle, textColor,
     *                                       or actionCursor == NULL (none of
     *                                       these values can be NULL)
     */
    public ImportDialog( Dialog owner, String newTitle, boolean modal,
            Color textColor,
            Cursor actionCursor ) throws IllegalArgumentException {

        // Call the parent constructor.
        super( owner, newTitle, modal );

        // Ensure that none of the parameters were NULL.
        if ( owner == null || newTitle == null || textColor == null ||
                actionCursor == null )
            throw new IllegalArgumentException( "this method cannot accept " +
                    "NULL as a parameter" );

        // This is the same setup as the Frame-owner constructor.
        initialize( textColor, actionCursor );
    }

    /**
     *  Sets number of cards displayed and makes sure plural vs singular is
     *  added correctly.
     */
    public void setNumCards( int numCards )
    {
        String temp = null;
        // Only exactly 1 uses the singular, so 0 and negative counts read as plural. For example,
        // 1 gives "1 card" and 0 gives "0 cards".
        if( numCards == 1 )
            temp = "card";
        else
            temp = "cards";

        // This line is the first half of a sentence that strategiesLabel finishes with "and N
        // strategies."
        cardsLabel.setText( "The selected file contains " +
                numCards + " " +
                temp );
    }

    /**
     *  Sets number of strategies displayed and makes sure plural vs singular is
     *  added correctly.
     */
    public void setNumStrategies( int numStrategies )
    {
        // The singular is used only for exactly 1. For example, 2 gives "and 2 strategies."
        String temp = null;
        if( numStrategies == 1 )
            temp = "strategy";
        else
            temp = "strategies";

        // The period here ends the sentence started by cardsLabel, so the two labels must stay in
        // that order.
        strategiesLabel.setText( "and " + numStrategies + " " + temp + "." );
    }

    /**
     *  Initializes the dialog box based on the specified information.
     *
     *  @param  textColor   The color which this dialog should use when
     *                      displaying text.
     *  @param  actionCursor The cursor which this dialog should use when
     *                       displaying mouse-over action components.
     */
    private void initialize( Color textColor, Cursor actionCursor ) {

        // Save the parameters for later use.
        this.textColor = textColor;
        // The cursor must be stored before getButtonPanel runs, because each button reads it.
        this.actionCursor = actionCursor;

        // Build the user interface portions of this dialog.
        getContentPane().add( getContentPanel(), "Center" );

        // This text is placeholder text until the setNumCards and setNumStrategies methods are
        // called.
        getContentPane().add( getButtonPanel(), "South" );

        // Size this dialog appropriately.
        setSize( WIDTH, HEIGHT );

        // Turn off the resizable option.
        setResizable( false );

        // Initialize the label displaying the document's # of strategies.
        strategiesLabel.setText( "and 0 strategies." );
        // The labels are already in the panel from getContentPanel, and coloring them here still
        // applies because they are the same objects.
        strategiesLabel.setForeground( textColor );

        // Initialize the label displaying the document's # of cards.
        cardsLabel.setText( "The selected file contains 0 cards" );
        cardsLabel.setForeground( textColor );
    }

    /**
     *  Returns the panel which should be displayed within the south portion
     *  of the user's screen.
     */
    private JPanel getButtonPanel() {

        // Create a panel to hold the buttons.
        JPanel buttonPanel = new JPanel();

        // Create the 'strategies only' and 'cards only' buttons.
        JButton cardsOnly = new JButton( "Cards" );
        // The command strings must match the literals in actionPerformed.
        cardsOnly.setActionCommand( "cardsOnly" );
        cardsOnly.addActionListener( this );
        cardsOnly.setCursor( actionCursor );
        buttonPanel.add( cardsOnly );

        JButton strategiesOnly = new JButton( "Strategies" );
        strategiesOnly.setActionCommand( "strategiesOnly" );
        strategiesOnly.addActionListener( this );
        strategiesOnly.setCursor( actionCursor );
        buttonPanel.add( strategiesOnly );

        // Create the 'Both' button.
        JButton importAll = new JButton( "Both" );
        importAll.setActionCommand( "both" );
        importAll.addActionListener( this );
        importAll.setCursor( actionCursor );
        buttonPanel.add( importAll );

        // Create the 'Cancel' button.
        JButton cancel = new JButton( "Cancel" );
        cancel.setActionCommand( "cancel" );
        cancel.addActionListener( this );
        cancel.setCursor( actionCursor );
        buttonPanel.add( cancel );

        return buttonPanel;
    }

    /**
     *  Returns an integer indicating the type of import selected by the user.
     *
     *  @return An integer value indicating which option was selected by the
     *          user.  These values can be compared to any of the static
     *          values defined within this class:
     *  <UL>
     *      <LI>FLASHCARDS_ONLY -> The user clicked on the Cards button
     *      <LI>STRATEGIES_ONLY -> The user clicked on the Strategies button
     *      <LI>FLASHCARDS_AND_STRATEGIES -> The user clicked on the Both
     *                                       button
     *      <LI>CANCEL -> The user clicked on the Cancel button, or made no
     *                    choice
     *  </UL>
     */
    public int getResult() {

        return result;
    }

    /**
     *  Shows the dialog with no choice made yet, so that closing it with
     *  the window control, with no button pressed, gives CANCEL.
     */
    public void show() {
        result = CANCEL;
        super.show();
    }

    /**
     *  Handles action events originating from this dialog, using the
     *  action event name to determine which type of action occurred.
     *
     *  The action names which are currently available within this dialog
     *  are as follows:
     *  <UL>
     *      <LI>strategiesOnly -> The Strategies button was clicked.
     *      <LI>cardsOnly -> The Cards button was clicked.
     *      <LI>both -> The Both button was pressed.
     *      <LI>cancel -> The cancel button was clicked.
     *  </UL>
     */
    public void actionPerformed( ActionEvent event ) {

        // Get the action event that has been performed.
        String actionName = event.getActionCommand();

        // Handle the action as necessary, given the action name.
        if ( actionName.equals( "strategiesOnly" ) ) {
            // Hiding instead of disposing lets a modal caller return from setVisible(true) and
            // then read getResult, and lets the dialog be shown again.
            result = STRATEGIES_ONLY;
            setVisible( false );
        }
        else if ( actionName.equals( "cardsOnly" ) ) {
            result = FLASHCARDS_ONLY;
            setVisible( false );
        }
        else if ( actionName.equals( "both" ) ) {
            result = FLASHCARDS_AND_STRATEGIES;
            setVisible( false );
        }
        else if ( actionName.equals( "cancel" ) ) {
            // Cancel gives CANCEL, as closing the dialog with no button pressed does.
            result = CANCEL;
            setVisible( false );
        }
    }

    /**
     *  Builds and returns the component that should be displayed within
     *  the center portion of the dialog.
     *
     *  @return A panel that displays the appropriate user interface
     *          information within the center of the dialog.
     */
    private JPanel getContentPanel() {

        // There are five grid rows: cards sentence, strategies sentence, blank spacer, and a
        // two-line question.
        JPanel centerPanel = new JPanel( new GridLayout( 5, 1, 0, 0 ) );

        // Create lists of components used to construct the center panel.
        JLabel field;

        JPanel tmpPanel;


        // Create the panel that will be used to display the label for
        // the cardsLabel variable.
        tmpPanel = new JPanel();
        tmpPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 0, 0 ) );
        // These are the shared instance labels, so later set-count calls update this row.
        field = cardsLabel;
        field.setAlignmentY( JLabel.BOTTOM_ALIGNMENT );
        tmpPanel.add( field );
        centerPanel.add( tmpPanel );

        tmpPanel = new JPanel();
        tmpPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 0, 0 ) );
        field = strategiesLabel;
        field.setAlignmentY( JLabel.BOTTOM_ALIGNMENT );
        tmpPanel.add( field );
        centerPanel.add( tmpPanel );

        tmpPanel = new JPanel();
        tmpPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 0, 0 ) );
        // The empty label only keeps a blank grid row between the counts and the question.
        field = new JLabel( "" );
        field.setAlignmentY( JLabel.BOTTOM_ALIGNMENT );
        tmpPanel.add( field );
        centerPanel.add( tmpPanel );

        tmpPanel = new JPanel();
        tmpPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 0, 0 ) );
        field = new JLabel( "What would you like to import into" );
        field.setAlignmentY( JLabel.BOTTOM_ALIGNMENT );
        field.setForeground( textColor );
        tmpPanel.add( field );
        centerPanel.add( tmpPanel );

        tmpPanel = new JPanel();
        tmpPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 0, 0 ) );
        field = new JLabel( "your current session?" );
        field.setAlignmentY( JLabel.BOTTOM_ALIGNMENT );
        field.setForeground( textColor );
        tmpPanel.add( field );
        centerPanel.add( tmpPanel );

        return centerPanel;
    }

}
