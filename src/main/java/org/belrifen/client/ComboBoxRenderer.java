package org.belrifen.client;

import java.awt.Component;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders combo boxes, where each combo box item is the index of an icon and
 * text entry held in this renderer
 */
public class ComboBoxRenderer extends JLabel implements ListCellRenderer {

  /**
   * texts and images are parallel. Entry i of each belongs to the combo item whose value is the
   * Integer i, so both must always be added to and removed from together.
   */
  private Vector texts;
  private Vector images;
  private JComboBox comboBox;

  public ComboBoxRenderer(JComboBox combo) {
    comboBox = combo;
    setOpaque(true);
    setHorizontalAlignment(LEADING);
    setVerticalAlignment(CENTER);
    texts = new Vector();
    images = new Vector();
  }

  /**
   * This method is used to add entries to the combo box. It accepts the icon
   * and the text that goes with it.
   */
  public void addNewEntry(ImageIcon icon, String text) {
    // The three leading spaces pad the text away from the icon. getText and getIndex trim them off
    // again.
    texts.addElement("   " + text);
    images.addElement(icon);
    int i = comboBox.getItemCount();
    // The item value is the entry count before adding, which is the new entry's position in texts
    // and images.
    comboBox.addItem(new Integer(i));
    comboBox.repaint();
    // select the first one
    comboBox.setSelectedIndex(0);
  }

  /**
   * This method finds the image and text corresponding to the selected value
   * and returns the label, set up to display the text and image.
   */
  public Component getListCellRendererComponent(JList list, Object value,
      int index, boolean isSelected, boolean cellHasFocus) {
    int selectedIndex = ((Integer) value).intValue();

    if (isSelected) {
      setBackground(list.getSelectionBackground());
      setForeground(list.getSelectionForeground());
    } else {
      setBackground(list.getBackground());
      setForeground(list.getForeground());
    }

    // Set the icon and text. A null icon clears any icon left from the previous cell.
    if (selectedIndex >= texts.size()) {
      // Values past the stored entries render as entry 0. With no entries at all, elementAt(0)
      // throws.
      selectedIndex = 0;
    }
    ImageIcon icon = (ImageIcon) images.elementAt(selectedIndex);
    String text = (String) texts.elementAt(selectedIndex);
    // This one label renders every cell, so the icon is always set, even when it is null.
    setIcon(icon);
    setText(text);

    return this;
  }

  /**
   * Gets the trimmed text at the argument index
   * 
   * @param index
   *          the item index to try for
   */
  public String getText(int index) {
    if (texts.size() > index) {
      return String.valueOf(texts.elementAt(index)).trim();
    }
    return null;
  }

  /**
   * Gets the index of the entry whose trimmed text equals the argument item
   * 
   * @param item
   *          the item to find
   */
  public int getIndex(String item) {
    // find the index for the text field item
    int index = -1;
    // Stops at the first match; -1 means no entry matched.
    for (int i = 0; index == -1 && i < texts.size(); i++) {
      String key = (String) texts.elementAt(i);
      if (key.trim().equals(item)) {
        index = i;
      }
    }
    return index;
  }

  /**
   * Removes an item at the argument index
   * 
   * @param index
   *          the index to remove
   */
  public void removeItemAt(int index) {
    // Only the stored entries are removed. The combo box's Integer items stay, and any that now
    // point past the end render as entry 0.
    if (texts.size() > index) {
      texts.removeElementAt(index);
      images.removeElementAt(index);
    }
    comboBox.repaint();

    // select the first one
    comboBox.setSelectedIndex(0);
  }

}
