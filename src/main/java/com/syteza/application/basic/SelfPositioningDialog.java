package com.syteza.application.basic;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JDialog;

/**
 * This class provides a <code>JDialog</code>-like object that extends <code>JDialog</code>.
 * Specifically, this class attempts to center itself over the dialog or frame that called
 * him to be shown to the end user in the center of that calling frame/dialog.
 *
 */

public class SelfPositioningDialog extends JDialog {


  /**
   * Holds the frame or dialog that show() centres this dialog over.
   */
  protected Component owner;


  /**
   * The frame must not be null, because its background is read immediately.
   */
  public SelfPositioningDialog(Frame f, String title, boolean modal)  {
    super(f, title, modal);
    this.owner = f;
    this.setBackground(f.getBackground());
  } // end default constructor


  public SelfPositioningDialog(Dialog d, String title, boolean modal)  {
    super(d, title, modal);
    this.owner = d;
    this.setBackground(d.getBackground());
  } // end secondary constructor


  /**
   * The position is computed only when the dialog is not already visible, so calling show again
   * does not move a dialog the user has already placed.
   */
  public void show ()    {
    if (!this.isVisible())    {
      // first, compute where to locate upper-left corner of the 
      //  window when it is shown for the first time
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      int maxScreenHeight = (int)screenSize.getHeight();
      int maxScreenWidth = (int)screenSize.getWidth();

      int ownerWidth = owner.getWidth();
      int ownerHeight = owner.getHeight();


      int dialogWidth = this.getWidth();
      int dialogHeight = this.getHeight();

      // initialize default location values
      int new_x = 0;
      int new_y = 0;

      // attempt to center the dialog over the calling frame
      if ((dialogWidth <= ownerWidth - 10) && 
          (dialogHeight <= ownerHeight - 10))    {
        new_x = owner.getX() + ((ownerWidth - dialogWidth) / 2);
        new_y = owner.getY() + ((ownerHeight - dialogHeight) / 2);

      // otherwise, place the dialog slightly inside the owner's upper-left corner
      } else    {
        // If the dialog is too big to centre, it is placed 10 pixels inside the owner's top-left
        // corner.
        new_x = owner.getX() + 10;
        new_y = owner.getY() + 10;
      } // end else


      // then, adjust <new_x> and <new_y>, if necessary, so that 
      //  entire window is on-screen
      if ((new_x + dialogWidth) > maxScreenWidth)    {
        if (dialogWidth > maxScreenWidth)
          new_x = 0;
        else
          new_x = maxScreenWidth - dialogWidth;
      } // end if

      if ((new_y + dialogHeight) > maxScreenHeight)    {
        if (dialogHeight > maxScreenHeight)
          new_y = 0;
        else
          new_y = maxScreenHeight - dialogHeight;
      } // end if


      // adjust upper-left window corner to point <new_x,new_y>
      this.setLocation(new_x, new_y);

    } // end if


    // The superclass show is always called, whether or not the dialog was repositioned.
    super.show();
  } // end show


} // end SelfPositioningDialog class
