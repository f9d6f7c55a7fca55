package Eval;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Backups.CL_Restore;
import Backups.CL_Save;

import Bean.CL_BeanBackup;

import Constants.CL_Constants;

import Logs.CL_LogRestore;

import Util.CL_Octet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/************************************************************************************************************************************************
 * Classe qui permet de restorer un environnement. On passera ici l'ensemble des dossiers ou fichiers du dossier de backup ou zip à restorer
 *************************************************************************************************************************************************/
public class CL_FileRestoreCopy implements CL_Constants{

	 // compteurs et variables de controle
	 public static long m_lCount = 0;
	 
 /**********************************************************************************
  * Methode appelé en initialisant la fenêtre d'avertissement 
  * @param _controller
  * @param _bb
  * @param in
  * @param out
  * @param _bForce
  * @return
  ***********************************************************************************/
	public static boolean copyDirectoryRestoreAll(CL_Controller _controller, CL_BeanBackup _bb, File in,File out, boolean _bForce) {
	 
	 boolean ok = false;
	 
	 // The progress window covers the whole recursive copy and closes when it returns.
	 CL_EvalZipCopyRestoreThread ect = new CL_EvalZipCopyRestoreThread(_controller, _bb, CL_Translations.translateByID(121, CL_Application.m_sLang)+" : "+_bb.getName());
	 ect.startThread();
	 ok = copyDirectoryRestore(in, out,_bForce);
	 ect.stopThread();
	 return ok;
	}

	
		
 /******************************************************************************************************************************
  * Methode qui lance la copie	 
  * @param in
  * @param out
  * @param _bForce
  * @return
  *******************************************************************************************************************************/
   public static boolean copyDirectoryRestore(File in,File out, boolean _bForce){
  		
  		boolean bOK = true;
 		File[] childs = null;
 		
 		// Only the restore stop flag is checked here. The byte-copy loop also honours the save
 		// flag.
 		if(CL_Restore.STOP){
 			return false;
 		}	 		
 		else if(in.isDirectory()){
 			// The destination folder is created before its children, so their output streams have
 			// a parent to write into.
 			onDirectoryRestore(in,out);
 			
 			childs = in.listFiles();    
 			if(childs==null){
 				return bOK;
 			}
 			else{
 				for(int i=0;i<childs.length;i++){
 					// The stop flag is rechecked for each child so an interrupted restore ends
 					// mid-folder.
 					if(!childs[i].isHidden() && !CL_Restore.STOP){
 						bOK = copyDirectoryRestore(childs[i], new File(out.getPath()+File.separator+childs[i].getName()),_bForce) && bOK;
 					}
 				}	 					
 				return bOK;
 			}
  		}		
  		else{
  			// Anything that is not a directory, including a missing path, goes to the file copy. A
  			// missing source is logged and returns false.
  			bOK = onFileRestore(in,out,_bForce) && bOK;
  			return bOK;
  		}
  	}
   
