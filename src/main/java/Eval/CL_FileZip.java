package Eval;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Backups.CL_Restore;
import Backups.CL_Save;

import Bean.CL_BeanBackup;

import Logs.CL_LogRestore;
import Logs.CL_LogSave;

import Util.CL_Octet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * All state is static, so only one archive can be written at a time, and initialize must run
 * before any add method.
 */
public class CL_FileZip {

	/** Flux d'ZIP. */
	private static ZipOutputStream zos = null;
	/** Flux d'écriture du fichier ZIP. */
	private static FileOutputStream fos = null;
	/** Nombre de fichiers enregistrés dans le fichier ZIP. */ 
	public static long m_lCount = 0;
	/** Dossier de base retiré des chemins dans le ZIP. */ 
	private static String m_sBaseDirectory = null;
	/** Nom du fichier ZIP. */ 
	private static String m_sZipFile= null;
	/** Thread evaluation size. */
	private static CL_EvalZipCopySaveThread m_ect = null; 
	
	/**
	 * Initialise le fichier ZIP et lance le thread d'évaluation.
	 * @param _controller Controller serant controlé.
	 * @param _bb Configuration serant controlé.
	 * @param _bForce Sauvegarde forcée (choix du libellé du thread).
	 * @param _sPathZip Nom du fichier ZIP cible.
	 * @param _sBaseDirectory Dossier entier base serant enregistré.
	 * @param _iLevel Level de compression (2, maximum ; 0, aucune compression).
	 * @return True tout va bien, false erreur.
	 */
	public static boolean initialize(CL_Controller _controller, CL_BeanBackup _bb, boolean _bForce, String _sPathZip, String _sBaseDirectory, int _iLevel) {
		
		boolean bOK = true;
		
		CL_LogSave.m_sCurrentFileSource = "...";
		CL_LogSave.m_sCurrentFileDestination = "...";
		
		CL_LogRestore.m_sCurrentFileSource = "...";
		CL_LogRestore.m_sCurrentFileDestination = "...";

		m_sBaseDirectory = _sBaseDirectory;
		// The trailing slash is required because addFile cuts entry names at length()-1 and
		// expects a separator there.
		if (m_sBaseDirectory.endsWith("/") == false) {
			m_sBaseDirectory = m_sBaseDirectory + "/";
		}
		
		try {
			m_sZipFile = _sPathZip;
			fos = new FileOutputStream(_sPathZip);
			zos = new ZipOutputStream(fos);
			zos.setMethod(ZipOutputStream.DEFLATED);
			// Levels other than 0, 1 or 2 keep the stream's default compression level.
			if ( _iLevel == 0) {
				zos.setLevel(Deflater.NO_COMPRESSION);
			}
			else if ( _iLevel == 1) {
				zos.setLevel(Deflater.BEST_SPEED);
			}
			else if ( _iLevel == 2) {
				zos.setLevel(Deflater.BEST_COMPRESSION);
			}

			// Lancer Thread évaluation de la taille
			
			if (_bForce == true){
				m_ect = new CL_EvalZipCopySaveThread(_controller, _bb, CL_Translations.translateByID(84, CL_Application.m_sLang) + " : " + _bb.getName());
			}
			else{
				m_ect = new CL_EvalZipCopySaveThread(_controller, _bb, CL_Translations.translateByID(120, CL_Application.m_sLang) + " : " + _bb.getName());
			}
			
			m_ect.startThread(); 
			
		}
		catch(Exception e) {
			CL_LogSave.write(">>>>>>>>>>>>> " + e.getMessage(), "", "", "");
			bOK = false;
		}
		
		return bOK;
	}

