package com.syteza.application.basic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 *  This class is used to display a dialog to the Syteza application that
 *  lets a user navigate to a card that contains a specific text string.
 *
 */
public class FindCardDialog extends NonOverlappingDialog implements ActionListener {

    // ************************************************************************
    // *****                        STATIC VARIABLES                      *****
    // ************************************************************************

    protected static final int WIDTH = 350;
    /**
     * This size is fixed because the dialog is made non-resizable. The five-row grid and the
     * button row must fit within 350 x 190 pixels.
     */
    protected static final int HEIGHT = 190;

    // ************************************************************************
    // *****                      INSTANCE VARIABLES                      *****
    // ************************************************************************

    /**
     *  The text box used by the user to specify the text to search for.
     */
    private JTextField searchTextField;

    /**
     *  The color to display text in within this dialog.
     */
    private Color textColor;

    /**
     *  The cursor used when the mouse is positioned over an action component.
     */
    private Cursor actionCursor;

    /**
     *  The radio button selected if the user wants to search just the front
     *  side of the card.
     */
    private JRadioButton frontSide;

    /**
     *  The radio button selected if the user wants to search just the back
     *  side of the card.
     */
    private JRadioButton backSide;

    /**
     *  The radio button selected if the user wants to search either side
     *  of the card.
     */
    private JRadioButton bothSides;

    /**
     *  The object that should receive notification when particular actions
     *  are performed on this dialog.
     */
    private FindCardDialogListener listener;

    /**
     *  The component that this dialog box is positioned over.
     */
    private Component owner;


    // ************************************************************************
    // *****                             METHODS                          *****
    // ************************************************************************

    /**
     *  Creates a new Find Card Dialog with the specified title.  The text
     *  displayed in the dialog will use the specified color.
     *
     *  @param  owner   The frame that owns this dialog.
     *  @param  newListener The object that will be notified of any 'action'
     *                      events that originate from this dialog.
     *  @param  newTitle    The title to use for the dialog.
     *  @param  modal       A flag indicating whether or not this dialog
     *                      should be modal.
     *  @param  textColor   The color which this dialog should use when
     *                      displaying text.
     *  @param  actionCursor The cursor which this dialog should use when
     *                       displaying mouse-over action components.
     *
     *  @exception  IllegalArgumentException
     *              <LI> if owner, newListener, newTitle, textColor, or
     *                   actionCursor == NULL (none of these values can
     *                   be NULL)
     */
    public FindCardDialog( Frame owner, FindCardDialogListener newListener,
            String newTitle, boolean modal, Color textColor,
            Cursor actionCursor )
            throws IllegalArgumentException {

        // Call the parent constructor.
        super( owner, newTitle, modal );

        // Ensure that none of the parameters were NULL.
        if ( owner == null || newListener == null || newTitle == null ||
                textColor == null || actionCursor == null )
            throw new IllegalArgumentException( "this method cannot accept " +
                    "NULL as a parameter" );

        // The null check can only run after super, because Java requires the superclass
        // constructor call to come first. By this point every argument is known to be non-null.
        initialize( owner, textColor, actionCursor, newListener );
    }

    /**
     *  Creates a new Find Card Dialog with the specified title.  The text
     *  displayed in the dialog will use the specified color.
     *
     *  @param  owner   The dialog that owns this dialog.
     *  @param  newListener The object that will be notified of any 'action'
     *                      events that originate from this dialog.
     *  @param  newTitle    The title to use for the dialog.
     *  @param  modal       A flag indicating whether or not this dialog
     *                      should be modal.
     *  @param  textColor   The color which this dialog should use when
     *                      displaying text.
     *  @param  actionCursor The cursor which this dialog should use when
     *                       displaying mouse-over action components.
     *
     *  @exception  IllegalArgumentException
     *              <LI> if owner, newListener, newTitle, textColor, or
     *                   actionCursor == NULL (none of these values can
     *                   be NULL)
     */
    public FindCardDialog( Dialog owner, FindCardDialogListener newListener,
            String newTitle, boolean modal, Color textColor,
            Cursor actionCursor )
            throws IllegalArgumentException {

        // Call the parent constructor.
        super( owner, newTitle, modal );

        // Ensure that none of the parameters were NULL.
        if ( owner == null || newListener == null || newTitle == null ||
                textColor == null || actionCursor == null )
            throw new IllegalArgumentException( "this method cannot accept " +
                    "NULL as a parameter" );

        // This is the same setup as the Frame constructor. A Dialog owner is stored as the
        // Component to position over.
        initialize( owner, textColor, actionCursor, newListener );
    }

