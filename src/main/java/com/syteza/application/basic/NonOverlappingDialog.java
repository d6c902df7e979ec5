package com.syteza.application.basic;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JDialog;

/**
 * Dialog that, when shown, tries to sit beside the owner instead of covering it.
 */
public class NonOverlappingDialog extends JDialog {
	protected Component owner;

	public NonOverlappingDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		this.owner = owner;
		// owner.getBackground() throws if owner is null, because no null check comes before it.
		this.setBackground( owner.getBackground() );
	}
	public NonOverlappingDialog(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
		this.owner = owner;
		this.setBackground( owner.getBackground() );
	}

	public void show() {
		// if the dialog is not already visible
		if (isVisible() == false) {
			// compute the screen-metrics
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Dimension screenDimension = toolkit.getScreenSize();
			int screenHeight = (int)screenDimension.getHeight();
			int screenWidth = (int)screenDimension.getWidth();
			int parentWidth = owner.getWidth();
			int parentHeight = owner.getHeight();
			int width = getWidth();
			int height = getHeight();

			// compute possible dialog starting-locations
			int centerXleft   = owner.getX() + ((parentWidth - width) / 2);
			int centerYtop    = owner.getY();
			int rightXright   = owner.getX() + parentWidth;
			int leftXleft     = owner.getX() - width;
			int topYtop       = owner.getY() - height;
			int bottomYbottom = owner.getY() + parentHeight;

			// start from the horizontally centered location, kept within the screen
			int frameX = centerXleft;
			int frameY = centerYtop;
			if (frameX < 0) {
				frameX = 0;
			}
			else if (frameX + width > screenWidth) {
				frameX = screenWidth - width;
			}
			if (frameY < 0) {
				frameY = 0;
			}
			else if (frameY + height > screenHeight) {
				frameY = screenHeight - height;
			}
			boolean locationFound = false;


			// TEST 1
			if (locationFound == false) {
				// if the dialog will fit on the user's screen to the right of the owner
				if (rightXright + width < screenWidth) {
					locationFound = true;
					frameX = rightXright;
				}
			}


			// TEST 2
			if (locationFound == false) {
				// if the dialog will fit on the user's screen to the left of the owner
				if (leftXleft >= 0) {
					locationFound = true;
					frameX = leftXleft;
				}
			}


			// TEST 3
			if (locationFound == false) {
				if (topYtop >= 0) {
					// if the dialog will fit on the user's screen above the owner
					locationFound = true;
					frameY = topYtop;
				}
				else if (topYtop >= -30) {
					// if  the dialog's top boundary is just off of the top of the user's screen
					locationFound = true;
					frameY = 0;
				}
			}


			// TEST 4
			if (locationFound == false) {
				// if the dialog will fit on the user's screen below the owner
				if (bottomYbottom + height < screenHeight) {
					locationFound = true;
					frameY = bottomYbottom;
				}
			}


			// TEST 5
			if (locationFound == false) {
				frameX = 0;
				frameY = 0;
			}

			// set the location for the dialog
			setLocation(frameX, frameY);
		}

		super.show();
	}
}
