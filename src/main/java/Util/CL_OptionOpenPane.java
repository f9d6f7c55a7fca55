package Util;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Chooser of a file or a folder to open.
 */
public class CL_OptionOpenPane {

	/**
	 * @return the file or folder chosen, or null when cancelled
	 */
	public static File showOpenDialogFileOrDirectory(Component _parent, JFileChooser _fc, String _sTitle, String _sApprove, File _fStart) {
		_fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		return CL_OptionSavePane.show(_parent, _fc, _sTitle, _sApprove, _fStart);
	}
}
