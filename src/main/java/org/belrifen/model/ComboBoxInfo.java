/*
 * Pairs a combo box text with an icon loaded from an image file and scaled to the given height,
 * the -1 width keeping the aspect ratio; any exception leaves the icon null.
 */
package org.belrifen.model;

import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.ImageIcon;

public class ComboBoxInfo {

	public String text;
	public ImageIcon image;
	
	public ComboBoxInfo(String text, String filename, int resize) {
		this.text = text;
		image = createImageIcon(filename, resize);
	}
	
	public static ImageIcon createImageIcon(String path, int resize) {
		try {
			Image img = Toolkit.getDefaultToolkit().getImage(path);
			Image yourImage = img.getScaledInstance(-1, resize, Image.SCALE_DEFAULT);
			return new ImageIcon(yourImage);
		} catch (Exception e) {
			return null;
		}
	}
	
}
