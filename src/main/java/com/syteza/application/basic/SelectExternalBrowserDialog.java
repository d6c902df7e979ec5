package com.syteza.application.basic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class provides a utility dialog to allow the end user to select the external web browser that
 * he or she wishes to use for basic web browsing functionality.
 *
 */

public class SelectExternalBrowserDialog extends SelfPositioningDialog 
                                   implements ActionListener, 
                                              WindowListener    {


  /**
   * Fixed dialog size in pixels; initialize applies it with setResizable(false), so the five text
   * rows must fit in 350 by 175.
   */
  protected static final int WIDTH = 350;
  protected static final int HEIGHT = 175;

  JFileChooser fileChooser = null;

  private Color textColor;
  private Cursor actionCursor;
  private boolean result = false;

  private JLabel externalBrowserLabel;
  private JTextField externalBrowserPath;
  private JButton browserPathBrowseButton;

  /**
   * Requires a non-null owner frame, title, text colour, cursor and file chooser. The superclass
   * constructor runs first and reads the frame's background, so a null frame fails there before
   * the argument check below is reached.
   */
  public SelectExternalBrowserDialog (Frame parentFrame,
                                      String title,
                                      boolean modal,
                                      Color textColor,
                                      Cursor actionCursor,
                                      JFileChooser fileChooser)
                                             throws IllegalArgumentException    {
    super (parentFrame, title, modal);

    // The parent is checked after super() because Java requires the super call first; the other
    // arguments are checked before any widgets are built.
    if (parentFrame == null ||
        title == null ||
        textColor == null ||
        actionCursor == null ||
        fileChooser == null)    {


      throw new IllegalArgumentException("this method cannot accept NULL as a parameter");

    } // end if

    // otherwise, continue with method
    initialize (textColor, actionCursor, fileChooser);

  } // end default constructor


  /**
   * Same contract as the frame constructor, with a dialog as the owner; a null dialog likewise
   * fails in the superclass constructor.
   */
  public SelectExternalBrowserDialog (Dialog parentDialog,
                                      String title,
                                      boolean modal,
                                      Color textColor,
                                      Cursor actionCursor,
                                      JFileChooser fileChooser)
                                             throws IllegalArgumentException    {
    super (parentDialog, title, modal);

    if (parentDialog == null ||
        title == null ||
        textColor == null ||
        actionCursor == null ||
        fileChooser == null)    {


      throw new IllegalArgumentException("this method cannot accept NULL as a parameter");

    } // end if

    // otherwise, continue with method
    initialize (textColor, actionCursor, fileChooser);

  } // end secondary constructor


  /**
   * Shared by both constructors. The content panel sets up the text field, so setBrowserPath and
   * getBrowserPath are only usable after this has run.
   */
  private void initialize (Color textColor,
                           Cursor actionCursor,
                           JFileChooser fileChooser)        {
    this.textColor = textColor;
    this.actionCursor = actionCursor;
    this.fileChooser = fileChooser;

    // The dialog listens to its own window events so that closing it from the title bar leaves
    // result false.
    this.addWindowListener(this);

    // The buttons go to the bottom and the five-row panel to the top; the fixed height leaves the
    // centre area empty.
    this.getContentPane().add (getButtonPanel(), BorderLayout.SOUTH);
    this.getContentPane().add (getContentPanel(), BorderLayout.NORTH);
    this.setSize(WIDTH, HEIGHT);
    this.setResizable(false);

  } // end initialize


  private JPanel getButtonPanel() {
    JPanel buttonPanel = new JPanel();

    // first, add APPLY button
    //  add ActionListener, too
    JButton applyButton = new JButton("Apply");
    applyButton.setActionCommand("apply");
    applyButton.addActionListener(this);
    applyButton.setCursor(this.actionCursor);
    buttonPanel.add (applyButton);

    // second, add CANCEL button
    //  add ActionListener, too
    JButton cancelButton = new JButton("Cancel");
    cancelButton.setActionCommand("cancel");
    cancelButton.addActionListener(this);
    cancelButton.setCursor(this.actionCursor);
    buttonPanel.add (cancelButton);


    return buttonPanel;
  } // end getButtonPanel


  private JPanel getContentPanel()    {
    // There are five equal rows with no gaps: two lines of instructions, a blank spacer, the field
    // label, then the field with its Browse button.
    JPanel contentPanel = new JPanel (new GridLayout(5, 1, 0, 0));

    JPanel[] rowPanels = new JPanel[5];
    for (int row = 0; row < rowPanels.length; row++)    {
      rowPanels[row] = new JPanel (new FlowLayout(FlowLayout.CENTER, 0, 0));
    } // end for loop


    // first row
    //   this row will have this message:
    //    Specify the file that runs your web browser
    JLabel firstLine = new JLabel ("Specify the file that runs your web browser");
    firstLine.setAlignmentY(Component.BOTTOM_ALIGNMENT);
    firstLine.setForeground(this.textColor);
    rowPanels[0].add (firstLine);
    contentPanel.add (rowPanels[0]);


    // second row
    //   this row will have this message:
    //     program.  Usually, the filename ends in ".EXE".
    JLabel secondLine = new JLabel("program.  Usually, the filename ends in \".EXE\".");
    secondLine.setAlignmentY(Component.BOTTOM_ALIGNMENT);
    secondLine.setForeground(this.textColor);
    rowPanels[1].add (secondLine);
    contentPanel.add (rowPanels[1]);


    // third row
    //   this row will have a single space
    JLabel spaceLine = new JLabel(" ");
    spaceLine.setAlignmentY(Component.BOTTOM_ALIGNMENT);
    spaceLine.setForeground(this.textColor);
    rowPanels[2].add (spaceLine);
    contentPanel.add (rowPanels[2]);


    // fourth row
    //   this row will have this message:
    //     External Browser's Executable File:
    this.externalBrowserLabel = new JLabel ("External Browser's Executable File: ");
    // The field starts empty and is 26 columns wide, which is sized to share the row with the
    // small Browse button.
    this.externalBrowserPath = new JTextField ("", 26);
    this.browserPathBrowseButton = new JButton ("Browse");
    this.externalBrowserLabel.setAlignmentY(Component.BOTTOM_ALIGNMENT);
    this.externalBrowserLabel.setForeground(this.textColor);
    rowPanels[3].add (this.externalBrowserLabel);
    contentPanel.add (rowPanels[3]);



    // fifth row
    //  this row will have the TextField widget
    //  and "BROWSE" button
    rowPanels[4].add (externalBrowserPath);
    // Uses a 10-point font and zero margins so the button fits beside the 26-column field within
    // the 350-pixel width.
    this.browserPathBrowseButton.setFont (new Font(null, Font.PLAIN, 10));
    this.browserPathBrowseButton.setMargin (new Insets(0, 0, 0, 0));
    this.browserPathBrowseButton.setCursor(this.actionCursor);
    this.browserPathBrowseButton.setActionCommand("browseForExternalBrowserPath");
    this.browserPathBrowseButton.addActionListener (this);
    rowPanels[4].add (this.browserPathBrowseButton);
    contentPanel.add (rowPanels[4]);


    return contentPanel;
  } // end getContentPanel


  /**
   * Replaces whatever the user has typed; call this before the dialog is shown so the current path
   * is pre-filled.
   */
  public void setBrowserPath (String browserPath)   {
    this.externalBrowserPath.setText (browserPath);
  } // end setBrowserPath


  /**
   * Returns the raw text, which may be empty. The caller should check getResult first, since a
   * cancelled dialog still returns the edited text.
   */
  public String getBrowserPath()     {
    return this.externalBrowserPath.getText();
  } // end getBrowserPath


  /**
   * This is true only when the user pressed Apply. Cancel or closing the window sets it to false.
   */
  public boolean getResult()    {
    return this.result;
  } // end getResult


  /**
   * Unknown commands are ignored and leave result unchanged. Dispose ends a modal show, so control
   * returns to the caller.
   */
  public void actionPerformed(ActionEvent event)    {
    String command = event.getActionCommand();

    // first, if command is "apply"
    //  set return value to TRUE
    //  and dispose dialog 
    if (command.equals("apply"))    {
      this.result = true;
      this.dispose();

    } else if (command.equals("cancel"))    {
      this.result = false;
      this.dispose();

    // let the user pick the browser program, with any file filter left by other dialogs cleared
    } else if (command.equals("browseForExternalBrowserPath"))    {
      this.fileChooser.resetChoosableFileFilters();
      if (this.fileChooser.showDialog(this, "Select External Browser") == JFileChooser.APPROVE_OPTION)
        this.externalBrowserPath.setText(this.fileChooser.getSelectedFile().getPath());

    } // end if


  } // end actionPerformed


  public void windowActivated(WindowEvent event) {}
  /**
   * Apply and Cancel dispose the dialog after setting result, so closing keeps that result.
   */
  public void windowClosed(WindowEvent event) {
  } // end windowClosed
  /**
   * Closing from the title bar counts as a cancel.
   */
  public void windowClosing(WindowEvent event) {
    this.result = false;
  } // end windowClosing
  public void windowDeactivated(WindowEvent event) {}
  public void windowDeiconified(WindowEvent event) {}
  public void windowIconified(WindowEvent event) {}
  public void windowOpened(WindowEvent event) {}

} // end SelectExternalBrowserDialog class
