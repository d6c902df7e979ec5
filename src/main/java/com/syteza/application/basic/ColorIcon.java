package com.syteza.application.basic;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An icon that paints a filled rectangle in its colour, used on the colour buttons.
 */
public class ColorIcon implements Icon {

	private Color color;
	private int width;
	private int height;

	public ColorIcon(Color color, int width, int height) {
		this.color = color;
		this.width = width;
		this.height = height;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * Paints a solid width-by-height block at the given corner. The colour is read on every paint,
	 * so a colour set later appears the next time the icon is painted.
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setColor(color);
		g.fillRect(x, y, width, height);
	}

	public int getIconWidth() {
		return width;
	}

	public int getIconHeight() {
		return height;
	}
}
