/*
 * Restores backups described by CL_Backups records, either every backup of a group or only the
 * selected ones, writing to the restore log that the two group methods open and close around their
 * loop. restoreBackup handles one record: it resets the file helpers and the progress dialog,
 * marks the record as in progress and checks that the backup's destination and source paths exist,
 * asking the user whether to create a missing source. It then copies back an uncompressed backup
 * or unzips an archive into the source location. Finally it stores the outcome and date in the
 * record, adds a log record and returns isOk or ISFAIL.
 */
package Backups;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Backups;
import Application.Model.CL_Logs;
import Application.Model.CL_Translations;

import Bean.CL_BeanBackup;

import Constants.CL_Constants;

import Eval.CL_FileClear;
import Eval.CL_FileDelete;
import Eval.CL_FileRestoreCopy;
import Eval.CL_FileSaveCopy;
import Eval.CL_FileUnZip;
import Eval.CL_FileUnZipWithPassword;
import Eval.CL_FileZip;
import Eval.CL_FileZipWithPassword;

import Logs.CL_LogRestore;

import Util.CL_AWT;
import Util.CL_Dateformat;
import Util.CL_OptionPane;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JOptionPane;

public class CL_Restore implements CL_Constants 
{	
	/**
	 * Cleared by CL_ProgressDialog.setWorking(true) and set by its stop button; restoreBackup
	 * reads it before loading the record.
	 */
	public static boolean STOP=false;

	/**
	 * Return codes of restoreBackup, 0 for success and 1 for failure; the group methods compare
	 * against isOk.
	 */
	public static int isOk=0;
	public static int ISFAIL=1;
	
	// ############################################################
	// Restore All Backups...
	// ############################################################
	public static boolean restoreAllBackups(CL_Controller _controller, String _sGroup)
	{
		boolean bOK=true;
		
		_controller.setIconTextR();
		
		try
		{
			// Open Log File...
			CL_LogRestore.open();
		}
		catch ( IOException e)
		{
			CL_LogRestore.close();
        	return false;
		}

		ArrayList<CL_BeanBackup> al=CL_Backups.selectAllByGroup(_sGroup);
		
		for(int i = 0; i < al.size(); i++)
		{  
			 // restoreBackup is called before "&& bOK" so every backup of the group still runs
			 // after a failure.
			 bOK=restoreBackup(_controller, al.get(i).getId(),i,al.size())==isOk && bOK;
		}
		
	    CL_LogRestore.close();
		
        _controller.setIconTextR();

	    return bOK;
	}
	
	
	// ############################################################
	// Restore Selected Backups...
	// ############################################################
	public static boolean restoreSelectedBackups(CL_Controller _controller, String _sGroup)
	{
		boolean bOK=true;
		
		_controller.setIconTextR();
		
		try
		{
			// open Log File...
			CL_LogRestore.open();
		}
		catch ( IOException e)
		{
			CL_LogRestore.close();
        	return false;
		}
		
		// iCurrent counts only selected backups. With five backups of which the 2nd and 4th are
		// selected, they run as index 0 and 1 of 2, and the overall bar spans 2 backups.
		int iCurrent=0;
		int iCount=CL_Backups.countSelected(_sGroup);

		ArrayList<CL_BeanBackup> al=CL_Backups.selectAllByGroup(_sGroup);
		for(int i = 0; i < al.size(); i++)
		{  
	       	if(al.get(i).getSelected())
			{
	       		bOK=restoreBackup(_controller, al.get(i).getId(), iCurrent,iCount)==isOk && bOK;
				iCurrent++;
			}
		}

		CL_LogRestore.close();

		_controller.setIconTextR();

		return bOK;
	}
	
