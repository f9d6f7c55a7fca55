package Eval;

import Backups.CL_Restore;

import java.io.File;

/******************************************************************************************************************
 * Classe qui compte le nombre de fichiers à restorer. On passera ici l'ensemble des dossiers ou fichiers du dossier de backup ou zip à restorer
 ****************************************************************************************************************/
public class CL_FileRestoreCount {
	
	/**
	 * Public and static, and written by the counting thread. Readers see 0 until the count
	 * finishes.
	 */
	public static volatile long m_lCount = 0;
	
	/*********************************************************************************************
	 * Compte tous les fichiers
	 * @param _d
	 *********************************************************************************************/
	public static void countAll(File _d){
		// Reset before the thread starts so an earlier total is not shown while counting.
		m_lCount = 0;
		new countThread(_d).start();
	}
	
	
	
	public static class countThread extends Thread implements Runnable{
		
		File d = null;
		
		public countThread(File _d){
			this.d = _d;
		}
		
		@Override
		public void run() {
			// The total is assigned once at the end, not updated as files are found.
			m_lCount = count(d);		
		}

	}
	
	public static long count(File _d){
		
		long c = 0;
		File[] childs = null;
		
		// A stop request makes the branch count 0, so partial totals are discarded.
		if(CL_Restore.STOP){
			return 0;
		}
		else if(_d.isHidden()){
			return 0;
		}
		else if(CL_Restore.STOP){
			return 0;
		}	 		
		else if(_d.isDirectory()){
			childs = _d.listFiles();    
			if(childs==null){
				return c;
			}
			else{
				for(int i=0;i<childs.length;i++){
					if(!childs[i].isHidden()){
						c += count(childs[i]);
					}
				}	 					
				return c;
			}
		}		
		else{
			// Only files are counted. A folder holding two files and a sub-folder with one file
			// gives 3.
			c++;
			return c;
		}		
	}	
}
