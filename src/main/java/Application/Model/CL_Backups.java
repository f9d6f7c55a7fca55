package Application.Model;

import Bean.CL_BeanBackup;

import Util.CL_Path;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The backup records, kept in BACKUPS.XML in the program's folder: one element a backup, one
 * attribute a field of CL_BeanBackup. The file is read at every call, so each caller gets records
 * of its own.
 */
public class CL_Backups {

	/** The default group, always listed. */
	private static final String	GROUP_DEFAULT	= "*";
	private static final String	FILE			= "BACKUPS.XML";

	public static synchronized ArrayList<CL_BeanBackup> selectAll() {
		try {
			return read(FILE);
		} catch (SAXException | IOException e) {
			e.printStackTrace();
			return new ArrayList<CL_BeanBackup>();
		}
	}

	public static ArrayList<CL_BeanBackup> selectAllByGroup(String _sGroup) {
		ArrayList<CL_BeanBackup> al = selectAll();
		al.removeIf(bb -> !bb.getGroup().equals(_sGroup));
		return al;
	}

	/**
	 * @return the default group "*", then the other groups in the order of the records
	 */
	public static ArrayList<String> selectAllDistinctGroups() {
		ArrayList<String> alGroups = new ArrayList<String>();
		alGroups.add(GROUP_DEFAULT);
		for (CL_BeanBackup bb : selectAll()) if (!alGroups.contains(bb.getGroup())) alGroups.add(bb.getGroup());
		return alGroups;
	}

	/**
	 * @return the number of ticked backups, all groups together
	 */
	public static int countSelected() {
		ArrayList<CL_BeanBackup> al = selectAll();
		al.removeIf(bb -> !bb.getSelected());
		return al.size();
	}

	/**
	 * @return the number of ticked backups of a group
	 */
	public static int countSelected(String _sGroup) {
		ArrayList<CL_BeanBackup> al = selectAllByGroup(_sGroup);
		al.removeIf(bb -> !bb.getSelected());
		return al.size();
	}

	public static synchronized CL_BeanBackup getById(int _iId) throws SAXException, IOException {
		for (CL_BeanBackup bb : read(FILE)) if (bb.getId() == _iId) return bb;
		throw new IOException("No backup " + _iId + " in " + FILE);
	}

	/**
	 * Adds the record under a new id, also when it is a copy of another one.
	 */
	public static synchronized void addRecord(CL_BeanBackup _bb) {
		ArrayList<CL_BeanBackup> al = selectAll();
		int iId = 0;
		for (CL_BeanBackup bb : al) iId = Math.max(iId, bb.getId());
		_bb.setId(iId + 1);
		al.add(_bb);
		store(FILE, al);
	}

	public static synchronized void updateRecord(CL_BeanBackup _bb) throws SAXException, IOException {
		ArrayList<CL_BeanBackup> al = read(FILE);
		for (int i = 0; i < al.size(); i++) if (al.get(i).getId() == _bb.getId()) al.set(i, _bb);
		write(FILE, al);
	}

	public static synchronized void deleteById(int _iId) {
		ArrayList<CL_BeanBackup> al = selectAll();
		al.removeIf(bb -> bb.getId() == _iId);
		store(FILE, al);
	}

	/**
	 * Keeps the tick of a backup; the file is written only when the tick changes.
	 */
	public static synchronized void updateSelectedByID(int _iId, Boolean _bSelected) {
		ArrayList<CL_BeanBackup> al = selectAll();
		for (CL_BeanBackup bb : al) {
			if (bb.getId() == _iId && bb.getSelected() != _bSelected.booleanValue()) {
				bb.setSelected(_bSelected.booleanValue());
				store(FILE, al);
			}
		}
	}

	/**
	 * Reads the records of a file of the program's folder; a missing file holds none.
	 */
	static ArrayList<CL_BeanBackup> read(String _sFile) throws SAXException, IOException {
		ArrayList<CL_BeanBackup> al = new ArrayList<CL_BeanBackup>();
		File f = new File(CL_Path.getDefault() + _sFile);
		if (!f.exists()) return al;
		try {
			NodeList nl = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement().getElementsByTagName("backup");
			for (int i = 0; i < nl.getLength(); i++) {
				Element el = (Element)nl.item(i);
				CL_BeanBackup bb = new CL_BeanBackup();
				for (PropertyDescriptor pd : properties()) {
					if (!el.hasAttribute(pd.getName())) continue;
					String s = el.getAttribute(pd.getName());
					Class<?> c = pd.getPropertyType();
					pd.getWriteMethod().invoke(bb, c == int.class ? Integer.valueOf(s) : c == long.class ? Long.valueOf(s) : c == boolean.class ? Boolean.valueOf(s) : s);
				}
				al.add(bb);
			}
		} catch (ParserConfigurationException | ReflectiveOperationException | IntrospectionException | IllegalArgumentException e) {
			throw new IOException(e);
		}
		return al;
	}

	/**
	 * Writes the records into a file of the program's folder.
	 */
	static void write(String _sFile, ArrayList<CL_BeanBackup> _al) throws IOException {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("backups");
			doc.appendChild(root);
			for (CL_BeanBackup bb : _al) {
				Element el = doc.createElement("backup");
				for (PropertyDescriptor pd : properties()) el.setAttribute(pd.getName(), String.valueOf(pd.getReadMethod().invoke(bb)));
				root.appendChild(el);
			}
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.transform(new DOMSource(doc), new StreamResult(new File(CL_Path.getDefault() + _sFile)));
		} catch (ParserConfigurationException | ReflectiveOperationException | IntrospectionException | TransformerException e) {
			throw new IOException(e);
		}
	}

	static void store(String _sFile, ArrayList<CL_BeanBackup> _al) {
		try {
			write(_sFile, _al);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the fields of a record that can be read and written
	 */
	private static ArrayList<PropertyDescriptor> properties() throws IntrospectionException {
		ArrayList<PropertyDescriptor> al = new ArrayList<PropertyDescriptor>();
		for (PropertyDescriptor pd : Introspector.getBeanInfo(CL_BeanBackup.class, Object.class).getPropertyDescriptors()) {
			if (pd.getReadMethod() != null && pd.getWriteMethod() != null) al.add(pd);
		}
		return al;
	}
}