	/**
	 * Compressionne les enfants (dossiers et fichiers) d'un dossier.
	 * @param in Dossier dont les enfants seront compressés.
	 * @param _bExcludes Appliquer la Politique d'exclusion des fichiers.
	 * @param _sExcludes Liste d'exclusion des fichiers. 
	 * @param _bIncludes Appliquer la Politique d'inclusion des fichiers.
	 * @param _sIncludes Liste d'inclusion des fichiers.
	 * @param _bExcludesDossier Appliquer la Politique d'exclusion des dossiers.
	 * @param _sExcludesDossier Liste d'exclusion des dossiers.
	 * @param _bIncludesDossier Appliquer la Politique d'inclusion des dossiers.
	 * @param _sIncludesDossier Liste d'inclusion des dossiers.
	 * @return True tout va bien, false erreur.
	 */
	@SuppressWarnings("resource")
	public static boolean zipDirectoryAll(
			File in,
			boolean _bExcludes, String _sExcludes, boolean _bIncludes, String _sIncludes,
			boolean _bExcludesDossier, String _sExcludesDossier, boolean _bIncludesDossier, String _sIncludesDossier) {
		
		boolean bOK = true;
		
		File[] childs = in.listFiles();
		if (childs != null) {
			for (int i=0; i<childs.length; i++) {
				// The recursive call comes before "&& bOK" so that one failed child does not
				// short-circuit the rest; any failure still makes the overall result false.
				bOK = zipDirectory(childs[i], _bExcludes, _sExcludes, _bIncludes, _sIncludes, _bExcludesDossier, _sExcludesDossier, _bIncludesDossier, _sIncludesDossier) && bOK;
			}
		}
		
		return bOK;
	}

	/**
	 * Compressionne un fichier ou, récursivement, un dossier.
	 * @param _sExcludes Liste d'exclusion des fichiers. 
	 * @param _sExcludesDossier Liste d'exclusion des dossiers.
	 * @return True tout va bien, false erreur.
	 */
	@SuppressWarnings("resource")
	public static boolean zipDirectory(
			File in,
			boolean _bExcludes, String _sExcludes, boolean _bIncludes, String _sIncludes,
			boolean _bExcludesDossier, String _sExcludesDossier, boolean _bIncludesDossier, String _sIncludesDossier) {
		
		boolean bOK = true;	

		// Hidden files and folders are skipped silently and count as success.
		if (in.isHidden() == true) {
			return bOK;
		}
		
		if (in.isDirectory() == true) {
			
			// Quelques exclusions de dossiers
			if (_bExcludesDossier == true) {
				// Folders match by exact name, ignoring case, not by suffix. A filtered folder
				// returns true, so skipping it is not an error.
				String[] s = _sExcludesDossier.split(";");
				for (int i=0; i<s.length; i++) {
					if ( in.getName().toLowerCase().equals(s[i].toLowerCase()) == true ) {
						return true;
					}
				}
			}
			// Quelques inclusions de dossiers
			if (_bIncludesDossier == true) {
				boolean bIncludeDossier = false;
				String[] s = _sIncludesDossier.split(";");
				for (int i=0; i<s.length; i++) {
					if ( in.getName().toLowerCase().equals(s[i].toLowerCase()) == true ) {
						bIncludeDossier = true;
					}
				}
				if (bIncludeDossier == false) {
					return true;
				}
			}
			
			File[] childs = in.listFiles();
			if (childs != null) {
				for (int i=0; i<childs.length; i++) {
					if (childs[i].isHidden() == false) {
						bOK = zipDirectory(childs[i], _bExcludes, _sExcludes, _bIncludes, _sIncludes, _bExcludesDossier, _sExcludesDossier, _bIncludesDossier, _sIncludesDossier) && bOK;
					}
				}
			}
		}
		else {
			bOK = addFile(in.getPath(), _bExcludes, _sExcludes, _bIncludes, _sIncludes) && bOK;
		}

		return bOK;
	}

	/**
	 * Adds only the non-hidden plain files directly inside in; subfolders are not visited.
	 */
	public static boolean zipOneDirectoryAll(
			File in,
			boolean _bExcludes, String _sExcludes, boolean _bIncludes, String _sIncludes,
			boolean _bExcludesDossier, String _sExcludesDossier, boolean _bIncludesDossier, String _sIncludesDossier) {
		
		boolean bOK = true;
		
		File[] childs = in.listFiles();
		if (childs != null) {
			for (int i=0; i<childs.length; i++) {
				if (childs[i].isHidden() == false && childs[i].isFile() == true) {
					bOK = addFile(childs[i].getPath(), _bExcludes, _sExcludes, _bIncludes, _sIncludes) && bOK;
				}
			}
		}
		
		return bOK;
	}

