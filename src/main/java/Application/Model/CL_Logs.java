package Application.Model;

import Bean.CL_BeanBackup;

import Util.CL_Path;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.xml.sax.SAXException;

/**
 * History of the runs, kept in LOGS.XML in the program's folder: one snapshot of the backup record
 * a run, in the same form as BACKUPS.XML.
 */
public class CL_Logs {

	private static final String FILE = "LOGS.XML";

	/**
	 * Adds a snapshot of the record; null, a record that could not be read, adds nothing.
	 */
	public static synchronized void addRecord(CL_BeanBackup _bb) {
		if (_bb == null) return;
		ArrayList<CL_BeanBackup> al = selectAll();
		al.add(_bb);
		CL_Backups.store(FILE, al);
	}

	public static synchronized ArrayList<CL_BeanBackup> selectAll() {
		try {
			return CL_Backups.read(FILE);
		} catch (SAXException | IOException e) {
			e.printStackTrace();
			return new ArrayList<CL_BeanBackup>();
		}
	}

	public static synchronized void deleteAll() {
		new File(CL_Path.getDefault() + FILE).delete();
	}
}
