/*
 * Builds one AES-encrypted, deflate-compressed zip archive through shared static state. initialize
 * opens the archive, fixes the compression and encryption parameters and starts a copy thread. The
 * zip methods then walk directories and hand each accepted file to addFile or addOneFile, which
 * write it into the archive and bump a counter. Every method uses the same static ZipFile,
 * ZipParameters and base directory, so only one archive can be built at a time, and initialize
 * must run before any add call. Filters are semicolon-separated lists matched case-insensitively:
 * folder names exactly, file paths by suffix.
 */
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

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

public class CL_FileZipWithPassword {
	

    /**
     * Archive opened by initialize; every add method writes into it.
     */
    private static ZipFile zf = null;
		
	/**
	 * Shared by every add call; addFile rewrites its root folder before each entry, so this value
	 * changes from file to file.
	 */
	private static ZipParameters zipParameters = null;
    /**
     * Number of files handed to the archive, counted whether the write succeeded or failed;
     * hidden, excluded and not-included files are not counted.
     */
    public static long m_lCount = 0;
    /**
     * Always ends with "/" once initialize has run; addFile uses its length, minus one, as the
     * start of each entry's folder inside the zip.
     */
    private static String m_sBaseDirectory = null;    
    private static String m_sZipFile = null;
    /**
     * Copy thread started by initialize and stopped by close.
     */
    private static CL_EvalZipCopySaveThread m_ect = null;
	
	
	/**
	 * Returns false, after logging the message, if opening the archive, setting a parameter or
	 * starting the thread throws. _iLevel is not read: the level is always the normal deflate
	 * level.
	 */
	public static boolean initialize(CL_Controller _controller, CL_BeanBackup _bb, boolean _bForce, String _sPathZip, String _sBaseDirectory, int _iLevel) {
		
		boolean bOK = true;
		
		// Show a placeholder as the current source and destination in both logs until the first
		// file is written.
		CL_LogSave.m_sCurrentFileSource = "...";
		CL_LogSave.m_sCurrentFileDestination = "...";
		CL_LogRestore.m_sCurrentFileSource = "...";
		CL_LogRestore.m_sCurrentFileDestination = "...";
		
		
		
		m_sBaseDirectory = _sBaseDirectory;
		// The trailing slash lets addFile start each entry's folder at the separator right after
		// the base, e.g. "/home/u/docs" becomes "/home/u/docs/".
		if(!m_sBaseDirectory.endsWith("/")) {
			m_sBaseDirectory += "/";
		}
		
		try {
			
			m_sZipFile = _sPathZip;
			
			
			zf = new ZipFile(_sPathZip);
			
			zipParameters = new ZipParameters();
			
			zipParameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE); // Compression : COMP_STORE pas de compression, COMP_DEFLATE compression
			zipParameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL); // Taux de compression de 0 - 9
			
