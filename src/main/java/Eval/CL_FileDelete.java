/*
 * Recursively deletes a file or directory tree, depth first. deleteFile visits each non-hidden
 * child, removes files through onFileDelete, then removes the emptied directory through
 * onDirectoryDelete. deleteAll wraps this walk in a progress thread that is started before it and
 * stopped after it. Every step checks the shared save and restore STOP flags and returns false
 * once either is set.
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

import java.io.File;

/*****************************************************************************************************
 * Classe permettant de supprimer un fichier ou un dossier
 * Elle sait supprimer un dossier qui contient d'autres dossiers ou des fichiers
 *****************************************************************************************************/
public class CL_FileDelete {

/**
 * Counts files that existed when onFileDelete reached them, whether or not the delete then
 * succeeded; static, so it accumulates across calls until reset.
 */
private static long m_lCount = 0L;
	
	public static void reset(){
		m_lCount = 0L;
	}
	
	public static long getCount(){
		return m_lCount;
	}
	
	
// ***************************************************************************************************************
 // Methodes statique
 // ***************************************************************************************************************

 	public static boolean deleteAll(CL_Controller _controller, CL_BeanBackup _bb){
 		
 		boolean ok = false;
 		
 		CL_LogSave.m_sCurrentFileSource = "...";
 		CL_LogSave.m_sCurrentFileDestination = "...";
 		CL_LogRestore.m_sCurrentFileSource = "...";
 		CL_LogRestore.m_sCurrentFileDestination = "...";
 		
 		CL_EvalDeleteThread edt = new CL_EvalDeleteThread(_controller, _bb, CL_Translations.translateByID(76, CL_Application.m_sLang)+" : "+_bb.getName());
 		edt.startThread();
 		
 		// Target is the bean's destination joined with its name; true only if the whole tree ends
 		// up absent.
 		ok = deleteFile(new File(_bb.getDestination()+File.separator+_bb.getName()));
 		
 		edt.stopThread();
 		return ok;
 	}
 
 	public static boolean deleteFile(File _d){
 		
 		boolean bOK = true;
 		File[] childs = null;
 		
 		if(CL_Save.STOP){
 			return false;
 		}
 		else if(CL_Restore.STOP){
 			return false;
 		}	 		
 		else if(!_d.exists()){
 			// An already missing path counts as success, so deleting twice is harmless.
 			return true;
 		}
 		else if(_d.isDirectory()){
 			childs = _d.listFiles();    
 			if(childs!=null){
 				for(int i=0;i<childs.length;i++){
 					if(!childs[i].isHidden()){
 						// The call comes before && bOK so that every child is still visited after
 						// an earlier one fails.
 						bOK = deleteFile(childs[i]) && bOK;
 					}
 				}	 					
 			}
 				// Runs after the children so the directory is empty; a hidden child is skipped
 				// above, so a directory holding one stays and this returns false.
 				bOK = onDirectoryDelete(_d) && bOK;
 				return bOK;
 		}		
 		else{
 			bOK = onFileDelete(_d) && bOK;
 			return bOK;
 		}
 	}
 	
 	public static boolean onDirectoryDelete(File _d){
 		
 		if(CL_Save.STOP){
 			return false;
 		}
 		else if(CL_Restore.STOP){
 			return false;
 		}
 		else if(!_d.exists()){
 			return true;
 		}
 		else{
 			CL_LogSave.write(CL_Translations.translateByID(94, CL_Application.m_sLang)+" "+_d.getPath(), "[RD] "+_d.getPath(),"...","");
 		}
 		
 		if(_d.exists()){
 			_d.delete();
 		}
 		return !_d.exists();
 	}
 	
 	public static boolean onFileDelete(File _d){
 		
 		if(CL_Save.STOP){
 			return false;
 		}
 		else if(CL_Restore.STOP){
 			return false;
 		}
 		else if(!_d.exists()){
 			return true;
 		}
 		else{
 			m_lCount++;
 			CL_LogSave.write(CL_Translations.translateByID(95, CL_Application.m_sLang)+" "+_d.getPath(), "[DEL] "+_d.getPath(), "...", "");
 		}
 		
 		if(_d.exists()){
 			_d.delete();
 		}
 		// Success is judged by the path being gone, not by the result of delete().
 		return !_d.exists();
 	}
}