	// #################################################
	// Restore Detail (One backup)...
	// #################################################
	public static int restoreBackup(CL_Controller _controller,  int _iId, int _iIndex, int _iMax)
	{
		boolean bOK=true;
		
		//...............
		// reset all...
		//...............
		CL_FileZip.reset();
		// Every helper is reset at the start of each backup, before the STOP check, so a cancelled
		// backup also leaves them reset.
		CL_FileZipWithPassword.reset(); 
		CL_FileUnZip.reset();
		CL_FileUnZipWithPassword.reset();
		
		CL_FileSaveCopy.reset();
		CL_FileRestoreCopy.reset();
		
		CL_FileClear.reset();
		CL_FileDelete.reset();
		
		// reset progress...
		_controller.getProgressDlg().setOperationCurrent(0);
		// Operation counters at 0 make setCurrent place the overall bar at 100 * _iIndex, the
		// start of this backup.
		_controller.getProgressDlg().setOperationsMax(0);
		
		// set max...
		_controller.getProgressDlg().setMax(100);
		// With index 1 of 3, the later setCurrent(0) shows [ 1 / 3 - 33% ], since 100*100/300 =
		// 33.
		_controller.getProgressDlg().setMaxAll(_iMax);
		
		// set current index...
		_controller.getProgressDlg().setCurrentAll(_iIndex);
		
		// reset current...
		_controller.getProgressDlg().setCurrent(0);
		
		// A cancel takes effect only here, before the record is loaded or marked as in progress.
		if(STOP)
		{	
			return ISFAIL;
		}
		
		CL_BeanBackup bb = null;
		
		try
		{
			bb = CL_Backups.getById(_iId);
		}
		catch(Exception e)
		{
			_controller.setMessageError(CL_Translations.translateByID(56, CL_Application.m_sLang)+"BACKUPS.XML");
			return ISFAIL;
		}
		
		
		// Shows the status message on its own thread; the 1.5 s sleep only delays the end of that
		// thread, not the restore.
		class threadMessage extends Thread implements Runnable
		{
			private String sText 			= null;
			private CL_Controller controller 	= null;
			
			public threadMessage(CL_Controller _controller, String _sText)
			{
				this.sText 			= _sText;
				this.controller 	= _controller;
			}
			public void run()
			{
				controller.setMessage(sText);
				try
				{
					Thread.sleep(1500);
				}
				catch(Exception e)
				{}
			}	
		}
		// To pop message...
		new threadMessage(_controller, CL_Translations.translateByID(121, CL_Application.m_sLang)+" : "+bb.getName()+"("+(_iIndex+1)+File.separator+_iMax+")").start();
		
		CL_LogRestore.write("********** "+bb.getName()+" **********","", "", "");

		CL_LogRestore.write("********** "+bb.getDesignation()+" **********","", "", "");
		
		
		// The record is marked as in progress and dated before any file work, so if the run ends
		// before the final update, "2" stays stored.
		try
    	{
			bb.setRestoreFailLastExecution("2");//--> "In progress"
			bb.setRestoreDateLastExecution(CL_Dateformat.getddMMyyyyHHmm().format(new Date()));
    		CL_Backups.updateRecord(bb);
    	}
    	catch(Exception e)
    	{
			_controller.setMessageError(CL_Translations.translateByID(56, CL_Application.m_sLang)+"BACKUPS.XML");
    		
    		CL_Logs.addRecord(bb);

    		return ISFAIL;
    	}
		
		
	    // --------------------------------------------------------------
  		// If destination does not exist, return Fail and add a log...
  		// --------------------------------------------------------------
  		if(new File(bb.getDestination()).exists()==false)
		{	
  			CL_LogRestore.write(CL_Translations.translateByID(90, CL_Application.m_sLang)+" " +bb.getDestination(),"", "", "");
  			
 			CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
 					CL_AWT.createLabel(CL_Translations.translateByID(89, CL_Application.m_sLang)), 
 					"EasyBackup ["+bb.getDestination()+"]", JOptionPane.INFORMATION_MESSAGE);
 			
 			// The message dialog blocks until it is dismissed and this check runs again
 			// afterwards, so a destination that appears meanwhile lets the restore go on.
 			if(new File(bb.getDestination()).exists()==false)
			{	
 				// "3" replaces the "2" stored above, which no later step would clear.
 				bb.setRestoreFailLastExecution("3");
 				try { CL_Backups.updateRecord(bb); } catch(Exception e) {}
 				CL_Logs.addRecord(bb);
 				
 	  			return ISFAIL;
			}
		}
  		
		// --------------------------------------------------------------
		// If source does not exist, return Fail and add a log...
		// --------------------------------------------------------------
		if(new File(bb.getSource()).exists()==false)
		{
			CL_LogRestore.write(CL_Translations.translateByID(134, CL_Application.m_sLang)+" " +bb.getSource(),"", "", "");

			CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
 					CL_AWT.createLabel(CL_Translations.translateByID(89, CL_Application.m_sLang)), 
 					"EasyBackup ["+bb.getSource()+"]", JOptionPane.INFORMATION_MESSAGE);
			