			// Spécifique AES ! *******************************************************************
			zipParameters.setEncryptFiles(true);
			zipParameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);
			// Encoding 0, 1 and 2 pick 128-, 192- and 256-bit AES; any other value leaves the key
			// strength as the new ZipParameters had it.
			if(_bb.getEncoding() == 0) {
				zipParameters.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_128);
			}
			else if(_bb.getEncoding() == 1) {
				zipParameters.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_192);
			}
			else if(_bb.getEncoding() == 2) {
				zipParameters.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);
			}
			zipParameters.setPassword(_bb.getPassword());
				
			// UTHREAD POUR COPIE DU FICHIER ZIP SUR LA CIBLE ***************************
			if(_bForce) {
				// The thread's label uses a different translated text when _bForce is set,
				// followed by the backup name.
				m_ect = new CL_EvalZipCopySaveThread(_controller, _bb, CL_Translations.translateByID(84, CL_Application.m_sLang)+" : "+_bb.getName());
			}
			else {
				m_ect = new CL_EvalZipCopySaveThread(_controller, _bb, CL_Translations.translateByID(120, CL_Application.m_sLang)+" : "+_bb.getName());
			}
			m_ect.startThread();
				
		}
		catch(Exception e1) {
			CL_LogSave.write(">>>>>>>>>>>>> "+e1.getMessage(), "", "", "");
			bOK = false;
		} 			

		return bOK;
	}
	
		
	/**
	 * Passes each non-hidden entry directly inside in to zipDirectory, so in itself is never
	 * matched against the folder filters. A failure on one child is recorded, but the loop goes
	 * on. A null listing (not a directory, or unreadable) returns true.
	 */
	public static boolean zipDirectoryAll(File in, boolean _bExcludes, String _sExcludes, boolean _bIncludes, String _sIncludes, boolean _bExcludesDossier, String _sExcludesDossier, boolean _bIncludesDossier, String _sIncludesDossier) {
		boolean bOK = true;
		boolean bZipOK = true;

	 	File[] childs = in.listFiles();
	 	if (childs != null) {			 			
	 		for (int i = 0; i < childs.length; i++) {
	 			if(!childs[i].isHidden()) {
	 				bZipOK = zipDirectory(childs[i], _bExcludes, _sExcludes, _bIncludes, _sIncludes, _bExcludesDossier, _sExcludesDossier, _bIncludesDossier, _sIncludesDossier);
		 			if(!bZipOK) {
		 				bOK = false;
		 			}		 				
	 			}
		 	}
	 	} 
		return bOK;
	}
		
	
    /**
     * Hidden entries and filtered folders return true, so a skip never counts as a failure.
     */
    public static boolean zipDirectory(File in, boolean _bExcludes, String _sExcludes, boolean _bIncludes, String _sIncludes, boolean _bExcludesDossier, String _sExcludesDossier, boolean _bIncludesDossier, String _sIncludesDossier) {
    	boolean bOK = true;
    	boolean bZipOK = true;
    
    	if(in.isHidden()) {
			return bOK;
		}
    	
    	if(in.isDirectory()) {
    		
    		if(_bExcludesDossier) {
    			// Folder names must match an entry exactly, ignoring case, e.g. "Temp" matches
    			// "temp" but not "temp2".
    			String[] s = _sExcludesDossier.split(";");
    			for(int i = 0; i < s.length; i++) {
    				if(in.getName().toLowerCase().equals(s[i].toLowerCase())) {
    					return true;
    				}
    			}
    		}
    		
    		// This runs at every level of the recursion, so a subfolder is entered only if its own
    		// name is also in the include list.
    		if(_bIncludesDossier) {
    			boolean bIncludeDossier = false;
    			String[] s = _sIncludesDossier.split(";");
    			for(int i = 0; i < s.length; i++) {
    				if(in.getName().toLowerCase().equals(s[i].toLowerCase())) {
    					bIncludeDossier = true;
    				}
    			}
    			if(!bIncludeDossier) {
    				return true;
    			}
    		}    			
    		
    		
    		File[] childs = in.listFiles();
    		if (childs != null) {         			
    			for (int i = 0; i < childs.length; i++) {
    				if(!childs[i].isHidden()) {
    					bZipOK = zipDirectory(childs[i], _bExcludes, _sExcludes, _bIncludes, _sIncludes, _bExcludesDossier, _sExcludesDossier, _bIncludesDossier, _sIncludesDossier);
    					if(!bZipOK) {
    						bOK = false;
    					}	    						
    				}
    				
    			}
    		} 
    	}
    	else {
    		// Plain files go to addFile, which applies the file suffix filters.
    		bZipOK = addFile(in.getPath(), _bExcludes, _sExcludes, _bIncludes, _sIncludes);
            if(!bZipOK) { bOK = false; }
    	}
    	
    	return bOK;
    }

	
/**
 * Adds only the non-hidden files directly inside in; subdirectories are ignored rather than
 * walked, and a null listing returns true.
 */