    /**
     *  Initializes the dialog box based on the specified information.
     *
     * @param  owner the component that this window is going to appear over.
     *  @param  textColor   The color which this dialog should use when
     *                      displaying text.
     *  @param  actionCursor The cursor which this dialog should use when
     *                       displaying mouse-over action components.
     *  @param  newListener The object that will be notified of any 'action'
     *                      events that originate from this dialog.
     */
    private void initialize( Component owner, Color textColor,
            Cursor actionCursor, FindCardDialogListener newListener ) {

        // Save the parameters for later use.
        this.textColor = textColor;
        // The cursor and listener must be stored before the panels are built, because the builders
        // read these fields.
        this.actionCursor = actionCursor;
        // actionPerformed calls this listener without a null check. The constructors guarantee it
        // is non-null.
        this.listener = newListener;
        // The constructor parameter owner shadows this field, so "this." is required here.
        this.owner = owner;

        // Build the user interface portions of this dialog.
        getContentPane().add( getContentPanel(), "North" );

        // The content panel is added at North rather than Center, so it keeps its preferred height
        // and the remaining space sits above the buttons.
        getContentPane().add( getButtonPanel(), "South" );

        // Size this dialog appropriately.
        setSize( WIDTH, HEIGHT );

        // Turn off the resizable option.
        setResizable( false );
    }

    /**
     *  Returns the panel which should be displayed within the south portion
     *  of the user's screen.
     */
    private JPanel getButtonPanel() {

        // Create a panel to hold the buttons.
        JPanel buttonPanel = new JPanel();

        // Create the 'find previous' button.
        JButton findPrevious = new JButton( "Find Previous" );
        // These action command strings must match the literals tested in actionPerformed. The
        // button label text is not used to tell the buttons apart.
        findPrevious.setActionCommand( "findPrevious" );
        findPrevious.addActionListener( this );
        findPrevious.setCursor( actionCursor );
        buttonPanel.add( findPrevious );

        // Create the close button.
        JButton closeButton = new JButton( "Close" );
        // Close only disposes the dialog and does not notify the listener.
        closeButton.setActionCommand( "close" );
        closeButton.addActionListener( this );
        closeButton.setCursor( actionCursor );
        // FlowLayout keeps insertion order, so Close stays between Find Previous and Find Next
        // because it is added second.
        buttonPanel.add( closeButton );

        // Create the 'find next' button.
        JButton findNext = new JButton( "   Find Next   " );
        // The padded label text only widens the button. The command string, not the label, is what
        // actionPerformed checks.
        findNext.setActionCommand( "findNext" );
        findNext.addActionListener( this );
        findNext.setCursor( actionCursor );
        buttonPanel.add( findNext );

        // The panel's default FlowLayout centers the three buttons on one row.
        return buttonPanel;
    }

