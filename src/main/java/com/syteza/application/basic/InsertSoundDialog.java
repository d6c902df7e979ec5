/*
 * Lets the user turn text in the editor's HTML text pane into a link to a .wav sound, with the
 * sound typed in as a URL or chosen from disk. show() copies the pane's current selection into the
 * Text field and clears the URL field. Insert removes that selection and inserts an A element
 * whose HREF is the URL after an AUDIO~ prefix. It then reloads the pane from its own markup with
 * the head and body wrappers stripped, calls the RefreshInterface and puts the caret after the
 * link text. Insert and Cancel both dispose the dialog and hand focus back to the pane; Browse
 * only fills the URL field.
 */
package com.syteza.application.basic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

public class InsertSoundDialog extends SelfPositioningDialog implements ActionListener {

  /**
   * Fixed dialog size in pixels; the constructor applies it and turns resizing off.
   */
  protected static final int WIDTH = 360;
  protected static final int HEIGHT = 220;

  /**
   * Chooser supplied by the caller; Browse resets its filters and installs the sound filter each
   * time it opens.
   */
  private JFileChooser fileChooser;
  /**
   * Pane the link is read from and written into; Insert casts its kit and document to
   * HTMLEditorKit and HTMLDocument, so it must hold HTML.
   */
  private JTextPane textPane;
  /**
   * Both fields persist with the dialog and are reset by show(), so reopening it starts from the
   * current selection, not the last entry.
   */
  private JTextField urlTextField    = new JTextField(20);
  private JTextField linkTextField   = new JTextField(20);
  /**
   * Accepts names ending in .wav; built once and installed on the chooser at every Browse.
   */
  private SimpleFileFilter soundFileFilter;
  /**
   * Called on Insert after the pane's text has been replaced.
   */
  private RefreshInterface refreshInterface;

  public InsertSoundDialog(Frame owner, RefreshInterface refreshInterface, String title, boolean modal, Color labelColor, Cursor cursor, JFileChooser fileChooser, JTextPane textPane) throws IllegalArgumentException {

    super(owner, title, modal);
     // The superclass constructor has to run first, so the null checks come after it; any null
     // argument aborts construction with IllegalArgumentException.
     if (owner==null || refreshInterface==null || title==null || labelColor==null || cursor==null || fileChooser==null || textPane==null) {
       throw new IllegalArgumentException("this method cannot accept NULL as a parameter");
    }
    this.fileChooser     = fileChooser;
    this.textPane        = textPane;
    this.refreshInterface = refreshInterface;

    // The single extension and its description become the filter shown in the chooser's filter
    // list.
    String [] soundFileTypes = new String[1];
    soundFileTypes[0] = ".wav";
    this.soundFileFilter = new SimpleFileFilter(soundFileTypes, "Sound (*.wav)", false);

    // Read-only HTML pane at the top holding the bold directions, coloured with labelColor.
    JTextPane directionsTextPane = createTextPane(labelColor);
    this.getContentPane().add(directionsTextPane, BorderLayout.NORTH);
    directionsTextPane.setText("<b>Enter the URL of the sound/audio (.WAV) file you want to link to, or click on the BROWSE button to link to a sound/audio (.WAV) file on your local hard disk.  If the location of the audio file changes later on, the link may no longer function.  In this case, simply re-specify its location.<br></b>");

    this.getContentPane().add(this.createInputPanel(labelColor, cursor), BorderLayout.CENTER);
    this.getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
    this.setSize(WIDTH, HEIGHT);
    this.setResizable(false);

    urlTextField.requestFocus();
  }

  /**
   * Builds an HTML pane whose style sheet zeroes the BODY margin and sets its colour to labelColor
   * as converted by ColorToHexConverter; the owner's background makes it read as a label, not an
   * input.
   */
  private JTextPane createTextPane(Color labelColor) {

    JTextPane textPane = new JTextPane(new DefaultStyledDocument());
    textPane.setBackground(this.owner.getBackground());
    textPane.setEditable(false);
    StyleSheet st = new StyleSheet();
    st.addRule("BODY{ margin : 0; color:"+ColorToHexConverter.convert(labelColor)+"}");
    HTMLEditorKit html = new HTMLEditorKit();
    html.setStyleSheet(st);
    textPane.setEditorKit(html);

    return textPane;
  }

