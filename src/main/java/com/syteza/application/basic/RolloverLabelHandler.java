package com.syteza.application.basic;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;

import javax.swing.JLabel;

/**
 * RolloverLabelHandler handles the behavior for a JLabel that updates itself
 * when a mouse pointer passes over one of a number of different components.  If
 * the component is not found on the list of existing components stored for the
 * object, nothing happens.  If it does exists and the state of this object
 * is set to isEnabled = true, then the text supplied, replaces the last text
 * in the JLabel supplied at construction time.
 */
public class RolloverLabelHandler implements MouseMotionListener
{

	private JLabel label;
	/**
	 * Maps each registered component to either a String or a StringPointer. A StringPointer is
	 * read each time the mouse moves, so its text can change after registration.
	 */
	private Hashtable objects = new Hashtable();
	private boolean isEnabled = true;

	/**
	 * The supplied JLabel must not be NULL.
	 */
	public RolloverLabelHandler(JLabel label) throws IllegalArgumentException
	{
		if (label == null)
		{
			throw new IllegalArgumentException("NULL cannot be supplied as a parameter");
		}
		this.label = label;
	}

	/**
	 * Returns the JLabel supplied to the constructor for this RolloverLabelHandler.
	 */
	public JLabel getRolloverLabel()
	{
		return this.label;
	}

	/**
	 * Registering the same object again replaces its previous text.
	 */
	public void register(Object object, String text)
	{
		objects.put(object,text);
	}

	public void register(Object object, StringPointer text)
	{
		objects.put(object,text);
	}

	public void unregister(Object object)
	{
		objects.remove(object);
	}

	public void mouseDragged(MouseEvent event)
	{
		// nothing to do while dragging
	}

	/**
	 * Unregistered sources, null sources and a disabled handler leave the label unchanged; the
	 * last text stays until another registered component is hovered.
	 */
	public void mouseMoved(MouseEvent event)
	{
		if (isEnabled)
		{
			Object object = event.getSource();
			if (object != null)
			{
				Object text = objects.get(object);
				if (text != null)
				{
					if (text instanceof StringPointer)
					{
						label.setText(((StringPointer)text).getString());
					}
					else
					{
						label.setText((String)text);
					}
				}
			}
		}
	}

	/**
	 * Disabling stops further updates but leaves the label's current text in place.
	 */
	public void setEnabled(boolean enabled)
	{
		this.isEnabled = enabled;
	}

	public boolean getEnabled()
	{
		return this.isEnabled;
	}
}