	/**
	 * Ajoute un fichier dans le ZIP.
	 * @param _sPath Nom du fichier serant ajouté.
	 * @param _sExcludes Liste d'exclusion des fichiers.
	 * @param _sIncludes Liste d'inclusion des fichiers.
	 * @return True tout va bien, false erreur.
	 */
	public static boolean addFile(String _sPath, boolean _bExcludes, String _sExcludes, boolean _bIncludes, String _sIncludes) {

		boolean bOK = true;

		if (new File(_sPath).isHidden() == true) {
			return bOK;
		}
		
		// A stop request returns false, which the callers fold into their own results.
		if (CL_Save.STOP == true) {
			return false;
		}
		
		if (CL_Restore.STOP == true) {
			return false;
		}
		
		// Quelques exclusions
		if (_bExcludes == true) {
			// Patterns are matched case-insensitively as path suffixes. Exclusion is checked
			// before inclusion, so an excluded file is dropped even when it is also included. An
			// empty pattern, such as an empty list gives, excludes nothing.
			String[] s = _sExcludes.split(";");
			for (int i=0; i<s.length; i++) {
				if ( s[i].length() > 0 && _sPath.toLowerCase().endsWith(s[i].toLowerCase()) == true ) {
					// Pas inclus
					return true;
				}
			}
		}

		// Quelques inclusions
		if (_bIncludes == true) {
			boolean bInclude = false;
			String[] s = _sIncludes.split(";");
			for (int i=0; i<s.length; i++) {
				if ( _sPath.toLowerCase().endsWith(s[i].toLowerCase()) == true ) {
					bInclude = true;
				}
			}
			if (bInclude == false) {
				// Ne pas inclure le fichier
				return true;
			}
			// Inclure le fichier
		}
		
		CL_LogSave.write(CL_Translations.translateByID(78, CL_Application.m_sLang) + " " + _sPath + " - " + CL_Octet.convert(""+new File(_sPath).length()), "[ZIP] " + _sPath, "[TO] " + m_sZipFile, "");
		
		ZipEntry zipEntry = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(_sPath);
			// This branch is taken only when the base directory has no parent, that is, when it is
			// a filesystem root or a relative folder one level deep.
			if (new File(m_sBaseDirectory).getParentFile() == null) {
				// racine: a drive root such as "C:\" ends with its own separator before the "/"
				// added by initialize, and the entry starts at that separator.
				zipEntry = new ZipEntry(
					_sPath.substring(m_sBaseDirectory.length()-(m_sBaseDirectory.endsWith("\\/")?2:1), _sPath.length()));				
			}
			else {
				// The entry name starts at the base directory's trailing slash, so it keeps a
				// leading separator: with base "/home/u/" (length 8), "/home/u/a/b.txt" becomes
				// "/a/b.txt".
				zipEntry = new ZipEntry(
						_sPath.substring(m_sBaseDirectory.length()-1, _sPath.length()));
			}
			// Set before putNextEntry, which writes the time into the entry's local header.
			zipEntry.setTime(new File(_sPath).lastModified());
			zos.putNextEntry(zipEntry);
			int length;
			byte[] bytes = new byte[1024];
			// Copies in 1024-byte chunks until read returns -1. A stop flag ends the copy early,
			// and the entry then holds only the bytes written so far.
			while((length = fis.read(bytes)) >= 0 && CL_Save.STOP == false && CL_Restore.STOP == false) {
				zos.write(bytes, 0, length);
			}
		}
		catch(Exception e) {
			CL_LogSave.write(">>>>>>>>>>>>> " + e.getMessage(), "", "", "");
			bOK = false;
		}
		catch(OutOfMemoryError e) {
			// Trace uniquement sans politique d'inclusion
			if (_bIncludes == false) {
				CL_LogSave.write(">>>>>>>>>>>>> " + e.getMessage(), "", "", "");
			}
			bOK = false;
		}
		finally {
			if (fis != null) {
				try {fis.close();}catch(Exception e){}
				fis = null;
			}
		}

