package Application.Model;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * Texts of the program by id, from translations_LANG.properties beside this class.
 */
public class CL_Translations {

	private static final HashMap<String, Properties> m_texts = new HashMap<String, Properties>();

	/**
	 * @param _iId, id of the text
	 * @param _sLang, language, such as "EN"
	 * @return the text
	 */
	public static synchronized String translateByID(int _iId, String _sLang) {
		if (!m_texts.containsKey(_sLang)) {
			Properties props = new Properties();
			try (InputStream is = CL_Translations.class.getResourceAsStream("translations_" + _sLang + ".properties")) {
				props.load(is);
			} catch (IOException e) {
				e.printStackTrace();
			}
			m_texts.put(_sLang, props);
		}
		return m_texts.get(_sLang).getProperty(_iId + "");
	}
}
