package Application.Controller;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Backups.CL_AddBackupDialog;
import Backups.CL_BackupsDialog;
import Backups.CL_ProgressDialog;

import Util.CL_Dateformat;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.image.BufferedImage;
import java.util.Date;

import javax.swing.JFrame;

/**
 * Holds the windows of the program and its icon in the system tray. It is the hidden frame that
 * owns the message boxes. Double-clicking the icon shows the backups window again.
 */
public class CL_Controller extends JFrame {

	private static final long	serialVersionUID	= 1L;
	private final Image			m_imgFree			= icon(new Color(0, 128, 0));
	private final Image			m_imgWork			= icon(new Color(255, 102, 0));
	private CL_ProgressDialog	m_dlgProgress		= null;
	private CL_BackupsDialog	m_dlgBackups		= null;
	private CL_AddBackupDialog	m_dlgAddBackup		= null;
	private TrayIcon			m_trayIcon			= null;

	public CL_Controller() {
		super("EasyBackup");
		m_dlgProgress = new CL_ProgressDialog(this);
		m_dlgBackups = new CL_BackupsDialog(this);
		m_dlgAddBackup = new CL_AddBackupDialog(this);

		PopupMenu mnu = new PopupMenu();
		MenuItem mnuBackups = new MenuItem(CL_Translations.translateByID(50, CL_Application.m_sLang));
		mnuBackups.addActionListener(e -> showBackupsDlg());
		mnu.add(mnuBackups);
		MenuItem mnuQuit = new MenuItem(CL_Translations.translateByID(13, CL_Application.m_sLang));
		mnuQuit.addActionListener(e -> System.exit(0));
		mnu.add(mnuQuit);
		m_trayIcon = new TrayIcon(m_imgFree, "EasyBackup", mnu);
		m_trayIcon.setImageAutoSize(true);
		m_trayIcon.addActionListener(e -> showBackupsDlg());
		try {
			SystemTray.getSystemTray().add(m_trayIcon);
		} catch (AWTException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return a round icon of the colour
	 */
	private static Image icon(Color _color) {
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		Graphics g = img.getGraphics();
		g.setColor(_color);
		g.fillOval(1, 1, 14, 14);
		g.dispose();
		return img;
	}

	/**
	 * Shows the backups window again, with the groups added since it was built.
	 */
	private void showBackupsDlg() {
		m_dlgBackups.refreshGroups();
		m_dlgAddBackup.refreshGroups();
		m_dlgBackups.showBackupsDlg();
	}

	public CL_ProgressDialog getProgressDlg() {
		return m_dlgProgress;
	}

	public CL_BackupsDialog getBackupsDlg() {
		return m_dlgBackups;
	}

	public CL_AddBackupDialog getAddBackupDlg() {
		return m_dlgAddBackup;
	}

	/**
	 * Tooltip of the icon, also the progress of a run.
	 */
	public void setIconText(String _sText) {
		m_trayIcon.setToolTip(_sText);
	}

	/**
	 * Resting tooltip after a run: the operation and when it ended.
	 */
	private void setIconTextAfter(String _sOperation) {
		setIconText("EasyBackup - " + _sOperation + " " + CL_Dateformat.getddMMyyyyHHmm().format(new Date()));
	}

	public void setIconTextB() {
		setIconTextAfter(CL_Translations.translateByID(4, CL_Application.m_sLang));
	}

	public void setIconTextSR() {
		setIconTextAfter(CL_Translations.translateByID(122, CL_Application.m_sLang));
	}

	public void setIconTextR() {
		setIconTextAfter(CL_Translations.translateByID(40, CL_Application.m_sLang));
	}

	public void setIconTextSREE() {
		setIconTextAfter(CL_Translations.translateByID(4, CL_Application.m_sLang) + " (X)**");
	}

	/**
	 * Before a run: working icon and progress window.
	 * @param _isSave, true for a save, false for a restore
	 */
	public void setIconWork(boolean _isSave) {
		m_trayIcon.setImage(m_imgWork);
		m_dlgProgress.setWorking(true, _isSave);
	}

	/**
	 * After a run: free icon, progress window hidden.
	 */
	public void setIconFree() {
		m_trayIcon.setImage(m_imgFree);
		m_dlgProgress.setWorking(false, true);
	}

	/**
	 * Notification, shown when the backups window asks for them.
	 */
	public void setMessage(String _sText) {
		if (m_dlgBackups.isViewNotifications()) m_trayIcon.displayMessage("EasyBackup", _sText, TrayIcon.MessageType.INFO);
	}

	public void setMessageError(String _sText) {
		m_trayIcon.displayMessage("EasyBackup", _sText, TrayIcon.MessageType.ERROR);
	}
}
