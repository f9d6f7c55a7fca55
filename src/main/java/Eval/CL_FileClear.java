package Eval;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Backups.CL_Restore;
import Backups.CL_Save;

import Bean.CL_BeanBackup;

import Logs.CL_LogRestore;
import Logs.CL_LogSave;

import java.io.File;
import java.io.IOException;

/**********************************************************************************************
 * Classe qui permet d'effacer le contenu du dossier de destination si les fichiers source sont supprimés
 **********************************************************************************************/
public class CL_FileClear {

	/**
	 * Running total of entries that reach the exclude/include checks in onFileClear, counted even
	 * when nothing is deleted. It is shared by every run until reset() is called.
	 */
	private static long m_lCount = 0L;
	
	public static void reset(){
		m_lCount = 0L;
	}
	
	public static long getCount(){
		return m_lCount;
	}
	
  /*********************************************************************************************************************************************
   * Premier lancement du clear des fichiers on affiche une fenêtre informant des fichiers en cours de traitement et on lance la vérification
   * @param _controller
   * @param _bb
   * @param _in
   * @param _out
   * @param _bExcludes
   * @param _sExcludes
   * @param _bIncludes
   * @param _sIncludes
   * @param _bExcludesDossier
   * @param _sExcludesDossier
   * @param _bIncludesDossier
   * @param _sIncludesDossier
   * @return
   *********************************************************************************************************************************************/
 	public static boolean clearAll(CL_Controller _controller, CL_BeanBackup _bb, File _in, File _out, boolean _bExcludes, String _sExcludes, boolean _bIncludes, String _sIncludes, boolean _bExcludesDossier, String _sExcludesDossier, boolean _bIncludesDossier, String _sIncludesDossier){
 		
 		boolean ok = false;
 		
 		// Placeholders shown in the progress window until the walk reports a real file.
 		CL_LogSave.m_sCurrentFileSource = "...";
 		CL_LogSave.m_sCurrentFileDestination = "...";
 		CL_LogRestore.m_sCurrentFileSource = "...";
 		CL_LogRestore.m_sCurrentFileDestination = "...";
 		
 		// The progress thread starts before the walk and stops only after clearFileFirst returns,
 		// so the window stays open for the whole clear.
 		CL_EvalClearThread edt = new CL_EvalClearThread(_controller, _out, CL_Translations.translateByID(93, CL_Application.m_sLang)+" : "+_out.getName());
 		edt.startThread();
 		
 		ok = clearFileFirst(_bb, _in, _out, _bExcludes, _sExcludes, _bIncludes, _sIncludes, _bExcludesDossier, _sExcludesDossier, _bIncludesDossier, _sIncludesDossier);
 		
 		edt.stopThread();
 		return ok;
 	}
 	
 	
 /******************************************************************************************************************************************
  * Premier appel qui va contrôler les fichiers que l'on effacera. 
  * On recherche la liste des repertoires ou fichiers dans le dossier de destination vers lequel on sauvegarde
  * pour chaque dossier ou fichier on utilise la methode clearFile
  ******************************************************************************************************************************************/
	public static boolean clearFileFirst(CL_BeanBackup _bb, File _in, File _out, boolean _bExcludes, String _sExcludes, boolean _bIncludes, String _sIncludes, boolean _bExcludesDossier, String _sExcludesDossier, boolean _bIncludesDossier, String _sIncludesDossier){
 		
 		boolean bOK = true;
 		File[] childs = null;
 		
 		if(CL_Save.STOP){
 			return false;
 		}
 		else if(CL_Restore.STOP){
 			return false;
 		}	 		
 		else{
 			// The walk lists the destination, not the source, so only entries present in the
 			// destination can be removed. A null listing (not a directory, or unreadable) counts
 			// as success.
 			childs = _out.listFiles();    
 			if(childs==null){
 				return bOK;
 			}
 			else{
 				for(int i=0;i<childs.length;i++){
 					// Hidden entries are never examined or deleted.
 					if(!childs[i].isHidden()){
 						// clearFile is called before the && test so every sibling is still
 						// processed after an earlier failure. Writing bOK && clearFile(...) would
 						// skip the remaining entries.
 						bOK = clearFile(_bb, new File(_in.getPath()+File.separator+childs[i].getName()), new File(_out.getPath()+File.separator+childs[i].getName()), _bExcludes, _sExcludes, _bIncludes, _sIncludes, _bExcludesDossier, _sExcludesDossier, _bIncludesDossier, _sIncludesDossier) && bOK;
 					}
 				}	 					
 				return bOK;
 			}
 		}
 	}
 	
