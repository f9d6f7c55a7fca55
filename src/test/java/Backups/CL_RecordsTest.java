/*
 * Drives the add, modify and backups dialogs on the event thread, reads their private widgets
 * through the base class's field helper, and checks what CL_Backups, CL_Parameters and CL_Logs
 * hold afterwards. Each test starts from the store that setUpProgram emptied, so the first record
 * added is the only one in the list. Message boxes are answered by the thread that answer starts
 * before the click that opens them.
 */
package Backups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Application.CL_Application;
import Application.Model.CL_Backups;
import Application.Model.CL_Logs;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanBackup;

import java.awt.Color;
import java.awt.TrayIcon;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The records as the dialogs keep them, the checks of the add dialog, the settings and the history.
 */
public class CL_RecordsTest extends CL_Test {

	/**
	 * Runs initialize first and only then types the name, source and destination, so the test's
	 * values are the last ones set; the destination is always the temporary dst folder.
	 */
	private void fill(CL_AddBackupDialog _dlg, String _sName, String _sSource) throws Exception {
		SwingUtilities.invokeAndWait(() -> _dlg.initialize());
		JTextField txtName = field(_dlg, "m_txtName");
		JTextField txtSource = field(_dlg, "m_txtSource");
		JTextField txtDestination = field(_dlg, "m_txtDestination");
		txtName.setText(_sName);
		txtSource.setText(_sSource);
		txtDestination.setText(m_fDest.getPath());
	}