  /*************************************************************************************************************
   * Methode effectuant la copie d'un fichier	 
   * @param in
   * @param out
   * @param _bForce
   * @return
   *************************************************************************************************************/
  	public static boolean copyFileRestore(File in, File out, boolean _bForce){
  		
  		boolean isOK = true;
  		
  		if(CL_Restore.STOP){
 			return false;
 		}
 		else if(!in.exists()){
 			CL_LogRestore.write(">>>>>>>>>>>>> "+CL_Translations.translateByID(16, CL_Application.m_sLang)+" "+in.getPath(),"", "", "");
 			return false;
 		}
 		else{
 			// Counts every existing source file, including those skipped as up to date.
 			m_lCount++;
 		}
 	// Sinon copier le fichier dans la nouvelle destination 	
 		FileInputStream fis = null;
 		FileOutputStream fos = null;
 		
 		byte[] buf;
 		int i = 0;
 	 // controle 1 : on verifie si le fichier destination existe	
 		if(out.exists()){
 	 
 	 // 	si le fichier source a la même taille et une date de mise à jour antérieure ou égale à celle de destination, sans forçage, on ne copie pas
 			if(in.length() == out.length() && in.lastModified()<=out.lastModified() && !_bForce ){
 				
 			 // 	journalisation du fichier ignoré
 			 	CL_LogRestore.write(CL_Translations.translateByID(29, CL_Application.m_sLang)+" "+in.getPath()+" "+CL_Translations.translateByID(30, CL_Application.m_sLang)+" "+out.getPath()+" - "+CL_Octet.convert(in.length()+""), in.getPath(), out.getPath(), "");
 			 	CL_LogRestore.write(CL_Translations.translateByID(36, CL_Application.m_sLang), "", "", "");
 			}
 		 // controle 2 : tailles différentes, source plus récente ou copie forcée
 			else{
 			 
 			 // 	journalisation de la copie
 			 	CL_LogRestore.write(CL_Translations.translateByID(29, CL_Application.m_sLang)+" "+in.getPath()+" "+CL_Translations.translateByID(30, CL_Application.m_sLang)+" "+out.getPath()+" - "+CL_Octet.convert(in.length()+""), in.getPath(), out.getPath(), "");
 			 	try{
 			 		fis = new FileInputStream(in);
 			 		// FileOutputStream truncates the existing destination before writing.
 			 		fos = new FileOutputStream(out);
 			 		// The copy uses a 1024-byte buffer. For example, a 2500-byte file takes reads
 			 		// of 1024, 1024 and 452 bytes.
 			 		buf = new byte[1024];
 			 		i=0;
 		
 			 		// Either stop flag ends the loop after the current block, and the copy then fails.
 			 		while((i=fis.read(buf))!=-1 && !CL_Save.STOP && !CL_Restore.STOP ){
 			 			fos.write(buf, 0, i);
 			 		}
 			 		isOK = !CL_Save.STOP && !CL_Restore.STOP;
 			 	} catch(Exception e){
 			 		// Errors are reported through the return value and the log, not thrown. Both
 			 		// streams are still closed in finally.
 			 		isOK = false;
 			 		CL_LogRestore.write(">>>>>>>>>>>>> "+e.getMessage(), "", "", "");
 			 	} finally{
 			 		if (fis != null){
 			 			try {
 							fis.close();
 						} catch (Exception e) {
 						}
 			 		}
 			 		if (fos != null){
 			 			try {
 							fos.close();
 						} catch (Exception e) {
 						}
 			 		}
 			 	}
 			 	// Giving the copy the source's timestamp means the next run sees equal length and
 			 	// an older or equal date, and skips the file unless forced. Only a whole copy gets it.
 			 	if(isOK) out.setLastModified(in.lastModified());
 			}
 		}
 		else{
 		 
 		 // journalisation de la copie
 			CL_LogRestore.write(CL_Translations.translateByID(29, CL_Application.m_sLang)+" "+in.getPath()+" "+CL_Translations.translateByID(30, CL_Application.m_sLang)+" "+out.getPath()+" - "+CL_Octet.convert(in.length()+""), in.getPath(), out.getPath(), "");
 			try{
 				fis = new FileInputStream(in);
 				fos = new FileOutputStream(out);
 				buf = new byte[1024];
 				i=0;
 		
 				while((i=fis.read(buf))!=-1 && !CL_Save.STOP && !CL_Restore.STOP ){
 					fos.write(buf, 0, i);
 				}
 				isOK = !CL_Save.STOP && !CL_Restore.STOP;
 			} catch(Exception e){
 				isOK = false;
 				CL_LogRestore.write(">>>>>>>>>>>>> "+e.getMessage(), "", "", "");
 			} finally{
 				if (fis != null){
 					try {
 						fis.close();
 					} catch (Exception e) {
 					}
 				}
 				if (fos != null){
 					try {
 						fos.close();
 					} catch (Exception e) {
 					}
 				}
 			}
 			if(isOK) out.setLastModified(in.lastModified());
 		}
 		return isOK;
  	}
  	
  	public static void onDirectoryRestore(File in,File out){
  		if(!out.exists()){
  			out.mkdirs();
  			// Only newly created folders take the source timestamp. Existing folders keep their
  			// own.
  			out.setLastModified(in.lastModified());
  		}
  	}
  	
   /***********************************************************************************************************************************************************************************
   * Methode lançant la restauration d'un fichier
   * @param in
   * @param out
   * @param _bForce
   * @return
   **************************************************************************************************************************************************************************************/
  	public static boolean onFileRestore(File in,File out, boolean _bForce){
  		boolean bOK = true;
  		// The non-short-circuit & always runs the copy. With bOK starting true, the result is the
  		// copy's result.
  		bOK = copyFileRestore(in,out,_bForce) & bOK;
  		return bOK;
  	}
  	
  	public static void reset(){
		m_lCount = 0;
	}
	
	public static long getCount(){
		return m_lCount;
	}
}