 /***********************************************************************************************************************************************
  * Méthode permettant d'effacer un dossier supprimé dans la source soit dans la partie backup ou restore. 
  * Elle prend en compte les fichiers exclus ou inclus lors de la sauvegarde
  * @param _bb
  * @param in
  * @param out
  * @param _bExcludes
  * @param _sExcludes
  * @param _bIncludes
  * @param _sIncludes
  * @param _bExcludesDossier
  * @param _sExcludesDossier
  * @param _bIncludesDossier
  * @param _sIncludesDossier
  * @return
  ***********************************************************************************************************************************************/
	public static boolean clearFile(CL_BeanBackup _bb,File in,File out, boolean _bExcludes, String _sExcludes, boolean _bIncludes, String _sIncludes, boolean _bExcludesDossier, String _sExcludesDossier, boolean _bIncludesDossier, String _sIncludesDossier){

 		boolean bOK = true;
		File[] childs = null;
		String[] s = null;
		
		if(CL_Save.STOP){
 			return false;
 		}
 		else if(CL_Restore.STOP){
 			return false;
 		}	 		
 		else if(out.isDirectory()){
 			if(_bExcludesDossier){
 				// Excluded folder names must match the whole folder name, case-insensitively. A
 				// matching folder is deleted with all its contents whether or not the source still
 				// has it.
 				s = _sExcludesDossier.split(";");
 				for(int i=0;i<s.length;i++){
 					if(out.getName().toLowerCase().equals(s[i].toLowerCase())){
 						if(out.exists()){
 							CL_FileDelete.deleteFile(out);
 						}
 						return !out.exists();
 					}
 				}
 			}
 			
 // Avec le filtre des dossiers inclus, un dossier qui ne correspond pas est effacé ;
 // 			un dossier qui correspond est parcouru sans appliquer à nouveau ce filtre à ses sous-dossiers.
 			
 			boolean bIncludeDossier = false;
 			
 			
 			// Only reached when the folder is not excluded. With the include filter on, a folder
 			// whose name is not listed is deleted outright.
 			if(_bIncludesDossier){
 				s = _sIncludesDossier.split(";");
 				for(int i=0;i<s.length;i++){
 					if(out.getName().toLowerCase().equals(s[i].toLowerCase())){
 						bIncludeDossier = true;
 					}
 				}
 				
 				if(!bIncludeDossier){
 					if(out.exists()){
 						CL_FileDelete.deleteFile(out);
 					}
 					return !out.exists();
 				}
 			}
 			
 			childs = out.listFiles();    
 			if(childs!=null){
 				for(int i=0;i<childs.length;i++){
 					if(!childs[i].isHidden()){
 						if(bIncludeDossier){
 							// The folder matched the include list, so its descendants are walked
 							// with the folder filter switched off. Otherwise every sub-folder
 							// would also need to be listed.
 							bOK = clearFile(_bb, new File(in.getPath()+File.separator+childs[i].getName()), new File(out.getPath()+File.separator+childs[i].getName()), _bExcludes, _sExcludes, _bIncludes, _sIncludes, _bExcludesDossier, _sExcludesDossier,false, _sIncludesDossier) && bOK;
 						}
 						else{
 							// Reached only when the include filter is off, because a non-matching
 							// folder has already returned.
 							bOK = clearFile(_bb, new File(in.getPath()+File.separator+childs[i].getName()), new File(out.getPath()+File.separator+childs[i].getName()), _bExcludes, _sExcludes, _bIncludes, _sIncludes, _bExcludesDossier, _sExcludesDossier, _bIncludesDossier, _sIncludesDossier) && bOK;
 						}
 					}
 				}	 					
 			}
 				// Children are handled first so that onDirectoryClear compares the folder itself
 				// afterwards. It deletes the folder only if the source folder is gone.
 				bOK = onDirectoryClear(in,out) && bOK;
 				return bOK;
 
 		}		
 		else{
 			bOK = onFileClear(in,out, _bExcludes, _sExcludes, _bIncludes, _sIncludes) && bOK;
 			return bOK;
 		}
 	}

/**********************************************************************************************************************************************
 * Controle pour effacer un dossier de destination absent de la source
 * @param in
 * @param out
 **********************************************************************************************************************************************/
	public static boolean onDirectoryClear(File in,File out){

		if(CL_Save.STOP){
 			return false;
 		}
 		else if(CL_Restore.STOP){
 			return false;
 		}

		try {
			// Paths are canonicalised, given forward slashes and lower-cased before the prefix
			// test. Entries whose source and destination both lie under ./Temp are left alone. An
			// IOException falls through to the normal check.
			if(out.getCanonicalPath().replace("\\", "/").toLowerCase().startsWith(new File("./Temp").getCanonicalPath().replace("\\", "/").toLowerCase()) && in.getCanonicalPath().replace("\\", "/").toLowerCase().startsWith(new File("./Temp").getCanonicalPath().replace("\\", "/").toLowerCase())){
				return true;
			}
		} catch (IOException e) {
		}
 		
 		// Destination entries without a source counterpart are deleted.
 		if(out.exists() && !in.exists()){
 			CL_FileDelete.deleteFile(out);
 		}
 		
 		// True when both sides agree, both missing or both present. False when the destination
 		// survives without a source, or exists only in the source.
 		if(!out.exists()&&!in.exists()){
 			return true;
 		}
 		else if(out.exists()&&in.exists()){
 			return true;
 		}
 		else{
 			return false;
 		}
 	}
	
