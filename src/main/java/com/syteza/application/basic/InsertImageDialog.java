/*
 * Lets the user place an image in the editor's HTML text pane at the caret, with its URL typed in
 * or a .jpg or .gif file chosen from disk. show() clears the URL field. Insert builds an IMG
 * element from that field and inserts it at the caret. It then reloads the pane from its own
 * markup with the head and body wrappers stripped and moves the caret past the image. Nothing
 * selected is removed and no refresh callback is made. Insert and Cancel both dispose the dialog
 * and hand focus back to the pane.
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
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

public class InsertImageDialog extends SelfPositioningDialog implements ActionListener {

  /**
   * Fixed dialog size in pixels; the constructor applies it and turns resizing off.
   */
  protected static final int WIDTH = 360;
  protected static final int HEIGHT = 200;

  /**
   * Chooser supplied by the caller; Browse resets its filters and installs the graphics filter
   * each time it opens.
   */
  private JFileChooser fileChooser;
  /**
   * Pane that receives the image; Insert casts its kit and document to HTMLEditorKit and
   * HTMLDocument, so it must hold HTML.
   */
  private JTextPane textPane;
  private JTextField urlTextField = new JTextField(20);
  /**
   * Accepts names ending in .jpg or .gif; built once and installed on the chooser at every Browse.
   */
  private SimpleFileFilter graphicsFileFilter;

  public InsertImageDialog(Frame owner, String title, boolean modal, Color labelColor, Cursor cursor, JFileChooser fileChooser, JTextPane textPane) throws IllegalArgumentException {

    // The superclass constructor has to run first, so the null checks come after it; any null
    // argument aborts construction with IllegalArgumentException.
    super(owner, title, modal);
     if (owner==null || title==null || labelColor==null || cursor==null || fileChooser==null || textPane==null) {
       throw new IllegalArgumentException("this method cannot accept NULL as a parameter");
    }
    this.fileChooser = fileChooser;
    this.textPane = textPane;

    // The two extensions and the description become the filter shown in the chooser's filter list.
    String [] graphicsFileTypes = new String[2];
    graphicsFileTypes[0] = ".jpg";
    graphicsFileTypes[1] = ".gif";
    this.graphicsFileFilter = new SimpleFileFilter(graphicsFileTypes, "Images (*.jpg, *.gif)", false);

    // Read-only HTML pane at the top holding the bold directions, coloured with labelColor.
    JTextPane directionsTextPane = createTextPane(labelColor);
    this.getContentPane().add(directionsTextPane, BorderLayout.NORTH);
    directionsTextPane.setText("<b>Enter the URL of the image you want to insert, or click on the BROWSE button to insert an image from your local hard disk.  If the location of the image changes later on, it may no longer be visible.  To make it visible again, simply re-specify its location.<br></b>");

    this.getContentPane().add(this.createInputPanel(labelColor, cursor), BorderLayout.CENTER);
    this.getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
    this.setSize(WIDTH, HEIGHT);
    this.setResizable(false);

    urlTextField.requestFocus();
  }

  /**
   * Builds an HTML pane whose style sheet zeroes the BODY margin and sets its colour to labelColor
   * as converted by ColorToHexConverter; the owner's background makes it read as a label.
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
   * One centred row holding the URL label, field, a spacer and a small Browse button whose
   * "browse" command comes back to actionPerformed.
   */
  private Box createInputPanel(Color labelColor, Cursor cursor) {

    Box box = new Box(BoxLayout.Y_AXIS);  // holds JLabel's and JTextField's

    JPanel urlPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
    JLabel urlLabel = createJLabel(labelColor, "URL: ");
    urlPanel.add(urlLabel);
    urlLabel.setToolTipText("for example...   http://www.demo-site.example/logo.gif");
    urlTextField.setToolTipText("for example...   http://www.demo-site.example/logo.gif");
    urlPanel.add(urlTextField);
    urlPanel.add(new JLabel(" "));
    JButton button = new JButton("Browse");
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
   * Dispatches on the command set on the buttons: "apply", "cancel" or "browse"; anything else is
   * ignored.
   */
  public void actionPerformed(ActionEvent event) {

    String command = event.getActionCommand();

    if ( command.equals("apply") ) {

      HTMLEditorKit kit = (HTMLEditorKit)textPane.getEditorKit();
      HTMLDocument doc  = (HTMLDocument)textPane.getDocument();
      // The image goes in at the caret, and any selection is left in the text.
      int offset = textPane.getCaretPosition();
      try  {

        StringBuffer link = new StringBuffer();
        // The URL is escaped, so a quote or markup character in it stays part of the SRC value.
        link.append("<IMG SRC='" + CommonFunctions.escapeHTML(urlTextField.getText()) + "'>");
        // Pop and push depths of 0 insert at the caret without closing or opening enclosing
        // elements; HTML.Tag.IMG names the first tag in the fragment.
        kit.insertHTML(doc, offset, link.toString(), 0, 0, HTML.Tag.IMG);

        // Rewrites the pane from its own markup. The passes drop everything up to the last <head>
        // plus one character and any whitespace, the </head> and <body> tags with the whitespace
        // around them, and everything from </body> to the end. "<html> <head> </head> <body>
        // <p>x</p> </body> </html>" becomes "<p>x</p>", which setText parses back in.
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
        // Moves the caret one position past the insert offset, from 25 to 26 for an image inserted
        // at 25, so typing continues after the image.
        textPane.setCaretPosition(offset+1);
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
          // Clears filters left on the chooser before showing only images. Approving writes
          // "file:" plus the path, for example file:/pics/logo.gif; cancelling leaves the field
          // untouched.
          fileChooser.resetChoosableFileFilters();
          fileChooser.setFileFilter(this.graphicsFileFilter);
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

  /**
   * Clears the URL field before each display, so an earlier entry does not carry over.
   */
  public void show() {

    urlTextField.setText("");
    super.show();
  }

}