		// The count grows whether or not the copy succeeded. Hidden, stopped, excluded and
		// non-included files return earlier and are not counted.
		m_lCount ++;
		
		return bOK;
	}

	/**
	 * Ajoute un fichier dans le répertoire racine du ZIP.
	 * @param _sPath Nom du fichier serant ajouté.
	 * @param _sExcludes Liste d'exclusion des fichiers.
	 * @param _sIncludes Liste d'inclusion des fichiers.
	 * @return True tout va bien, false erreur.
	 */
	public static boolean addOneFile(String _sPath, boolean _bExcludes, String _sExcludes, boolean _bIncludes, String _sIncludes) {

		boolean bOK = true;
		
		if (CL_Save.STOP == true) {
			return false;
		}
		
		if (CL_Restore.STOP == true) {
			return false;
		}
		
		// Quelques exclusions
		if (_bExcludes == true) {
			String[] s = _sExcludes.split(";");
			for (int i=0; i<s.length; i++) {
				if ( s[i].length() > 0 && _sPath.toLowerCase().endsWith(s[i].toLowerCase()) == true ) {
					// Pas inclus
					return true;
				}
			}
		}

		// Quelques inclusions
		if (_bIncludes == true) {
			boolean bInclude = false;
			String[] s = _sIncludes.split(";");
			for (int i=0; i<s.length; i++) {
				if ( _sPath.toLowerCase().endsWith(s[i].toLowerCase()) == true ) {
					bInclude = true;
				}
			}
			if (bInclude == false) {
				// Ne pas inclure le fichier
				return true;
			}
			// Inclure le fichier
		}
		
		CL_LogSave.write(CL_Translations.translateByID(78, CL_Application.m_sLang) + " " + _sPath + " - " + CL_Octet.convert(""+new File(_sPath).length()), "[ZIP] " + _sPath, "[TO] " + m_sZipFile, "");
		
		ZipEntry zipEntry = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(_sPath);
			// Only the bare file name is kept, so a second file with the same name makes
			// putNextEntry throw. That is logged and returns false.
			zipEntry = new ZipEntry(
					new File(_sPath).getName());				
			zipEntry.setTime(new File(_sPath).lastModified());
			zos.putNextEntry(zipEntry);
			int length;
			byte[] bytes = new byte[1024];
			while((length = fis.read(bytes)) >= 0 && CL_Save.STOP == false && CL_Restore.STOP == false) {
				zos.write(bytes, 0, length);
			}
		}
		catch(Exception e) {
			CL_LogSave.write(">>>>>>>>>>>>> " + e.getMessage(), "", "", "");
			bOK = false;
		}
		catch(OutOfMemoryError e) {
			CL_LogSave.write(">>>>>>>>>>>>> " + e.getMessage(), "", "", "");
			bOK = false;
		}
		finally {
			if (fis != null) {
				try {fis.close();}catch(Exception e){}
				fis = null;
			}
		}

		m_lCount ++;
		
		return bOK;
	}

	/**
	 * Ferme le ZIP proprement.
	 * @return True tout va bien, false erreur.
	 */
	public static boolean close() {	
		boolean bOK = true;
		
		// The evaluation thread is stopped before the streams are closed.
		if (m_ect != null) { 
			// Stop Thread évaluation de la taille
			m_ect.stopThread(); 
		}
		
		// Closing zos writes the archive directory, so an archive that is never closed is
		// incomplete. The fields are set to null so close() can be called again.
		if (zos != null) {
			try{ zos.close(); }catch(Exception e1){ bOK = false; }
			zos = null;
		}
		if (fos != null) {
			try{ fos.close(); }catch(Exception e1){ bOK = false; }
			fos = null;
		}
		return bOK;
	}
	
	/**
	 * Recommence un nouveau décompte.
	 */
	public static void reset() {
		// Only the file count is reset; the streams and the base directory are left as they are.
		m_lCount = 0;
	}
	
	/**
	 * Retourne le nombre de fichiers.
	 * @return Nombre réel.
	 */
	public static long getCount() {
		return m_lCount;
	}
}