	/************************************************************************************************************************************************
	 * Controle pour effacer un fichier de destination exclu, non inclus ou absent de la source
	 * @param in
	 * @param out
	 * @param _bExcludes
	 * @param _sExcludes
	 * @param _bIncludes
	 * @param _sIncludes
	 * @return
	 *****************************************************************************************************************************************************/
 	public static boolean onFileClear(File in,File out, boolean _bExcludes, String _sExcludes, boolean _bIncludes, String _sIncludes){
 		
 		if(CL_Save.STOP){
 			return false;
 		}
 		else if(CL_Restore.STOP){
 			return false;
 		}
 		try {
			if(out.getCanonicalPath().replace("\\", "/").toLowerCase().startsWith(new File("./Temp").getCanonicalPath().replace("\\", "/").toLowerCase()) && in.getCanonicalPath().replace("\\", "/").toLowerCase().startsWith(new File("./Temp").getCanonicalPath().replace("\\", "/").toLowerCase())){	
 				return true;
			}
		} catch (IOException e) {
		}
 		
 		// Counted only after the stop and Temp checks, so skipped entries do not raise the total.
 		m_lCount++;
 		
		String[] s = null;
		if(_bExcludes){
			s = _sExcludes.split(";");
			for(int i=0;i<s.length;i++){
				// Exclusion is a case-insensitive suffix test on the file name, for example ".tmp"
				// matches "Report.TMP".
				if(s[i].length() > 0 && out.getName().toLowerCase().endsWith(s[i].toLowerCase())){
					if(out.exists()){
						CL_FileDelete.deleteFile(out);
					}
					return !out.exists();
				}
			}
		}
		
		if(_bIncludes){
			boolean bInclude = false;
			s = _sIncludes.split(";");
			for(int i=0;i<s.length;i++){
				// Inclusion tests the suffix of the full path, not just the name. For example,
				// "txt" matches both "/a/notes.txt" and "/a/mytxt".
				if(out.getPath().toLowerCase().endsWith(s[i].toLowerCase())){
					bInclude = true;
					break;
				}
			}
			if(!bInclude){
				if(out.exists()){
					CL_FileDelete.deleteFile(out);
				}
				return !out.exists();
			}
		}
		
 		
 		// Reached only when the file passed both filters. It is then removed only if the source
 		// file no longer exists.
 		if(out.exists() && !in.exists()){
 			CL_FileDelete.deleteFile(out);
 		}
 		
 		if(!out.exists()&&!in.exists()){
 			return true;
 		}
 		else if(out.exists()&&in.exists()){
 			return true;
 		}
 		else{
 			return false;
 		}
 	}
}