	@Test
	public void addModifyDuplicateAndDeleteFromTheDialogs() throws Exception {
		CL_AddBackupDialog dlgAdd = controller().getAddBackupDlg();
		fill(dlgAdd, "docs", m_fSource.getPath());
		click(dlgAdd, "m_btnSave");
		// One record only, since setUpProgram deleted BACKUPS.XML before the test.
		List<CL_BeanBackup> al = CL_Backups.selectAll();
		assertEquals(1, al.size());
		assertEquals("docs", al.get(0).getName());
		// A record saved from the add dialog gets the group "*", a fail status of "0" and no last
		// save date yet.
		assertEquals("*", al.get(0).getGroup());
		assertEquals("0", al.get(0).getSaveFailLastExecution());
		assertEquals("", al.get(0).getSaveDateLastExecution());
		JTable table = field(controller().getBackupsDlg(), "m_BackupTable");
		assertEquals(1, table.getRowCount());

		int iId = al.get(0).getId();
		// The modify dialog is built for this id, and its save writes the new name and group back
		// to the store.
		CL_ModifyBackupDialog dlgModify = new CL_ModifyBackupDialog(controller(), iId);
		JTextField txtName = field(dlgModify, "m_txtName");
		JComboBox cboGroups = field(dlgModify, "m_cboGroups");
		txtName.setText("papers");
		cboGroups.setSelectedItem("work");
		click(dlgModify, "m_btnSave");
		assertEquals("papers", get(iId).getName());
		assertEquals(List.of("*", "work"), CL_Backups.selectAllDistinctGroups());
		// The tray icon shows the backups window again, with the new group in both lists.
		TrayIcon trayIcon = field(controller(), "m_trayIcon");
		// The tray icon's first action listener is called directly on the event thread, with a
		// null event.
		SwingUtilities.invokeAndWait(() -> trayIcon.getActionListeners()[0].actionPerformed(null));
		assertEquals("work", ((JComboBox)field(controller().getBackupsDlg(), "m_cboGroups")).getItemAt(1));
		assertEquals("work", ((JComboBox)field(dlgAdd, "m_cboGroups")).getItemAt(1));

		CL_BeanBackup bb = get(iId);
		// The group goes back to "*" so the record shows in the group that select displays.
		bb.setGroup("*");
		CL_Backups.updateRecord(bb);
		select(0);
		// The right button opens the menu also where the popup trigger comes with the press. The
		// click falls below the rows, so the states of the items stay as they are.
		JPopupMenu mnu = field(controller().getBackupsDlg(), "m_PopupMenu");
		// Example: one row of the default height 16 puts the press at y 26, below the last row.
		int iY = table.getRowCount() * table.getRowHeight() + 10;
		SwingUtilities.invokeAndWait(() -> {
			// The press carries the popup trigger flag set to true and the release carries false,
			// so the menu has to open on the press.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 10, iY, 1, true, MouseEvent.BUTTON3));
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, 10, iY, 1, false, MouseEvent.BUTTON3));
		});
		assertTrue(mnu.isVisible());
		SwingUtilities.invokeAndWait(() -> mnu.setVisible(false));
		click(controller().getBackupsDlg(), "m_mnuDuplicate");
		al = CL_Backups.selectAll();
		assertEquals(2, al.size());
		assertEquals("papers", get(iId).getName());
		// The copy gets "[COPIED]" after the name and a new id, while the original keeps its name.
		assertEquals("papers[COPIED]", al.get(1).getName());
		assertTrue(al.get(1).getId() != iId);

		select(0);
		// One YES is queued before the click, for the confirm box that the delete opens.
		answer(1, JOptionPane.YES_OPTION);
		click(controller().getBackupsDlg(), "m_mnuSaveDeleteBackup");
		al = CL_Backups.selectAll();
		assertEquals(1, al.size());
		assertEquals("papers[COPIED]", al.get(0).getName());
	}

	@Test
	public void addDialogRefusesWrongFields() throws Exception {
		// A record named "docs" already exists, so typing that name again is refused below.
		add("docs", "*", false, false);
		CL_AddBackupDialog dlg = controller().getAddBackupDlg();
		JTextField txtName = field(dlg, "m_txtName");
		JTextField txtSource = field(dlg, "m_txtSource");

		// Each fill retypes all three fields, so each case changes one thing; the failed check
		// paints the field at fault red.
		fill(dlg, "", m_fSource.getPath());
		assertFalse(dlg.controls());
		assertEquals(Color.RED, txtName.getBackground());

		fill(dlg, "docs", m_fSource.getPath());
		assertFalse(dlg.controls());
		assertEquals(Color.RED, txtName.getBackground());

		// "gone" is never created, so the source does not exist.
		fill(dlg, "other", new File(m_tmp.getRoot(), "gone").getPath());
		assertFalse(dlg.controls());
		assertEquals(Color.RED, txtSource.getBackground());

		fill(dlg, "other", m_fSource.getPath());
		JRadioButton radProtected = field(dlg, "m_radProtected");
		JPasswordField txtPassword = field(dlg, "m_txtPassword");
		// With protection on, a five-character password is refused and a six-character one passes.
		radProtected.setSelected(true);
		txtPassword.setText("12345");
		assertFalse(dlg.controls());
		assertEquals(Color.RED, txtPassword.getBackground());
		txtPassword.setText("123456");
		assertTrue(dlg.controls());
		((JRadioButton)field(dlg, "m_radFolder")).setSelected(true);
	}

	@Test
	public void withoutLicenceAFourthBackupInAGroupIsRefused() throws Exception {
		add("one", "*", false, false);
		add("two", "*", false, false);
		add("three", "*", false, false);
		select(0);
		// With three records in group "*", the add item shows one box, answered OK, whose message
		// is translation 100, and leaves the add dialog hidden.
		answer(1, JOptionPane.OK_OPTION);
		click(controller().getBackupsDlg(), "m_mnuSaveAddBackup");
		assertEquals(List.of(CL_Translations.translateByID(100, CL_Application.m_sLang)), m_alMessages);
		assertFalse(controller().getAddBackupDlg().isVisible());
		assertEquals(3, CL_Backups.selectAll().size());
	}

	@Test
	public void settingsSurviveARestartAndHistoryIsDeleted() throws Exception {
		CL_Parameters.set("DAYSRECALLSAVE", "12");
		// Clearing the cached properties makes the next get read them back from disk;
		// DAYSRECALLREPLACE, never set by the test, reads "30".
		restartSettings();
		assertEquals("12", CL_Parameters.get("DAYSRECALLSAVE"));
		assertEquals("30", CL_Parameters.get("DAYSRECALLREPLACE"));

		// With the save recall ticked, a window built at the next start keeps every setting.
		CL_Parameters.set("CHKRECALLSAVE", "true");
		CL_Parameters.set("CHKVIEWPROGRESS", "true");
		CL_Parameters.set("DAYSRECALLREPLACE", "28");
		restartSettings();
		SwingUtilities.invokeAndWait(() -> {
			// A window built after the restart reports the progress setting as ticked.
			CL_BackupsDialog dlg = new CL_BackupsDialog(controller());
			assertTrue(dlg.isViewProgress());
			dlg.dispose();
		});
		assertEquals("28", CL_Parameters.get("DAYSRECALLREPLACE"));

		// add returns the id, get loads the record and addRecord stores it as one history line.
		CL_Logs.addRecord(get(add("docs", "*", false, false)));
		assertEquals(1, CL_Logs.selectAll().size());
		click(controller().getBackupsDlg(), "m_btnDeleteAllLogs");
		assertEquals(0, CL_Logs.selectAll().size());
		JTable table = field(controller().getBackupsDlg(), "m_LogTable");
		assertEquals(0, table.getRowCount());
	}

	@Test
	public void tickOfARowIsKeptWhenItPaints() throws Exception {
		int iId = add("docs", "*", false, false);
		select(0);
		JTable table = field(controller().getBackupsDlg(), "m_BackupTable");
		SwingUtilities.invokeAndWait(() -> {
			// setValueAt ticks the first column and prepareRenderer paints that cell; the record
			// and countSelected must still show the tick afterwards.
			table.setValueAt(Boolean.TRUE, 0, 0);
			table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0);
		});
		assertTrue(get(iId).getSelected());
		assertEquals(1, CL_Backups.countSelected());
	}
}