  /**
   * Stacks two left-aligned rows: the Text label and field, then the URL label, field and a small
   * Browse button whose "browse" command comes back to actionPerformed. Leading spaces pad the
   * labels toward a common width and the one-space labels act as gaps.
   */
  private Box createInputPanel(Color labelColor, Cursor cursor) {

    Box box = new Box(BoxLayout.Y_AXIS);  // holds JLabel's and JTextField's

    JPanel linkTextPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    linkTextPanel.add(this.createJLabel(labelColor, "      Text: "));
    linkTextPanel.add(linkTextField);
    linkTextPanel.add(new JLabel(" "));
    box.add(linkTextPanel);

    JPanel urlPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    JLabel urlLabel = createJLabel(labelColor, "       URL: ");
    urlPanel.add(urlLabel);
    urlLabel.setToolTipText("for example...   http://www.demo-site.example/samples/sound.wav");
    urlTextField.setToolTipText("for example...   http://www.demo-site.example/samples/sound.wav");
    urlPanel.add(urlTextField);
    urlPanel.add(new JLabel(" "));
    JButton button = new JButton("Browse");
    // A small plain font and zero margins keep the Browse button compact beside the field.
    button.setFont(new Font(null, Font.PLAIN, 10));
    button.setMargin(new Insets(0,0,0,0));
    button.setCursor(cursor);
    button.setActionCommand("browse");
    button.addActionListener(this);
    urlPanel.add(button);
    box.add(urlPanel);
    
    return box;
  }

  private JLabel createJLabel(Color labelColor, String text) {

    JLabel label = new JLabel(text);
    label.setForeground(labelColor);
    // Bottom alignment puts the label's bottom edge on the shared baseline.
    label.setAlignmentY(JLabel.BOTTOM_ALIGNMENT);
    return label;
  }

  /**
   * Prefills the Text field with the selected text, so by default the link keeps the wording it
   * replaces; selecting from 20 to 25 reads 5 characters starting at 20. With no selection, or on
   * BadLocationException, the field stays empty; the URL field is cleared every time.
   */
  public void show() {

    StyledDocument doc = textPane.getStyledDocument();
    int selectionStart = textPane.getSelectionStart();
    int selectionEnd   = textPane.getSelectionEnd();
    String selectedText = "";
    try {
      if (selectionStart!=selectionEnd) {
        selectedText = doc.getText(selectionStart, selectionEnd-selectionStart);
      }
    }
    catch (BadLocationException e) {}

    linkTextField.setText(selectedText);
    urlTextField.setText("");
    super.show();
  }