    /**
     *  Handles action events originating from this dialog, using the
     *  action event name to determine which type of action occurred.
     *
     *  The action names which are currently available within this dialog
     *  are as follows:
     *  <UL>
     *      <LI>close   ->  The Close button was pressed, indicating that this
     *                      dialog should be closed.
     *      <LI>findNext    ->  The 'findNext' button was pressed, indicating
     *                          that the object this dialog is supposed to
     *                          be associated with should navigate to the
     *                          next occurrence of the specified text.
     *      <LI>findPrevious    ->  The 'Find Previous' button was pressed,
     *                              indicating that the object this dialog
     *                              is supposed to be associated with should
     *                              navigate to the previous occurrence of
     *                              the specified text.
     *  </UL>
     */
    public void actionPerformed( ActionEvent event ) {

        // Get the action event that has been performed.
        String actionName = event.getActionCommand();

        // Handle the action as necessary, given the action name.
        if ( actionName.equals( "close" ) )
            dispose();
        else if ( actionName.equals( "findNext" ) ||
                actionName.equals( "findPrevious" ) ) {

            // Get the text that should be searched for.
            String textToSearchFor = searchTextField.getText();

            // Ensure that some text was actually specified.
            if ( textToSearchFor == null || textToSearchFor.equals( "" ) )
                JOptionPane.showMessageDialog(
                        this,
                        "Please specify what you would like to search for",
                        "Cannot search for nothing",
                        JOptionPane.ERROR_MESSAGE );
            else {

                // Get the location that should be searched (front-only,
                // back-only, or both sides).
                int location;
                // frontSide starts selected and the ButtonGroup keeps exactly one selected, so the
                // final else covers only the "on either side" button.
                if ( frontSide.isSelected() )
                    location = FindCardDialogListener.FRONT_ONLY;
                else if ( backSide.isSelected() )
                    location = FindCardDialogListener.BACK_ONLY;
                else
                    location = FindCardDialogListener.BOTH_SIDES;

                // Attempt to find the next location or the
                // previous location depending on what was clicked.
                boolean foundText;
                // Empty text never reaches the listener, because the check above shows an error
                // instead. Only whole-empty text is rejected, so whitespace-only text is passed
                // on.
                if ( actionName.equals( "findNext" ) )
                    foundText = listener.findNext( textToSearchFor, location );
                else
                    foundText = listener.findPrevious( textToSearchFor,
                            location );

                // Display a message if the text could not be found.
                if ( !foundText )
                    JOptionPane.showMessageDialog(
                            this,
                            "Could not find the text you specified!",
                            "Search text not found",
                            JOptionPane.INFORMATION_MESSAGE );
            }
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

        // Create the center panel which should later be returned by this
        // method.
        JPanel centerPanel = new JPanel( new BorderLayout() );

        // Create a spacer panel to position the center panel within the
        // borderlayout.
        JLabel spacer = new JLabel( "               " );
        // This blank label acts purely as a fixed-width left margin in the West slot. Its width
        // comes from the spaces in its text.
        centerPanel.add( spacer, "West" );

        // Create lists of components used to construct the center panel.
        JLabel field;

        // tmpPanel is reused for each row. Every row gets its own new JPanel before being added to
        // the grid.
        JPanel tmpPanel;

        // Create the panel that will contain the name of the text field,
        // the search text box, it's description, and the actual radio buttons
        // that define the types of searches that can be performed.
        JPanel contentPanel = new JPanel( new GridLayout( 5, 1, 0, 0 ) );

        // Create the label that prompts the user for the text to search for.
        field = new JLabel( "Navigate to a card that contains the following text:" );
        // FlowLayout with zero gaps keeps the prompt flush left over the text field.
        field.setAlignmentY( JLabel.BOTTOM_ALIGNMENT );
        field.setForeground( textColor );
        tmpPanel = new JPanel();
        tmpPanel.setLayout( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
        tmpPanel.add( field );

        contentPanel.add( tmpPanel );

        // Create the text field itself.
        searchTextField = new JTextField( 20 );

        // Create a panel to hold this text box.
        JPanel textFieldPanel = new JPanel();
        textFieldPanel.setLayout( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
        textFieldPanel.add( searchTextField );

        // Add the text box to the content panel.
        contentPanel.add( textFieldPanel );

        // Create the radio button giving the user the option of using just
        // the front side of the card in their search.
        JRadioButton currentButton = new JRadioButton( "on the front side", true );
        // This button is created already selected, which makes FRONT_ONLY the default search
        // location.
        currentButton.setCursor( actionCursor );
        currentButton.setForeground( textColor );
        tmpPanel = new JPanel( new BorderLayout() );
        tmpPanel.add( new JLabel( "          " ), BorderLayout.WEST );
        tmpPanel.add( currentButton, BorderLayout.CENTER );
        contentPanel.add( tmpPanel );
        // These fields are what actionPerformed reads to choose the location. The radio buttons
        // must be assigned to them here, not only added to the panel.
        frontSide = currentButton;

        // Create the radio button giving the user the option of using just
        // the back side of the card in their search.
        currentButton = new JRadioButton( "on the back side" );
        currentButton.setCursor( actionCursor );
        currentButton.setForeground( textColor );
        tmpPanel = new JPanel( new BorderLayout() );
        tmpPanel.add( new JLabel( "          " ), BorderLayout.WEST );
        tmpPanel.add( currentButton, BorderLayout.CENTER );
        contentPanel.add( tmpPanel );
        backSide = currentButton;

        // Create the radio button giving the user the option of using either
        // side of the card in their search.
        currentButton = new JRadioButton( "on either side" );
        currentButton.setCursor( actionCursor );
        currentButton.setForeground( textColor );
        tmpPanel = new JPanel( new BorderLayout() );
        tmpPanel.add( new JLabel( "          " ), BorderLayout.WEST );
        tmpPanel.add( currentButton, BorderLayout.CENTER );
        contentPanel.add( tmpPanel );
        bothSides = currentButton;

        // Create a button group, so all the radio buttons will actually work
        // as radio buttons should (only one should be selected at a time).
        ButtonGroup buttonGroup = new ButtonGroup();
        // Without the group, each button would toggle on its own, and the if/else chain in
        // actionPerformed would silently pick the first selected one.
        buttonGroup.add( frontSide );
        buttonGroup.add( backSide );
        buttonGroup.add( bothSides );

        // Add the content panel to the center panel.
        centerPanel.add( contentPanel, BorderLayout.CENTER );

        // The grid has exactly five rows: prompt, text field and three radio buttons. Adding a row
        // needs the GridLayout row count changed.
        return centerPanel;
    }

}
