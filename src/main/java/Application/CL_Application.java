package Application;

import Application.Controller.CL_Controller;

import Backups.CL_Save;

/**
 * The start: creates the controller, saves at start the ticked backups that are due, then shows
 * the backups window.
 */
public class CL_Application {

	/** Language of the texts. */
	public static String		m_sLang			= "EN";
	/** The controller, parent of the message boxes. */
	public static CL_Controller	m_controller	= null;

	public static void main(String[] _args) {
		m_controller = new CL_Controller();
		if (CL_Save.recallSelectedBackups()) {
			m_controller.setIconWork(true);
			CL_Save.saveSelectedBackupsAtStart(m_controller);
			m_controller.setIconTextB();
			m_controller.setIconFree();
			m_controller.getBackupsDlg().displayAll();
		}
		m_controller.getBackupsDlg().showBackupsDlg();
	}
}