  /**
   * Dispatches on the command set on the buttons: "apply", "cancel" or "browse"; any other command
   * does nothing.
   */
  public void actionPerformed(ActionEvent event) {

    String command = event.getActionCommand();

    if ( command.equals("apply") ) {

      HTMLEditorKit kit = (HTMLEditorKit)textPane.getEditorKit();
      HTMLDocument doc  = (HTMLDocument)textPane.getDocument();
      try {

        StyledDocument styleDoc = textPane.getStyledDocument();
        int selectionStart = textPane.getSelectionStart();
        int selectionEnd   = textPane.getSelectionEnd();
        // The selection is read when Insert is pressed. Removing it first lets the link replace
        // it, and selectionStart remains the insert offset afterwards.
        if (selectionStart!=selectionEnd) {
          styleDoc.remove(selectionStart, selectionEnd-selectionStart); // Remove the selected text (will be added later)
        }

        StringBuffer sb = new StringBuffer();
        // "AUDIO~" comes before the typed URL, so the HREF is "AUDIO~" plus that URL. Both fields
        // are escaped, so a quote or markup character in them stays text.
        sb.append("<A HREF='AUDIO~"+CommonFunctions.escapeHTML(urlTextField.getText())+"'>"+CommonFunctions.escapeHTML(linkTextField.getText()));
        // Pop and push depths of 0 insert at selectionStart without closing or opening enclosing
        // elements; HTML.Tag.A names the first tag in the fragment.
        kit.insertHTML(doc, selectionStart, sb.toString(), 0, 0, HTML.Tag.A);

        // Rewrites the pane from its own markup. The passes drop everything up to the last <head>
        // plus one character and any whitespace, the </head> and <body> tags with the whitespace
        // around them, and everything from </body> to the end. "<html> <head> </head> <body>
        // <p>hi</p> </body> </html>" shrinks to "<p>hi</p>", which setText parses back in.
        String htmlContent = textPane.getText();
        Pattern pattern = Pattern.compile(".*<head>.\\s*", Pattern.DOTALL);
        Matcher matcher = pattern.matcher(htmlContent);
        htmlContent = matcher.replaceAll("");

        pattern = Pattern.compile("\\s*</head>\\s*", Pattern.DOTALL);
        matcher = pattern.matcher(htmlContent);
        htmlContent = matcher.replaceAll("");

        pattern = Pattern.compile("\\s*</head>\\s*", Pattern.DOTALL);
        matcher = pattern.matcher(htmlContent);
        htmlContent = matcher.replaceAll("");

        pattern = Pattern.compile("\\s*<body>\\s*", Pattern.DOTALL);
        matcher = pattern.matcher(htmlContent);
        htmlContent = matcher.replaceAll("");

        pattern = Pattern.compile("\\s*<body>\\s*", Pattern.DOTALL);
        matcher = pattern.matcher(htmlContent);
        htmlContent = matcher.replaceAll("");

        pattern = Pattern.compile("\\s*</body>.*", Pattern.DOTALL);
        matcher = pattern.matcher(htmlContent);
        htmlContent = matcher.replaceAll("");

        textPane.setText(htmlContent);
        // Comes after setText, so the refresh sees the rewritten content.
        refreshInterface.refreshHTMLView();
        // Puts the caret just past the link text, counted from the old selection start: "Ring"
        // inserted at 20 leaves it at 24.
        textPane.setCaretPosition(selectionStart+linkTextField.getText().length());
      }
      catch(BadLocationException e)  { System.err.println(getClass().getName() + ".actionPerformed(): " + e.getClass().getName() + "   Msg=" + e.getMessage());  }
      catch(IOException e)  { System.err.println(getClass().getName() + ".actionPerformed(): " + e.getClass().getName() + "   Msg=" + e.getMessage());  }
      catch(RuntimeException e)  { System.err.println(getClass().getName() + ".actionPerformed(): " + e.getClass().getName() + "   Msg=" + e.getMessage());  }
      // Runs after Insert whether or not it succeeded, returning focus to the editor pane.
      this.dispose();
      textPane.requestFocus();
    }
    else
      if ( command.equals("cancel") ) {
        this.dispose();
        textPane.requestFocus();
      }
      else
        if ( command.equals("browse") ) {
          // Clears filters left on the chooser before showing only .wav files. Approving writes
          // "file:" plus the path, for example file:/audio/bell.wav; cancelling leaves the URL
          // field as it was.
          fileChooser.resetChoosableFileFilters();
          fileChooser.setFileFilter(this.soundFileFilter);
          int choice = fileChooser.showDialog(this, "Insert");
          if ( choice == JFileChooser.APPROVE_OPTION ) {
            File file = fileChooser.getSelectedFile();
            urlTextField.setText("file:" + file.getPath());
          }
        }
  }

  /**
   * Insert and Cancel send "apply" and "cancel" to this dialog's actionPerformed.
   */
  private JPanel getButtonPanel() {

    JPanel btnPanel = new JPanel();
    JButton btn = new JButton("Insert");
    btn.setActionCommand("apply");
    btn.addActionListener(this);
    btnPanel.add(btn);
    btn = new JButton("Cancel");
    btn.setActionCommand("cancel");
    btn.addActionListener(this);
    btnPanel.add(btn);

    return btnPanel;
  }

}
