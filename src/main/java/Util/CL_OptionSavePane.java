package Util;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Chooser of a folder to save into.
 */
public class CL_OptionSavePane {

	/**
	 * @return the folder chosen, or null when cancelled
	 */
	public static File showSaveDialogDirectory(Component _parent, JFileChooser _fc, String _sTitle, String _sApprove, File _fStart) {
		_fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		return show(_parent, _fc, _sTitle, _sApprove, _fStart);
	}

	static File show(Component _parent, JFileChooser _fc, String _sTitle, String _sApprove, File _fStart) {
		_fc.setDialogTitle(_sTitle);
		_fc.setCurrentDirectory(_fStart);
		if (_fc.showDialog(_parent, _sApprove) != JFileChooser.APPROVE_OPTION) return null;
		return _fc.getSelectedFile();
	}
}
