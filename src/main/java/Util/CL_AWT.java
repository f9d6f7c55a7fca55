/*
 * Builds Swing components in one call: each public factory makes the component and passes it
 * through size for the Arial font and, when given, the width, and buttons and menu items also
 * through listen for the action listener. Both helpers return the very object they receive, so the
 * calls nest and keep the exact component type.
 */
package Util;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Swing factories. The name gives the component, its width, B for bold and, last, the font size:
 * createLabel400B20 is a bold label 400 pixels wide in size 20. Without a size the font is 13.
 */
public class CL_AWT {

	/**
	 * Sets the font and, when _iWidth is above 0, the preferred width.
	 */
	private static <T extends JComponent> T size(T _c, int _iWidth, int _iStyle, int _iSize) {
		_c.setFont(new Font("Arial", _iStyle, _iSize));
		// The height is read after the font is set, so it is the height the new font needs; only
		// the width is forced. Once set, the preferred size no longer follows the text, so a
		// longer text set later is cut rather than widening the component.
		if (_iWidth > 0) _c.setPreferredSize(new Dimension(_iWidth, _c.getPreferredSize().height));
		return _c;
	}

	/**
	 * Adds the listener and returns the same button, so it can wrap a call to size.
	 */
	private static <T extends AbstractButton> T listen(T _b, ActionListener _al) {
		_b.addActionListener(_al);
		return _b;
	}

	public static JButton createButton20(ActionListener _al, String _s)		{ return listen(size(new JButton(_s), 20, Font.PLAIN, 13), _al); }
	public static JButton createButton100(ActionListener _al, String _s)	{ return listen(size(new JButton(_s), 100, Font.PLAIN, 13), _al); }
	public static JButton createButton120(ActionListener _al, String _s)	{ return listen(size(new JButton(_s), 120, Font.PLAIN, 13), _al); }
	public static JButton createButton200(ActionListener _al, String _s)	{ return listen(size(new JButton(_s), 200, Font.PLAIN, 13), _al); }
	public static JButton createButton300(ActionListener _al, String _s)	{ return listen(size(new JButton(_s), 300, Font.PLAIN, 13), _al); }
	/**
	 * Width 0 leaves the menu item at its own preferred size.
	 */
	public static JMenuItem createMenuItem(ActionListener _al, String _s)	{ return listen(size(new JMenuItem(_s), 0, Font.PLAIN, 13), _al); }

	/**
	 * In createLabel10 and createLabel14 the number is the font size, not a width: those labels
	 * keep their natural width.
	 */
	public static JLabel createLabel(String _s)			{ return size(new JLabel(_s), 0, Font.PLAIN, 13); }
	public static JLabel createLabel10(String _s)		{ return size(new JLabel(_s), 0, Font.PLAIN, 10); }
	public static JLabel createLabel14(String _s)		{ return size(new JLabel(_s), 0, Font.PLAIN, 14); }
	public static JLabel createLabel100(String _s)		{ return size(new JLabel(_s), 100, Font.PLAIN, 13); }
	public static JLabel createLabel150(String _s)		{ return size(new JLabel(_s), 150, Font.PLAIN, 13); }
	public static JLabel createLabel400B(String _s)		{ return size(new JLabel(_s), 400, Font.BOLD, 13); }
	public static JLabel createLabel400B20(String _s)	{ return size(new JLabel(_s), 400, Font.BOLD, 20); }
	public static JLabel createLabel500(String _s)		{ return size(new JLabel(_s), 500, Font.PLAIN, 13); }
	public static JLabel createLabel800B(String _s)		{ return size(new JLabel(_s), 800, Font.BOLD, 13); }
	/**
	 * Plain, not bold, in size 20 and 800 wide.
	 */
	public static JLabel createLabel800M20(String _s)	{ return size(new JLabel(_s), 800, Font.PLAIN, 20); }

	public static JCheckBox createCheckBox(String _s)		{ return size(new JCheckBox(_s), 0, Font.PLAIN, 13); }
	public static JCheckBox createCheckBox500(String _s)	{ return size(new JCheckBox(_s), 500, Font.PLAIN, 13); }
	public static JCheckBox createCheckBox600(String _s)	{ return size(new JCheckBox(_s), 600, Font.PLAIN, 13); }
	public static JCheckBox createCheckBox700B(String _s)	{ return size(new JCheckBox(_s), 700, Font.BOLD, 13); }
	/**
	 * _b is the selected state the radio button starts with.
	 */
	public static JRadioButton createRadio300(String _s, boolean _b)	{ return size(new JRadioButton(_s, _b), 300, Font.PLAIN, 13); }

	/**
	 * Raw JComboBox, so callers add items of any type without a type check.
	 */
	public static JComboBox createCombo100()	{ return size(new JComboBox(), 100, Font.PLAIN, 13); }
	public static JComboBox createCombo200()	{ return size(new JComboBox(), 200, Font.PLAIN, 13); }
	public static JComboBox createCombo500B20()	{ return size(new JComboBox(), 500, Font.BOLD, 20); }

	public static JTextField createTextField500()		{ return size(new JTextField(), 500, Font.PLAIN, 13); }
	public static JTextField createTextField600()		{ return size(new JTextField(), 600, Font.PLAIN, 13); }
	public static JTextField createTextField500B20()	{ return size(new JTextField(), 500, Font.BOLD, 20); }
	public static JPasswordField createPasswordField150()	{ return size(new JPasswordField(), 150, Font.PLAIN, 13); }
}
