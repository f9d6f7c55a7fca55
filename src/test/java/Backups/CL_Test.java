package Backups;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Backups;
import Application.Model.CL_Parameters;

import Bean.CL_BeanBackup;

import Util.CL_Path;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * Base of the tests: the program started as main starts it, an empty store, source and
 * destination folders in a temporary folder, and the answers to the message boxes.
 */
public abstract class CL_Test {

	@Rule
	public TemporaryFolder	m_tmp		= new TemporaryFolder();
	@Rule
	public Timeout			m_timeout	= Timeout.seconds(120);
	protected File			m_fSource	= null;
	protected File			m_fDest		= null;
	/** Messages of the boxes answered. */
	protected final List<String>	m_alMessages	= new ArrayList<String>();

	@Before
	public void setUpProgram() throws Exception {
		// Emptied on the event thread, so the backups window never paints rows the store lost.
		SwingUtilities.invokeAndWait(() -> {
			for (String s : new String[] {"BACKUPS.XML", "LOGS.XML", "PARAMETERS.PROPERTIES"}) new File(CL_Path.getDefault() + s).delete();
			if (controller() != null) controller().getBackupsDlg().displayAll();
		});
		restartSettings();
		CL_Save.STOP = false;
		CL_Restore.STOP = false;
		if (CL_Application.m_controller == null) CL_Application.main(new String[0]);
		m_fSource = m_tmp.newFolder("src");
		m_fDest = m_tmp.newFolder("dst");
		write(new File(m_fSource, "a.txt"), "aaa");
		write(new File(m_fSource, "sub/b.txt"), "bbb");
		write(new File(m_fSource, "c.tmp"), "ccc");
	}

	/**
	 * Drops the settings read, as a restart does.
	 */
	protected static void restartSettings() throws Exception {
		Field f = CL_Parameters.class.getDeclaredField("m_props");
		f.setAccessible(true);
		f.set(null, null);
	}

	protected static CL_Controller controller() {
		return CL_Application.m_controller;
	}

	protected static void write(File _f, String _s) throws IOException {
		_f.getParentFile().mkdirs();
		Files.writeString(_f.toPath(), _s);
	}

	/**
	 * Adds a backup of the source into the destination, as the add dialog fills it.
	 */
	protected int add(String _sName, String _sGroup, boolean _bCompressed, boolean _bProtected) {
		CL_BeanBackup bb = new CL_BeanBackup();
		bb.setName(_sName);
		bb.setGroup(_sGroup);
		bb.setSource(m_fSource.getPath());
		bb.setDestination(m_fDest.getPath());
		bb.setSaveSubDirectories(true);
		bb.setRestoreOverwriteFiles(true);
		bb.setDeleteEmptyDirectories(true);
		bb.setDeleteOldFiles(true);
		bb.setCompressed(_bCompressed);
		bb.setProtected(_bProtected);
		bb.setPassword("secret1");
		bb.setLevelCompression(2);
		bb.setEncoding(2);
		bb.setCompressionExtension(".zip");
		CL_Backups.addRecord(bb);
		return bb.getId();
	}

	protected static CL_BeanBackup get(int _iId) throws Exception {
		return CL_Backups.getById(_iId);
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(Object _o, String _sName) throws Exception {
		Field f = _o.getClass().getDeclaredField(_sName);
		f.setAccessible(true);
		return (T)f.get(_o);
	}

	/**
	 * Clicks a button or a menu item of a window on the event thread.
	 */
	protected static void click(Object _window, String _sField) throws Exception {
		AbstractButton b = field(_window, _sField);
		SwingUtilities.invokeAndWait(() -> b.doClick(0));
	}

	/**
	 * Shows the records of the group "*" in the backups window and selects a row, as a click does.
	 */
	protected static void select(int _iRow) throws Exception {
		JTable table = field(controller().getBackupsDlg(), "m_BackupTable");
		SwingUtilities.invokeAndWait(() -> {
			controller().getBackupsDlg().displayAll();
			table.setRowSelectionInterval(_iRow, _iRow);
		});
	}

	/**
	 * Clicks an item of the backups menu on the selected row and waits for the work it starts.
	 */
	protected static void menu(String _sItem) throws Exception {
		click(controller().getBackupsDlg(), _sItem);
		joinWorkers();
	}

	/**
	 * Waits for the workers the backups window started.
	 */
	protected static void joinWorkers() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getEnclosingClass() == CL_BackupsDialog.class) t.join(60000);
		}
	}

	/**
	 * Answers the next message boxes, as many as asked, with the option given, and keeps their
	 * messages.
	 */
	protected void answer(int _iCount, int _iOption) {
		Thread t = new Thread(() -> {
			for (int i = 0; i < _iCount; i++) {
				JOptionPane pane = null;
				while (pane == null) {
					for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing() && pane == null) pane = find(w);
					if (pane == null) sleep(50);
				}
				JOptionPane p = pane;
				Object message = p.getMessage() instanceof javax.swing.JLabel ? ((javax.swing.JLabel)p.getMessage()).getText() : p.getMessage();
				synchronized (m_alMessages) { m_alMessages.add(String.valueOf(message)); }
				try {
					SwingUtilities.invokeAndWait(() -> {
						// The box clears its value when its shown event comes, which may follow
						// this answer: the answer is then given again.
						p.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, e -> {
							if (e.getNewValue() == JOptionPane.UNINITIALIZED_VALUE) p.setValue(_iOption);
						});
						p.setValue(_iOption);
					});
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				while (SwingUtilities.getWindowAncestor(p) != null && SwingUtilities.getWindowAncestor(p).isShowing()) sleep(50);
			}
		});
		t.setDaemon(true);
		t.start();
	}

	private static JOptionPane find(Component _c) {
		if (_c instanceof JOptionPane) return (JOptionPane)_c;
		if (_c instanceof Container) for (Component c : ((Container)_c).getComponents()) if (find(c) != null) return find(c);
		return null;
	}

	private static void sleep(long _l) {
		try {
			Thread.sleep(_l);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
