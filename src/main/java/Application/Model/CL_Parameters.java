package Application.Model;

import Util.CL_Path;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Settings kept across restarts in PARAMETERS.PROPERTIES in the program's folder. A key never set
 * there has the default shipped in PARAMETERS.properties beside this class.
 */
public class CL_Parameters {

	private static Properties m_props = null;

	private static synchronized Properties load() {
		if (m_props == null) {
			m_props = new Properties();
			try (InputStream is = CL_Parameters.class.getResourceAsStream("PARAMETERS.properties")) {
				m_props.load(is);
			} catch (IOException e) {
				e.printStackTrace();
			}
			try (InputStream is = new FileInputStream(CL_Path.getDefault() + "PARAMETERS.PROPERTIES")) {
				m_props.load(is);
			} catch (IOException e) {
				// No setting changed yet: the defaults stand.
			}
		}
		return m_props;
	}

	public static String get(String _sKey) {
		return load().getProperty(_sKey);
	}

	public static synchronized void set(String _sKey, String _sValue) {
		load().setProperty(_sKey, _sValue);
		try (OutputStream os = new FileOutputStream(CL_Path.getDefault() + "PARAMETERS.PROPERTIES")) {
			m_props.store(os, "EasyBackup");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
