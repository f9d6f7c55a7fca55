package Logs;

import java.io.IOException;

/**
 * The save log, SAVE.LOG in the program's folder, and the files the progress window shows.
 */
public class CL_LogSave {

	public static String	m_sCurrentFileSource		= "...";
	public static String	m_sCurrentFileDestination	= "...";
	public static String	m_sCurrentFileCible			= "...";

	private static final CL_LogFile	m_log	= new CL_LogFile("SAVE.LOG");

	public static void open() throws IOException {
		m_log.open();
	}

	public static void close() {
		m_log.close();
	}

	/**
	 * Writes the line; a source, destination or target that is not empty becomes the current one.
	 */
	public static void write(String _sLine, String _sSource, String _sDestination, String _sCible) {
		if (!_sSource.equals("")) m_sCurrentFileSource = _sSource;
		if (!_sDestination.equals("")) m_sCurrentFileDestination = _sDestination;
		if (!_sCible.equals("")) m_sCurrentFileCible = _sCible;
		m_log.write(_sLine);
	}
}