public static boolean zipOneDirectoryAll(File in, boolean _bExcludes, String _sExcludes, boolean _bIncludes, String _sIncludes, boolean _bExcludesDossier, String _sExcludesDossier, boolean _bIncludesDossier, String _sIncludesDossier) {
	boolean bOK = true;
	boolean bZipOK = true;

 	File[] childs = in.listFiles();
 	if (childs != null) {			 			
 		for (int i = 0; i < childs.length; i++) {
 			if(!childs[i].isHidden()) {
				if(childs[i].isFile()) {
					bZipOK = addFile(childs[i].getPath(), _bExcludes, _sExcludes, _bIncludes, _sIncludes);
		 			if(!bZipOK) {
		 				bOK = false;
		 			}	
				}				 				
 			}
	 	}
 	} 
	return bOK;
}

    	
    /**
     * Returns true when the file is hidden, excluded or not included, and false when a stop flag
     * is set or the write fails. Only an actual write attempt increments m_lCount.
     */
    public static boolean addFile(String _sPath, boolean _bExcludes, String _sExcludes, boolean _bIncludes, String _sIncludes) {
    	
    	boolean bOK = true;
    	
    	if(new File(_sPath).isHidden()) {
			return bOK;
		}  
    	
    	// A stop requested by either save or restore aborts with false, which the callers pass up
    	// as a failure.
    	if(CL_Save.STOP) {
			return false;
		}	
    	if(CL_Restore.STOP) {
			return false;
		}
    	
		if(_bExcludes) {
			String[] s = _sExcludes.split(";");
			for(int i = 0; i < s.length; i++) {
				// Empty entries, e.g. from ";;", are skipped, since endsWith("") would exclude
				// every file.
				if(s[i].length() > 0 && _sPath.toLowerCase().endsWith(s[i].toLowerCase())) {
					return true;
				}
			}
		}
		
		if(_bIncludes) {
			boolean bInclude = false;
			String[] s = _sIncludes.split(";");
			for(int i = 0; i < s.length; i++) {
				// Empty entries are not skipped here, so an empty include string, or one like
				// ";.txt", admits every file.
				if(_sPath.toLowerCase().endsWith(s[i].toLowerCase())) {
					bInclude = true;
				}
			}
			if(bInclude) {
				CL_LogSave.write(CL_Translations.translateByID(78, CL_Application.m_sLang)+" "+_sPath+" - "+CL_Octet.convert(new File(_sPath).length()+""), "[ZIPc] "+_sPath, "[TO] "+m_sZipFile, "");
		    	try {
		    		
		    		if(new File(m_sBaseDirectory).getParentFile() == null) {
		    			// Used when the base directory has no parent: a filesystem root or a relative
		    			// folder one level deep. A drive root such as "C:\" ends with its own
		    			// separator before the added "/", and the folder starts at that separator.
		    			zipParameters.setRootFolderInZip(_sPath.substring(m_sBaseDirectory.length()-(m_sBaseDirectory.endsWith("\\/")?2:1), _sPath.length()-new File(_sPath).getName().length()));
		    		}
		    		else {
		    			// The folder inside the zip runs from the separator after the base to just
		    			// before the file name. Base "/home/u/docs/" (13 chars) with path
		    			// "/home/u/docs/sub/a.txt" gives substring(12, 17) = "/sub/"; a file
		    			// directly in the base gets "/".
		    			zipParameters.setRootFolderInZip(_sPath.substring(m_sBaseDirectory.length()-1, _sPath.length()-new File(_sPath).getName().length()));
		    		}			    		       				    		
		    		
		        	zf.addFile(new File(_sPath), zipParameters);
		        	
		        } 
		    	catch (Exception e) {
		    		CL_LogSave.write(">>>>>>>>>>>>> "+e.getMessage(), "", "", "");
		    		bOK = false;
					
				}
		    	catch (OutOfMemoryError e) {
		    		// An OutOfMemoryError on one file is logged and reported as false, so the walk
		    		// can go on with the next file.
		    		CL_LogSave.write(">>>>>>>>>>>>> "+e.getMessage(), "", "", "");
		    		bOK = false;
				}
		    	// Counted even when the write failed.
		    	m_lCount ++;				
			}
			
			return bOK;
		}
		

    	// Without an include list, every file that passed the exclude check is written, with the
    	// same root-folder computation as above.
    	CL_LogSave.write(CL_Translations.translateByID(78, CL_Application.m_sLang)+" "+_sPath+" - "+CL_Octet.convert(new File(_sPath).length()+""), "[ZIPc] "+_sPath, "[TO] "+m_sZipFile, "");
    	
        
    	try {
    		
    		if(new File(m_sBaseDirectory).getParentFile() == null) {
    			zipParameters.setRootFolderInZip(_sPath.substring(m_sBaseDirectory.length()-(m_sBaseDirectory.endsWith("\\/")?2:1), _sPath.length()-new File(_sPath).getName().length()));
    		}
    		else {
    			zipParameters.setRootFolderInZip(_sPath.substring(m_sBaseDirectory.length()-1, _sPath.length()-new File(_sPath).getName().length()));
    		}			    		       				    		
    		
        	zf.addFile(new File(_sPath), zipParameters);
        	
        } 
    	catch (Exception e) {
    		CL_LogSave.write(">>>>>>>>>>>>> "+e.getMessage(), "", "", "");
    		bOK = false;
			
		}
    	catch (OutOfMemoryError e) {
    		CL_LogSave.write(">>>>>>>>>>>>> "+e.getMessage(), "", "", "");
    		bOK = false;
		}
    	
    	m_lCount ++;
	
    	
        return bOK;
    }

    
	/**
	 * Same filters, stop checks and counting as addFile, but without the hidden check, and no root
	 * folder is set. The entry's folder is whatever the shared zipParameters last held: the value
	 * from the previous addFile call, or the library default if none ran.
	 */
	public static boolean addOneFile(String _sPath, boolean _bExcludes, String _sExcludes, boolean _bIncludes, String _sIncludes) {
    	
		boolean bOK = true;

    	if(CL_Save.STOP) {
			return false;
		}
    	
		if(CL_Restore.STOP) {
			return false;
		}    	

    	
		if(_bExcludes) {
			String[] s = _sExcludes.split(";");
			for(int i = 0; i < s.length; i++) {
				if(s[i].length() > 0 && _sPath.toLowerCase().endsWith(s[i].toLowerCase())) {
					return true;
				}
			}
		}
		
		if(_bIncludes) {
			boolean bInclude = false;
			String[] s = _sIncludes.split(";");
			for(int i = 0; i < s.length; i++) {
				if(_sPath.toLowerCase().endsWith(s[i].toLowerCase())) {
					bInclude = true;
				}
			}
			if(bInclude) {
				CL_LogSave.write(CL_Translations.translateByID(78, CL_Application.m_sLang)+" "+_sPath+" - "+CL_Octet.convert(new File(_sPath).length()+""), "[ZIPc] "+_sPath, "[TO] "+m_sZipFile, "");
		    	try {
		    		
		        	zf.addFile(new File(_sPath), zipParameters);
		        	
		        } 
		    	catch (Exception e) {
		    		CL_LogSave.write(">>>>>>>>>>>>> "+e.getMessage(), "", "", "");
		    		bOK = false;
					
				}
		    	catch (OutOfMemoryError e) {
		    		CL_LogSave.write(">>>>>>>>>>>>> "+e.getMessage(), "", "", "");
		    		bOK = false;
				}
		    	
		    	m_lCount ++;					
			}
			return bOK;
		}
		

    	CL_LogSave.write(CL_Translations.translateByID(78, CL_Application.m_sLang)+" "+_sPath+" - "+CL_Octet.convert(new File(_sPath).length()+""), "[ZIPc] "+_sPath, "[TO] "+m_sZipFile, "");
    	
        
    	try {
    		
	    	zf.addFile(new File(_sPath), zipParameters);
        	
        } 
    	catch (Exception e) {
    		CL_LogSave.write(">>>>>>>>>>>>> "+e.getMessage(), "", "", "");
    		bOK = false;
			
		}
    	catch (OutOfMemoryError e) {
    		CL_LogSave.write(">>>>>>>>>>>>> "+e.getMessage(), "", "", "");
    		bOK = false;
		}
    	
    	m_lCount ++;
	

        return bOK;
    }
    
			
    /**
     * Stops the copy thread if initialize created one; always returns true, and zf is not touched.
     */
    public static boolean close() {
		boolean bOK = true;
		
		// UTHREAD POUR COPIE DU FICHIER ZIP SUR LA CIBLE ***************************
		if(m_ect != null) {
			m_ect.stopThread();
		}
		
		return bOK;
	}
    
        
    /**
     * initialize never clears m_lCount, so call this between runs to restart the count.
     */
    public static void reset() {
    	m_lCount = 0;
    }
    
    
    public static long getCount() {
    	return m_lCount;
    }
}
