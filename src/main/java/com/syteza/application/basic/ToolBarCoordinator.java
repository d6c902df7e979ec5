package com.syteza.application.basic;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JToolBar;

/**
 * This coordinator class provides a way to react to the movement of three
 * separate <code>CustomJToolBar</code> objects.  Whenever the mouse is
 * released over one of the tool bars, the horizontal indent of each
 * tool bar is recomputed from the orientations of all three.
 *
 */


public class ToolBarCoordinator implements MouseListener    {


  private CustomJToolBar outermost, middle, innermost;
  private int offset, indentAmount;


  /**
   * Registers this object as a mouse listener on all three toolbars. offset is subtracted from
   * every computed indent, and indentAmount is the number of pixels for each level of indent.
   */
  public ToolBarCoordinator (CustomJToolBar outer, CustomJToolBar middle, 
                            CustomJToolBar inner, 
                            int offset, int indentAmount)   
                                      throws IllegalArgumentException   {
    if ((outer == null) || (middle == null) || (inner == null))    {
      throw new IllegalArgumentException ("cannot pass in NULL as a parameter");
    } // end if

    // first, initialize internal variables
    this.outermost = outer;
    this.middle = middle;
    this.innermost = inner;

    // second, add mouse listener to all three tool bars
    outer.addMouseListener (this);
    middle.addMouseListener (this);
    inner.addMouseListener (this);

    // third, record the number of pixels subtracted from
    //  each computed indent
    this.offset = offset;

    // fourth, record the number of pixels to 'indent' each tool bar
    //  per unit of indentation
    this.indentAmount = indentAmount;

  } // end constructor


  public CustomJToolBar getOuterToolBar()    {
    return this.outermost;
  } // end getOuterToolBar


  public CustomJToolBar getMiddleToolBar()    {
    return this.middle;
  } // end getMiddleToolBar


  public CustomJToolBar getInnerToolBar()    {
    return this.innermost;
  } // end getInnerToolBar


  public void mouseClicked (MouseEvent e) {}

  public void mousePressed (MouseEvent e) {}

  public void mouseEntered (MouseEvent e) {}

  public void mouseExited (MouseEvent e) {}


  public void refreshLayout() {
    // first, based on orientation, determine an offset 
    //  for each tool bar
    int orientationCode = 0;
    int outerOffset, middleOffset, innerOffset;

    // determine internal orientation code:
    //  hundreds digit = outer, tens digit = middle, ones digit = inner,
    //  where 1 means vertical orientation
    if (this.outermost.getOrientation() == JToolBar.VERTICAL)    {
      orientationCode += 100;
    } // end if
    if (this.middle.getOrientation() == JToolBar.VERTICAL)    {
      orientationCode += 10;
    } // end if
    if (this.innermost.getOrientation() == JToolBar.VERTICAL)    {
      orientationCode += 1;
    } // end if


    // initialize offset values first
    outerOffset = 0;
    middleOffset = 0;
    innerOffset = 0;

    // The codes 0 and 111 give no indent. Every other combination indents some toolbars by one or
    // two levels.
    if (orientationCode == 0)    {
      outerOffset = this.indentAmount * 0;
      middleOffset = this.indentAmount * 0;
      innerOffset = this.indentAmount * 0;

    } else if (orientationCode == 1)    {
      outerOffset = this.indentAmount * 1;
      middleOffset = this.indentAmount * 1;
      innerOffset = this.indentAmount * 0;

    } else if (orientationCode == 10)    {
      outerOffset = this.indentAmount * 1;
      middleOffset = this.indentAmount * 0;
      innerOffset = this.indentAmount * 1;
      
    } else if (orientationCode == 11)    {
      outerOffset = this.indentAmount * 2;
      middleOffset = this.indentAmount * 0;
      innerOffset = this.indentAmount * 0;


    } else if (orientationCode == 100)    {
      outerOffset = this.indentAmount * 0;
      middleOffset = this.indentAmount * 1;
      innerOffset = this.indentAmount * 1;

    } else if (orientationCode == 101)    {
      outerOffset = this.indentAmount * 0;
      middleOffset = this.indentAmount * 2;
      innerOffset = this.indentAmount * 0;

    } else if (orientationCode == 110)    {
      outerOffset = this.indentAmount * 0;
      middleOffset = this.indentAmount * 0;
      innerOffset = this.indentAmount * 2;

    } else if (orientationCode == 111)    {
      outerOffset = this.indentAmount * 0;
      middleOffset = this.indentAmount * 0;
      innerOffset = this.indentAmount * 0;

    } // end if/else
		

    // Each indent has offset subtracted and is then floored at 0. For example, with indentAmount
    // 20 and offset 5, code 11 gives the outer toolbar 35 and the other two 0.
    outerOffset = outerOffset - this.offset;
    middleOffset = middleOffset - this.offset;
    innerOffset = innerOffset - this.offset;

    if (outerOffset < 0)
      outerOffset = 0;
    if (middleOffset < 0)
      middleOffset = 0;
    if (innerOffset < 0)
      innerOffset = 0;
    
    // next, set the horizontal indent for each tool bar, from top to bottom
    this.outermost.setHorizontalIndent (outerOffset);
    this.middle.setHorizontalIndent (middleOffset);
    this.innermost.setHorizontalIndent (innerOffset);

  } // end refreshLayout


  /**
   * The layout is recomputed on mouse release, which is when a toolbar drag has ended.
   */
  public void mouseReleased (MouseEvent e) 	{
    refreshLayout();
  } // end mouseReleased


} // end ToolBarCoordinator class
