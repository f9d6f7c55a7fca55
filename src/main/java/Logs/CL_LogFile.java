package Logs;

import Util.CL_Dateformat;
import Util.CL_Path;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * A text log in the program's folder, rewritten at each open. Lines written while it is closed
 * are dropped.
 */
class CL_LogFile {

	private final String	m_sFile;
	private PrintWriter		m_pw	= null;

	CL_LogFile(String _sFile) {
		m_sFile = _sFile;
	}

	synchronized void open() throws IOException {
		close();
		m_pw = new PrintWriter(new FileWriter(CL_Path.getDefault() + m_sFile), true);
	}

	synchronized void close() {
		if (m_pw != null) m_pw.close();
		m_pw = null;
	}

	synchronized void write(String _sLine) {
		if (m_pw != null) m_pw.println(CL_Dateformat.getddMMyyyyHHmm().format(new Date()) + " " + _sLine);
	}
}