			// A Yes answer creates the missing source directory with all its parents. Any other
			// answer leaves it missing, and the check below then fails the backup.
			int n = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(141, CL_Application.m_sLang)), "EasyBackup ["+bb.getSource()+"]", JOptionPane.YES_NO_OPTION);
			// The result of mkdirs is not used; the check below decides.
			if(n==JOptionPane.YES_OPTION)
			{
				if(new File(bb.getSource()).exists()==false)
				{
					new File(bb.getSource()).mkdirs();
				}
			}
				
			if(new File(bb.getSource()).exists()==false)
			{
	    		bb.setRestoreFailLastExecution("3");
	    		try { CL_Backups.updateRecord(bb); } catch(Exception e) {}
	    		CL_Logs.addRecord(bb);
	    		
	  			return ISFAIL;
			}
		}
		
		
		
		// #########################################################################
		// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++ 
		// One File or Directory to ONE Directory,
		// Without compression and without password...
		// +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
		// #########################################################################
		if((!bb.getCompressed()) && (!bb.getProtected()))
		{
			// An uncompressed, unprotected backup is a folder named after the backup inside the
			// destination; it is copied back into the source path, with overwriting governed by
			// the record's restore option.
			CL_LogRestore.write(bb.getDestination()+File.separator+bb.getName(), "", "", bb.getDestination()+File.separator+bb.getName());
			
			bOK=CL_FileRestoreCopy.copyDirectoryRestoreAll(_controller, bb, 
										new File(bb.getDestination()+File.separator+bb.getName()),
										new File(bb.getSource()),
										bb.getRestoreOverwriteFiles()) && bOK;
		}


		// ###################################################################
		// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++ 
		// One File ALL Compression, 
		// limited or not, encrypted, Splitted or not...
		// +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
		// ###################################################################
		else
		{
			// Every other backup is one archive named after the backup plus its compression
			// extension in the destination; unzipFileAll is used for it whether or not it is
			// protected.
			CL_LogRestore.write(bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension(), "", "", bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension());
			
			// if source is a directory
			if(new File(bb.getSource()).isDirectory())
			{
				
					bOK=CL_FileUnZipWithPassword.unzipFileAll(_controller, bb,
									bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension(),
									bb.getSource(),
									bb.getRestoreOverwriteFiles(),
									false)  && bOK;
			}
			else
			{
				// Unzip into the parent path of the source file...
				bOK=CL_FileUnZipWithPassword.unzipFileAll(_controller, bb,
								bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension(), 
									new File(bb.getSource()).
											getPath().
											substring(0, 
													new File(bb.getSource()).
													getPath().
													length()-new File(bb.getSource()).
													getName().length()),
									bb.getRestoreOverwriteFiles(),
									false)  && bOK;
			}
			
			// close is called after either branch, and its result also decides the outcome.
			bOK=CL_FileUnZipWithPassword.close() && bOK;
		}
        
    	try
    	{
    		// Status "1" marks success and "3" marks failure; both replace the start date written
    		// above with the finish date.
    		if(bOK)
    		{
    			bb.setRestoreFailLastExecution("1");
    			bb.setRestoreDateLastExecution(CL_Dateformat.getddMMyyyyHHmm().format(new Date()));
    		}
    		else
    		{
    			bb.setRestoreFailLastExecution("3");
    			bb.setRestoreDateLastExecution(CL_Dateformat.getddMMyyyyHHmm().format(new Date()));
    		}
    		CL_Backups.updateRecord(bb);
    	}
    	catch(Exception e)
    	{
    		// If the record cannot be saved, the log record is still added and the backup counts
    		// as failed, even when the files were restored.
    		_controller.setMessageError(CL_Translations.translateByID(56, CL_Application.m_sLang)+"BACKUPS.XML");
    		
    		CL_Logs.addRecord(bb);

    		return ISFAIL;
    	}
        
		// Set progress 100 %
	    _controller.getProgressDlg().setCurrent(100);
	    
	    // The pause leaves the full bar shown for 250 ms before the next backup resets it.
	    try
		{
			Thread.sleep(250);
		}
		catch(Exception e){}
	    
	    // Add new recorded log...
	    CL_Logs.addRecord(bb);
	    
	    if(bOK)
	    {
			return isOk;
	    }
	    else
	    {
	    	return ISFAIL;
	    }
	}	

}
