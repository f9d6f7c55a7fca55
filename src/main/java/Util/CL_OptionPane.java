package Util;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * The program's message, confirm and input boxes.
 */
public class CL_OptionPane {

	public static void showMessageDialog(Component _parent, Object _message, String _sTitle, int _iMessageType) {
		JOptionPane.showMessageDialog(_parent, _message, _sTitle, _iMessageType);
	}

	/**
	 * @return JOptionPane.YES_OPTION (0), NO_OPTION or CLOSED_OPTION
	 */
	public static int showConfirmDialog(Component _parent, Object _message, String _sTitle, int _iOptionType) {
		return JOptionPane.showConfirmDialog(_parent, _message, _sTitle, _iOptionType);
	}

	/**
	 * @param _iColumns, width of the text field in characters
	 * @return the text typed, or null when cancelled
	 */
	public static String showInputDialog(Component _parent, String _sTitle, Object _message, String _sInitial, int _iColumns) {
		JTextField txt = new JTextField(_sInitial, _iColumns);
		if (JOptionPane.showConfirmDialog(_parent, new Object[] {_message, txt}, _sTitle, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) return null;
		return txt.getText();
	}
}
