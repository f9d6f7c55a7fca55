/*
 * Runs configured backups and records how each run went. The list entry points read the stored
 * backup records, open the save log, call saveBackup once for each selected backup (or every
 * backup in a group) with a running index for the progress dialog, then close the log. saveBackup
 * does one backup as either a plain copy or a compressed archive, and updates an existing archive
 * through a temporary folder when needed. Around that work it writes the status and date fields
 * that the recall logic reads later. Its steps check the shared static STOP flag before running,
 * and the shared m_hasOneNew flag decides whether an archive is rebuilt.
 */
package Backups;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Backups;
import Application.Model.CL_Logs;
import Application.Model.CL_Parameters;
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

import Logs.CL_LogSave;

import Util.CL_AWT;
import Util.CL_Dateformat;
import Util.CL_OptionPane;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JOptionPane;

public class CL_Save implements CL_Constants {
	
	/**
	 * Shared with the copy step. It is cleared just before files are copied into the temporary
	 * folder and read afterwards. The existing archive is deleted and rebuilt only if this flag is
	 * true by then. Nothing in this class ever sets it to true.
	 */
	public static boolean m_hasOneNew	= false;
	/**
	 * Cancel flag. It is checked at the start of saveBackup and before each later step. Once it is
	 * true, the remaining steps are skipped and the run ends as ISFAIL with status "3".
	 */
	public static boolean STOP 			= false;
	/**
	 * Return code of saveBackup for a backup whose steps all succeeded with STOP unset. The list
	 * methods compare each result with this value.
	 */
	public static int	  isOk			= 0;
	/**
	 * Return code of saveBackup for any early exit, failed step or stop request.
	 */
	public static int	  ISFAIL		= 1;
	
	/**
	 * Test if there are backups to recall
	 * @return true if there are- false otherwise
	 */
	public static boolean recallSelectedBackups() {
		
		// Every stored backup is scanned, not only one group. The method returns on the first
		// selected backup that needs attention.
		ArrayList<CL_BeanBackup> al = CL_Backups.selectAll();
		
		for (int i=0;i<al.size();i++) {
			if (al.get(i).getSelected()) {
				
				try {
					
					// "2" is written when a run starts and stays there if saveBackup returns
					// before its final update. "3" marks a run that finished with a failure.
					// Either value on the save or replace side means a recall is needed.
					if (al.get(i).getSaveFailLastExecution().equals("2")||
						al.get(i).getSaveFailLastExecution().equals("3")||
						al.get(i).getReplaceFailLastExecution().equals("2")||
						al.get(i).getReplaceFailLastExecution().equals("3"))
						return true;
					
					// An empty date means that side has never run, so a recall is needed.
					if (al.get(i).getSaveDateLastExecution().equals("")||
						al.get(i).getReplaceDateLastExecution().equals("")) return true;
					
					// Time-based recall is applied only when the CHKRECALLREPLACE parameter parses
					// as true. With it off, only the failure and empty-date checks above apply.
					if (Boolean.parseBoolean(CL_Parameters.get("CHKRECALLREPLACE"))) {

						Calendar c1 = new GregorianCalendar();
						// The due time is the last replace date plus DAYSRECALLREPLACE days. For
						// example, last replace on day 10 with 7 days gives day 17, and any moment
						// after that returns true.
						c1.setTime(CL_Dateformat.getddMMyyyyHHmm().parse(al.get(i).getReplaceDateLastExecution()));
						c1.add(Calendar.DAY_OF_YEAR, Integer.parseInt(CL_Parameters.get("DAYSRECALLREPLACE")));
			
						if (new Date().after(c1.getTime())) return true;
					}
					
				} catch (ParseException e) {
					
					// A stored date that cannot be parsed is treated as needing a recall, and the
					// scan stops here.
					return true;
				}
			}
		}
		// Reached only when no selected backup is failed, unrun or due, or when nothing is
		// selected.
		return false;
	}
	
	/**
	 * Save all backups 
	 * @param _controller, the controller
	 * @param _sGroup, name of the group
	 * @param _bReplace, true if replace 
	 * @param _isExternSave, true if call is the external process
	 * @param _sPath, the destination (if internal service)
	 * @return true 
	 */
	public static boolean saveAllBackups(CL_Controller _controller,String _sGroup,boolean _bReplace,boolean _isExternSave,String _sPath) {
		
		// bOK starts true and becomes false once any backup fails. An empty group therefore
		// returns true.
		boolean bOK = true;
		
		// The same icon call is made before and after the run, chosen by the replace flag.
		if (_bReplace) _controller.setIconTextSR();else _controller.setIconTextB();
		
		try {

			// If the save log cannot be opened, nothing is saved. The log is closed and the method
			// returns false.
			CL_LogSave.open();
		} catch (IOException e) {

			CL_LogSave.close();
			return false;
		}
		
		// Every backup of the group is run whether it is selected or not. Its position i and the
		// group size drive the overall progress.
		ArrayList<CL_BeanBackup> al = CL_Backups.selectAllByGroup(_sGroup);
		
		for (int i=0;i<al.size();i++) {
			
			// saveBackup sits on the left of the &&, so it is called for every backup even after
			// an earlier failure. The result is true only if all of them return isOk.
			bOK = saveBackup(_controller,al.get(i).getId(),i,al.size(),false,_bReplace,_isExternSave,_sPath)==isOk&&bOK;
		}
		
		// The log is closed only after the whole loop, so all backups of one call write into a
		// single log session.
		CL_LogSave.close();
		
		if (_bReplace) _controller.setIconTextSR();else _controller.setIconTextB();
		
		// bOK is false if at least one backup of the group did not return isOk.
		return bOK;
	}
	
	/**
	 * Save all selected backups (replace if necessary)
	 * @param _controller, the controller
	 * @param _sGroup, name of the group
	 * @param _bReplace, true if replace 
	 * @return true 
	 */
	public static boolean saveSelectedBackups(CL_Controller _controller,String _sGroup,boolean _bReplace,boolean _isExternSave,String _sPath) {
		
		// Collects the combined result. It stays true if no selected backup exists in the group.
		boolean bOK = true;
				
		if (_bReplace) _controller.setIconTextSR();else _controller.setIconTextB();
		
		try {

			CL_LogSave.open();
		} catch (IOException e) {

			CL_LogSave.close();
			return false;
		}
		
		// iCurrent counts only the backups that are actually run. A group of five with two
		// selected shows progress 1/2 and 2/2.
		int iCurrent=0;
		// The progress index advances only for the selected backups of the group, so it runs from
		// 0 to iCount-1.
		int iCount=CL_Backups.countSelected(_sGroup);

		ArrayList<CL_BeanBackup> al = CL_Backups.selectAllByGroup(_sGroup);

		for (int i=0;i<al.size();i++) {

			// Unselected backups of the group are skipped and do not advance the progress index.
			if (al.get(i).getSelected()) {
				
				// The call comes before the && so every selected backup is attempted even after an
				// earlier failure.
				bOK = saveBackup(_controller,al.get(i).getId(),iCurrent,iCount,false,_bReplace,_isExternSave,_sPath)==isOk&&bOK;

				iCurrent+=1;
			}
		}
		
		CL_LogSave.close();
		
		if (_bReplace) _controller.setIconTextSR();else _controller.setIconTextB();
		
		return bOK;
	}
	
	/**
	 * Save the selected backups at the start of the application (replace when recall is due or last execution failed)
	 * @param _controller, the controller
	 */
	public static void saveSelectedBackupsAtStart(CL_Controller _controller) {
		
		// Startup variant: it returns nothing, so a log that cannot be opened silently skips every
		// automatic save.
		try {

			CL_LogSave.open();
		} catch (IOException e) {

			CL_LogSave.close();
			return;
		}
		
		int iCurrent=0;
		// The count covers all selected backups, with no group filter, to match the selectAll list
		// below.
		int iCount=CL_Backups.countSelected();

		ArrayList<CL_BeanBackup> al = CL_Backups.selectAll();

		for (int i=0;i<al.size();i++) {
			
			if (al.get(i).getSelected()) {
				
				// A ParseException from a stored replace date is caught per backup. The backup is
				// then not saved at all, but the index still advances.
				try {
				
					boolean isReplaced = false;
					
					// The replace path is considered when recall is enabled or when the last save
					// or replace ended in "2" or "3". Otherwise the code falls through to a normal
					// save.
					if (Boolean.parseBoolean(CL_Parameters.get("CHKRECALLREPLACE"))||
						al.get(i).getReplaceFailLastExecution().equals("2")||al.get(i).getReplaceFailLastExecution().equals("3")||
						al.get(i).getSaveFailLastExecution().equals("2")||al.get(i).getSaveFailLastExecution().equals("3")) {
						
						// A backup with a stored replace date is replaced only if the recall is
						// due or the previous run failed. With recall off and no failure it would
						// not get here.
						if (!al.get(i).getReplaceDateLastExecution().equals("")) {
							
							Calendar c1 = new GregorianCalendar();
							// Due time is the last replace date plus DAYSRECALLREPLACE days. The
							// check below compares the current time with it.
							c1.setTime(CL_Dateformat.getddMMyyyyHHmm().parse(al.get(i).getReplaceDateLastExecution()));
							c1.add(Calendar.DAY_OF_YEAR, Integer.parseInt(CL_Parameters.get("DAYSRECALLREPLACE")));

							// The failure flags are tested again here. With recall enabled but not
							// yet due, a failed backup is still replaced.
							if (new Date().after(c1.getTime())||
								al.get(i).getReplaceFailLastExecution().equals("2")||al.get(i).getReplaceFailLastExecution().equals("3")||
								al.get(i).getSaveFailLastExecution().equals("2")||al.get(i).getSaveFailLastExecution().equals("3")) {
								
								isReplaced=true;
								// Forced replace run with the stored destination (null path) and
								// isExternSave false. Its result is ignored and the parameters
								// below are updated regardless.
								saveBackup(_controller,al.get(i).getId(),iCurrent,iCount,false,true,false,null);
								
								// Both the global last-save and last-replace dates are stamped
								// after a replace, even if the replace failed.
								CL_Parameters.set("LASTDATESAVE",CL_Dateformat.getddMMyyyyHHmm().format(new Date()));
								CL_Parameters.set("LASTDATEREPLACE",CL_Dateformat.getddMMyyyyHHmm().format(new Date()));
							}
							
						} else {
							
							// A backup with no replace date has never been replaced, so it is
							// replaced now.
							isReplaced=true;
							saveBackup(_controller,al.get(i).getId(),iCurrent,iCount,false,true,false,null);
							
							CL_Parameters.set("LASTDATESAVE",CL_Dateformat.getddMMyyyyHHmm().format(new Date()));
							CL_Parameters.set("LASTDATEREPLACE",CL_Dateformat.getddMMyyyyHHmm().format(new Date()));
						}
					}
					
					// Reached when no replace happened. The backup gets a normal save, which is
					// upgraded to a replace when the last save ended in "2" or "3".
					if (!isReplaced) {
						
						// The replace argument is true only for a previous save failure. A
						// replace-side failure alone still goes through saveBackup, whose own
						// check then promotes the run to a replace.
						saveBackup(_controller,al.get(i).getId(),iCurrent,iCount,false,al.get(i).getSaveFailLastExecution().equals("2")||al.get(i).getSaveFailLastExecution().equals("3"),false,null);
						
						CL_Parameters.set("LASTDATESAVE",CL_Dateformat.getddMMyyyyHHmm().format(new Date()));
					}
				} catch (ParseException e) {}
				
				// Advanced for every selected backup, including those skipped by a parse failure,
				// so the progress total stays consistent with countSelected.
				iCurrent+=1;
			}
		}
		CL_LogSave.close();
	}
	
	/**
	 * Save all selected backups (replace if necessary)
	 * @param _controller, the controller
	 * @param _bReplace, true if replace 
	 * @param _sPath, not null if service
	 * @return true 
	 */
	public static boolean saveSelectedBackups(CL_Controller _controller,boolean _bReplace,String _sPath) {
		
		// Combined result over all selected backups. It is true when none are selected.
		boolean bOK = true;
		
		if (_bReplace) _controller.setIconTextSR();else _controller.setIconTextB();
		
		try {

			CL_LogSave.open();
		} catch (IOException e) {

			CL_LogSave.close();
			return false;
		}
		
		int iCurrent=0;
		// Counts selected backups across all groups to match the unfiltered selectAll list.
		int iCount=CL_Backups.countSelected();

		ArrayList<CL_BeanBackup> al = CL_Backups.selectAll();

		for (int i=0;i<al.size();i++) {
			
			if (al.get(i).getSelected()) {
				
				// A non-null _sPath redirects this run to that folder. saveBackup restores the
				// stored destination before persisting.
				bOK = saveBackup(_controller,al.get(i).getId(),iCurrent,iCount,false,_bReplace,false,_sPath)==isOk&&bOK;

				iCurrent+=1;
			}
		}
		CL_LogSave.close();
		
		if (_bReplace) _controller.setIconTextSR();else _controller.setIconTextB();
		
		return bOK;
	}
	
	/**
	 * Save selected backups (replace if necessary)
	 * @param _controller, the controller
	 * @param _sGroup, name of the group
	 * @param _bReplace, true if replace 
	 * @param _sPath, not null if service
	 * @return true 
	 */
	public static boolean saveSelectedBackups(CL_Controller _controller,String _sGroup,boolean _bReplace,String _sPath) {
		
		// Plays the same role as bOK in the other list methods: true only if every selected backup
		// of the group returned isOk.
		boolean bSelected=true;
				
		if (_bReplace) _controller.setIconTextSR();else _controller.setIconTextB();
		
		try {

			CL_LogSave.open();
		} catch (IOException e) {

			CL_LogSave.close();
			return false;
		}
		
		int iCurrent=0;
		int iCount=CL_Backups.countSelected(_sGroup);

		ArrayList<CL_BeanBackup> al = CL_Backups.selectAllByGroup(_sGroup);

		for (int i=0;i<al.size();i++) {
			
			if (al.get(i).getSelected()) {
				
				// Same evaluation order as the other loops: saveBackup runs first, so a failure
				// does not stop later backups.
				bSelected = saveBackup(_controller,al.get(i).getId(),iCurrent,iCount,false,_bReplace,false,_sPath)==isOk&&bSelected;

				iCurrent+=1;
			}
		}
		
		CL_LogSave.close();
		
		if (_bReplace) _controller.setIconTextSR();else _controller.setIconTextB();
		
		return bSelected;
	}
	
	/**
	 * Save an unique backup
	 * @param _controller, the controller
	 * @param _iId, the id
	 * @param _iIndex, the index
	 * @param _iMax, the maximal
	 * @param _bForce, true if force the backup
	 * @param _bReplace, true if replace
	 * @param _isExternSave, if call from another process
	 * @param _sPath, not null if service
	 * @return isOk / ISFAIL
	 */
	public static int saveBackup(CL_Controller _controller,int _iId,int _iIndex,int _iMax,boolean _bForce,boolean _bReplace,boolean _isExternSave,String _sPath) {
		
		// Accumulates the success of each file step. Every step uses the pattern cond ? bOK :
		// false, so once false it stays false.
		boolean bOK=true;

		// The compression, extraction, copy, clear and delete helpers hold static state. Each is
		// reset here so a run does not inherit counters or handles from the previous backup.
		CL_FileZip.reset();
		CL_FileZipWithPassword.reset();

		CL_FileUnZip.reset();
		CL_FileUnZipWithPassword.reset();

		CL_FileSaveCopy.reset();
		CL_FileRestoreCopy.reset();

		CL_FileClear.reset();
		CL_FileDelete.reset();
		
		// The dialog tracks two levels: steps within this backup (operations) and this backup's
		// place among all of them (currentAll of maxAll). Both are reset first.
		_controller.getProgressDlg().setOperationCurrent(0);
		_controller.getProgressDlg().setOperationsMax(0);
		_controller.getProgressDlg().setMax(100);
		// _iMax is the number of backups in the calling loop. _iIndex is the 0-based position of
		// this one.
		_controller.getProgressDlg().setMaxAll(_iMax);
		_controller.getProgressDlg().setCurrentAll(_iIndex);
		_controller.getProgressDlg().setCurrent(0);

		// A stop request issued before this backup starts leaves its stored status untouched.
		if (STOP) return ISFAIL;

		// Marks the last backup as failed up front. The flag is recomputed from the stored
		// statuses only when the run reaches the end, so an early return leaves it true.
		if (!_isExternSave) CL_Parameters.set("LASTBACKUPERROR","true");
		
		Date dStart = new Date();

		CL_BeanBackup bb = null;

		try {

			// Loads the stored record by id. Any exception reports an error about the backups
			// file, logs the record and fails.
			bb = CL_Backups.getById(_iId);
		} catch (Exception e1) {

			_controller.setMessageError(CL_Translations.translateByID(56,CL_Application.m_sLang)+"BACKUPS.XML");
			
			CL_Logs.addRecord(bb);
			return ISFAIL;
		}
		
		// Each backup opens its section of the save log with its name and designation.
		CL_LogSave.write("********** "+bb.getName()+" **********","","","");
		CL_LogSave.write("********** "+bb.getDesignation()+" **********","","","");

		// A normal internal save is turned into a replace when the last save or replace was left
		// at "2" or "3". Forced, already-replace and external calls keep the flag they were given.
		if (!_bForce&&!_bReplace&&!_isExternSave)
			
			_bReplace=(bb.getReplaceFailLastExecution().equals("2")||bb.getReplaceFailLastExecution().equals("3")||
					   bb.getSaveFailLastExecution().equals("2")||bb.getSaveFailLastExecution().equals("3"));

		try {

			// Before any file work, the chosen side is marked "2" with the current date. If the
			// method exits early, this in-progress status is what remains stored.
			if (_bReplace) {

				bb.setReplaceFailLastExecution("2");
				bb.setReplaceDateLastExecution(CL_Dateformat.getddMMyyyyHHmm().format(new Date()));

			} else {

				bb.setSaveFailLastExecution("2");
				bb.setSaveDateLastExecution(CL_Dateformat.getddMMyyyyHHmm().format(new Date()));
			}
				
			// External runs never write records back; every update in this method is skipped for
			// them.
			if (!_isExternSave) CL_Backups.updateRecord(bb);
		} catch (Exception e1) {

			_controller.setMessageError(CL_Translations.translateByID(56,CL_Application.m_sLang)+"BACKUPS.XML");
			
			CL_Logs.addRecord(bb);
			return ISFAIL;
		}
		
		// Shows a progress message on a separate thread. The 1.5 s sleep holds only that thread,
		// not the backup.
		class threadMessage extends Thread implements Runnable {
			
			/**
			 * Message to display and the controller to display it on, both fixed at construction.
			 */
			private String sText 					= null;
			private CL_Controller controller	= null;
				
			public threadMessage(CL_Controller _controller,String _sText) {

				sText = _sText;
				controller = _controller;
			}
			
			@Override
			public void run() {
				
				// Runs on the new thread, so setMessage is called off the calling thread.
				controller.setMessage(sText);
				
				try { 

					// An interrupted sleep is ignored.
					Thread.sleep(1500); 
				} catch (Exception e) {}
			}
		}
		
		// Message id 84 is used for a replace and 120 for a save. The counter shows the 1-based
		// position, so index 2 of 5 appears as 3 and 5.
		if (_bReplace) new threadMessage(_controller,CL_Translations.translateByID(84,CL_Application.m_sLang)+" : "+bb.getName()+"("+(_iIndex+1)+File.separator+_iMax+")").start();
		else new threadMessage(_controller,CL_Translations.translateByID(120,CL_Application.m_sLang)+" : "+bb.getName()+"("+(_iIndex+1)+File.separator+_iMax+")").start();
		
		String sTempPath = null;
		
		// With an override path, the stored destination is kept in sTempPath and the record points
		// at _sPath for the run. It is put back before the record is saved.
		if (_sPath!=null) {
			
			sTempPath = (bb.getDestination());
			// All destination paths below are built from bb.getDestination(), so they follow the
			// override.
			bb.setDestination(_sPath);
		}
		
		// ************************************************** THE SOURCE DO NOT EXIST **************************************************
		
		if (!new File(bb.getSource()).exists()) {

			// Logs message 134 with the missing source path, then shows message 89 titled with
			// that path.
			CL_LogSave.write(CL_Translations.translateByID(134,CL_Application.m_sLang)+" "+bb.getSource(),"","","");

			CL_OptionPane.showMessageDialog(	CL_Application.m_controller,	
												CL_AWT.createLabel(CL_Translations.translateByID(89,CL_Application.m_sLang)),	
												"EasyBackup ["+bb.getSource()+"]", 
												JOptionPane.INFORMATION_MESSAGE);
			
			// Existence is tested again after the dialog. If the source is now present, the backup
			// continues; otherwise the record is logged and the status stays "2".
			if (!new File(bb.getSource()).exists()) {
						
				CL_Logs.addRecord(bb);
				return ISFAIL;
			}
		}
		
		// ************************************************** THE DESTINATION DO NOT EXIST **************************************************
		
		if (!new File(bb.getDestination()).exists()) {

			// Same handling as the source: log, inform, re-check, and fail with status "2" if the
			// destination is still absent.
			CL_LogSave.write(CL_Translations.translateByID(90,CL_Application.m_sLang)+" "+bb.getDestination(),"","","");

			CL_OptionPane.showMessageDialog(	CL_Application.m_controller,	
												CL_AWT.createLabel(CL_Translations.translateByID(89,CL_Application.m_sLang)),	
												"EasyBackup ["+bb.getDestination()+"]", 
												JOptionPane.INFORMATION_MESSAGE);
			
			// Only a destination that still does not exist after the message ends the run here.
			if (!new File(bb.getDestination()).exists()) {
				
				CL_Logs.addRecord(bb);
				return ISFAIL;
			}
		}
			
		// ************************************************** DIRECTORIES NOT COMPRESSED NOT BY PASSWORD **************************************************
		
		if (!bb.getCompressed()&&!bb.getProtected()) {

			// Plain copy path, used when the backup is neither compressed nor protected. The
			// target is a folder named after the backup inside the destination, and the log gets
			// that folder as its last argument.
			CL_LogSave.write(bb.getDestination()+File.separator+bb.getName(),"","",bb.getDestination()+File.separator+bb.getName());
		 
			// A source that is not a directory and has a parent folder is copied as one file into
			// destination/name/filename.
			if (!new File(bb.getSource()).isDirectory() && (new File(bb.getSource()).getParentFile() != null))	{	// COPY A SINGLE FILE

				// Three steps: remove the old copy, create the folder, copy the file.
				_controller.getProgressDlg().setOperationsMax(3);
				_controller.getProgressDlg().setOperationCurrent(1);

				// The old copy is deleted first only when SaveEmptyDirectory is set or this is a
				// replace. Otherwise copyFileSave gets the existing file and decides by the
				// overwrite flag.
				if ((bb.getSaveEmptyDirectory()||_bReplace)&&new File(bb.getDestination()+File.separator+bb.getName()+File.separator+new File(bb.getSource()).getName()).exists()) {

					CL_LogSave.write(CL_Translations.translateByID(61,CL_Application.m_sLang)+" "+bb.getDestination()+File.separator+bb.getName()+File.separator+new File(bb.getSource()).getName(),"","","");

					// A failed delete marks the run failed, and the later steps are skipped
					// because they test bOK.
					bOK = CL_FileDelete.deleteFile(new File(bb.getDestination()+File.separator+bb.getName()+File.separator+new File(bb.getSource()).getName()))? bOK:false;
				}
				
				_controller.getProgressDlg().setOperationCurrent(2);

				// The target folder is created only when missing. mkdirs returning false therefore
				// means a real failure here.
				if (bOK&&!STOP&&!new File(bb.getDestination()+File.separator+bb.getName()).exists()) {

					// If this fails, the copy below is skipped.
					bOK = new File(bb.getDestination()+File.separator+bb.getName()).mkdirs()? bOK:false;
				}
				
				_controller.getProgressDlg().setOperationCurrent(3);

				// The overwrite setting is passed through, so whether an existing target is
				// replaced is decided by the copy helper.
				if (bOK && !STOP)
				
					bOK = CL_FileSaveCopy.copyFileSave(	new File(bb.getSource()),
														new File(bb.getDestination()+File.separator+bb.getName()+File.separator+new File(bb.getSource()).getName()),
														bb.getSaveOverwriteFiles())?bOK:false;

			} else {	

				// Directory path with four steps: clear, create, copy, prune.
				_controller.getProgressDlg().setOperationsMax(4);
				_controller.getProgressDlg().setOperationCurrent(1);
				
				// With SaveEmptyDirectory or replace, the whole destination/name folder is deleted
				// so the copy starts from empty.
				if ((bb.getSaveEmptyDirectory()||_bReplace)&&new File(bb.getDestination()+File.separator+bb.getName()).exists()) { // Clear the directory if option is set or if replace

					CL_LogSave.write(CL_Translations.translateByID(35,CL_Application.m_sLang)+" "+bb.getDestination()+File.separator+bb.getName(),"","","");
					
					// deleteAll works from the record itself, so it removes the folder for the
					// current destination, including an override path.
					bOK = CL_FileDelete.deleteAll(_controller,bb)?bOK:false;
				}
				
				_controller.getProgressDlg().setOperationCurrent(2);

				// Recreates destination/name after a clear or on first run. Skipped after a failed
				// clear or a stop.
				if (bOK&&!STOP&&!new File(bb.getDestination()+File.separator+bb.getName()).exists()) {
				
					bOK = new File(bb.getDestination()+File.separator+bb.getName()).mkdirs()? bOK:false;
				}
				
				_controller.getProgressDlg().setOperationCurrent(3);

				// The include and exclude lists are passed to the copy helper. Only the
				// folder-level lists are used when subdirectories are not saved.
				if (bOK&&!STOP)
					
					if (bb.getSaveSubDirectories()) {	// Works with directory and subirectories
						
						// Recursive copy. The four file-level lists and four folder-level
						// (Dossier) lists go to the helper.
						bOK = CL_FileSaveCopy.copyDirectorySaveAll(	_controller,
																	bb,
																	new File(bb.getSource()),
																	new File(bb.getDestination()+File.separator+bb.getName()),
																	bb.getSaveOverwriteFiles(),
																	bb.getSaveExcludes(),
																	bb.getSaveExtensions(),
																	bb.getSaveIncludes(),
																	bb.getSaveIncludesExtensions(),
																	bb.getSaveExcludesDossier(),
																	bb.getSaveExtensionsDossier(),
																	bb.getSaveIncludesDossier(),
																	bb.getSaveIncludesExtensionsDossier())? bOK:false;

					} else {	// Only selected directory
						
						// Copies only the top level of the source folder, using the folder-level
						// lists.
						bOK = CL_FileSaveCopy.copyOneDirectorySaveAll(	_controller,
																		bb,
																		new File(bb.getSource()),
																		new File(bb.getDestination()+File.separator+bb.getName()),
																		bb.getSaveOverwriteFiles(),
																		bb.getSaveExcludesDossier(),
																		bb.getSaveExtensionsDossier(),
																		bb.getSaveIncludesDossier(),
																		bb.getSaveIncludesExtensionsDossier())? bOK:false;					
					}
				
				_controller.getProgressDlg().setOperationCurrent(4);

				// Pruning runs only after a successful copy and only if one of the two delete
				// options is set.
				if (bOK && !STOP) {	// Delete empty directories or old files if option is set
					
					if (bb.getDeleteEmptyDirectories()||bb.getDeleteOldFiles()) {

						CL_LogSave.write(CL_Translations.translateByID(93,CL_Application.m_sLang)+" "+bb.getDestination()+File.separator+bb.getName(),"","","");
						
						// Compares the destination copy with the source, using the same filters as
						// the copy, so that filtered-out files are judged the same way.
						bOK = CL_FileClear.clearAll(_controller,
													bb,
													new File(bb.getSource()),
													new File(bb.getDestination()+File.separator+bb.getName()),
													bb.getSaveExcludes(),
													bb.getSaveExtensions(),
													bb.getSaveIncludes(),
													bb.getSaveIncludesExtensions(),
													bb.getSaveExcludesDossier(),
													bb.getSaveExtensionsDossier(),
													bb.getSaveIncludesDossier(),
													bb.getSaveIncludesExtensionsDossier())? bOK:false;
					}
				}
			}
			
			// Any exception while recording the result ends the run as ISFAIL without updating the
			// record.
			try {

				// Size comes from the copy helper's running total, which was reset at the start of
				// this method, so it covers this backup only.
				bb.setLength(CL_FileSaveCopy.getLenght());
				// Duration in whole seconds by integer division. A run of 95 400 ms is stored as
				// 95.
				bb.setTime(((new Date().getTime())-(dStart.getTime()))/1000);

				// Final status: "1" if every step succeeded and no stop was requested, "3"
				// otherwise. The "2" written at start is overwritten in both cases.
				if (bOK&&!STOP) {

					// A replace updates both sides, so the replace recall period restarts from
					// now.
					if (_bReplace) {

						bb.setSaveFailLastExecution("1");
						bb.setReplaceFailLastExecution("1");

						bb.setSaveDateLastExecution(CL_Dateformat.getddMMyyyyHHmm().format(new Date()));
						bb.setReplaceDateLastExecution(CL_Dateformat.getddMMyyyyHHmm().format(new Date()));

					} else {

						// A normal save touches only the save side, so the replace date and its
						// recall deadline keep their old values.
						bb.setSaveFailLastExecution("1");
						bb.setSaveDateLastExecution(CL_Dateformat.getddMMyyyyHHmm().format(new Date()));
						
						// On the very first run the replace side is also filled in. This starts
						// the recall period and stops the empty-date check from forcing a replace
						// next time.
						if (bb.getReplaceDateLastExecution().equals("")) {
							
							bb.setReplaceFailLastExecution("1");
							bb.setReplaceDateLastExecution(CL_Dateformat.getddMMyyyyHHmm().format(new Date()));
						}
					}		
				} else {

					// Failure branch: it mirrors the success branch with "3", so the next run or
					// recall check sees the failure and turns it into a replace.
					if (_bReplace) {

						// A failed replace marks both sides as failed.
						bb.setSaveFailLastExecution("3");
						bb.setReplaceFailLastExecution("3");

						bb.setSaveDateLastExecution(CL_Dateformat.getddMMyyyyHHmm().format(new Date()));
						bb.setReplaceDateLastExecution(CL_Dateformat.getddMMyyyyHHmm().format(new Date()));

					} else {

						bb.setSaveFailLastExecution("3");
						bb.setSaveDateLastExecution(CL_Dateformat.getddMMyyyyHHmm().format(new Date()));
						
						if (bb.getReplaceDateLastExecution().equals("")) {
							
							bb.setReplaceFailLastExecution("3");
							bb.setReplaceDateLastExecution(CL_Dateformat.getddMMyyyyHHmm().format(new Date()));
						}
					}
				}
				
				// After an override run, the stored destination is restored. The run dates get a
				// "**" suffix to mark that they were written for another path.
				if (sTempPath!=null) {
					
					bb.setDestination(sTempPath);
					
					if (_bReplace) {
						
						// A replace suffixes both dates. A plain save suffixes only the save date.
						bb.setSaveDateLastExecution(bb.getSaveDateLastExecution()+"**");
						bb.setReplaceDateLastExecution(bb.getReplaceDateLastExecution()+"**");
					} else {
						
						bb.setSaveDateLastExecution(bb.getSaveDateLastExecution()+"**");
					}				
				}
				
				// The record is written once at the end, with the real destination already
				// restored.
				if (!_isExternSave) CL_Backups.updateRecord(bb);
	        } catch (Exception e1) {
        	
	    		_controller.setMessageError(CL_Translations.translateByID(56,CL_Application.m_sLang)+"BACKUPS.XML");
				
	    		CL_Logs.addRecord(bb);
	    		return ISFAIL;
	    	}
                  
		// ************************************************** DIRECTORIES COMPRESSED OR PROTECTED **************************************************
			
		} else {

			// Compressed or protected path. The target is a single archive named destination/name
			// plus the compression extension.
			CL_LogSave.write(bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension(),"","",bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension());
			
			// Single-file source, with the same test as the plain path: not a directory and with a
			// parent folder.
			if (!new File(bb.getSource()).isDirectory() && (new File(bb.getSource()).getParentFile() != null)) {	// COMPRESSED SINGLE FILE

				// Without SaveEmptyDirectory or replace, an existing archive is updated instead of
				// rebuilt from scratch.
				if (!bb.getSaveEmptyDirectory()&&!_bReplace) {

					// Update path in six steps: clear temp, unzip, copy, delete archive, rezip,
					// clear temp. The archive is unpacked into PATH_TEMP/name.
					if (new File(bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension()).exists()) {	// IF OLD ONE EXISTS UPDATE ONLY NEW ONES

						//********************** UNZIP THE BACKUP **********************
						
						_controller.getProgressDlg().setOperationsMax(6);
						// Any leftover PATH_TEMP/name from an earlier run is removed first so the
						// extraction starts empty.
						_controller.getProgressDlg().setOperationCurrent(1);

						CL_LogSave.write(CL_Translations.translateByID(75,CL_Application.m_sLang)+" "+PATH_TEMP+File.separator+bb.getName(),"","","");
						
						// If this delete fails, the extraction and all later steps are skipped.
						if (new File(PATH_TEMP+File.separator+bb.getName()).exists()) 
							
							bOK = CL_FileDelete.deleteFile(new File(PATH_TEMP+File.separator+bb.getName()))? bOK:false;

						_controller.getProgressDlg().setOperationCurrent(2);

						// The archive is extracted with the helper matching its protection. The
						// helper is closed right after, and a failed close also fails the run.
						if (bOK&&!STOP) {
							
							CL_LogSave.write(CL_Translations.translateByID(74,CL_Application.m_sLang)+" "+PATH_TEMP+File.separator+bb.getName(),"","","");
							
							// The protected flag picks the password-aware helpers. The same choice
							// has to be made for extraction, compression and closing.
							if (bb.getProtected()) {
								
								bOK = CL_FileUnZipWithPassword.unzipFileAll(_controller,bb,bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension(),PATH_TEMP+File.separator+bb.getName(),true,true)?bOK:false;
								
							} else {
								
								bOK = CL_FileUnZip.unzipFileAll(_controller,bb,bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension(),PATH_TEMP+File.separator+bb.getName(),true,true)?bOK:false;
							}
							
							// Closes whichever extractor was used.
							if (bb.getProtected()) bOK = CL_FileUnZipWithPassword.close()?bOK:false; else bOK = CL_FileUnZip.close()?bOK:false;						
						}
						
						//********************** THE BACKUP OF LOCAL TEMP ONES **********************
						
						_controller.getProgressDlg().setOperationCurrent(3);

						// The source file is copied over the extracted content with the overwrite
						// rule. m_hasOneNew is cleared just before, so only what happens during
						// this copy decides the rebuild.
						if (bOK && !STOP) {
							
							// Must be reset before the copy; a true value left from another backup
							// would force a needless rebuild.
							m_hasOneNew=false;
							
							CL_LogSave.write(CL_Translations.translateByID(77,CL_Application.m_sLang)+" "+bb.getSource()+" -> "+new File(bb.getSource()).getName(),"","","");
							
							// Copies into PATH_TEMP/name/filename, which matches where the file
							// sits inside the extracted archive.
							bOK = CL_FileSaveCopy.copyFileSave(	new File(bb.getSource()),
																new File(PATH_TEMP+File.separator+bb.getName()+File.separator+new File(bb.getSource()).getName()),
																bb.getSaveOverwriteFiles())?bOK:false;
						}
						
						//********************** THE DELETE EXISTING BACKUP **********************
						
						if (m_hasOneNew) {
							
							// Steps 4 and 5 are reported only when a rebuild happens. Otherwise
							// progress jumps from 3 to 6.
							_controller.getProgressDlg().setOperationCurrent(4);
							
							if (bOK&&!STOP) {

								// The old archive is deleted before a new one is written under the
								// same name.
								CL_LogSave.write(CL_Translations.translateByID(76,CL_Application.m_sLang)+" "+bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension(),"","","");
								
								if (new File(bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension()).exists())
						
									bOK = CL_FileDelete.deleteFile(new File(bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension()))? bOK:false;
							}

							//********************** COMPRESSION OF UPDATED BACKUP **********************
							
							_controller.getProgressDlg().setOperationCurrent(5);

							// A new archive is built from the temporary folder with the order
							// initialize, addOneFile, close. The file path is resolved against
							// PATH_TEMP/name.
							if (bOK && !STOP) { 

								// initialize gets the replace flag and compression level. The temp
								// folder is its base directory.
								if (bb.getProtected()) 

									bOK = CL_FileZipWithPassword.initialize(_controller,bb,_bReplace,bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension(),PATH_TEMP+File.separator+bb.getName(),bb.getLevelCompression())?bOK:false;
								
								else
									
									bOK = CL_FileZip.initialize(_controller,bb,_bReplace,bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension(),PATH_TEMP+File.separator+bb.getName(),bb.getLevelCompression())?bOK:false;

								// Adds the single updated file, filtered by the file-level include
								// and exclude lists.
								if (bb.getProtected())								

									bOK = CL_FileZipWithPassword.addOneFile(PATH_TEMP+File.separator+bb.getName()+File.separator+new File(bb.getSource()).getName(),
																			bb.getSaveExcludes(),
																			bb.getSaveExtensions(),
																			bb.getSaveIncludes(),
																			bb.getSaveIncludesExtensions())?bOK:false;
								
								else
									
									bOK = CL_FileZip.addOneFile(PATH_TEMP+File.separator+bb.getName()+File.separator+new File(bb.getSource()).getName(),
																bb.getSaveExcludes(),
																bb.getSaveExtensions(),
																bb.getSaveIncludes(),
																bb.getSaveIncludesExtensions())?bOK:false;
								
								// Closing finishes the archive; a failed close marks the backup
								// failed.
								if (bb.getProtected()) bOK = CL_FileZipWithPassword.close()?bOK:false; else bOK = CL_FileZip.close()?bOK:false;			
							}
						}

						//********************** DELETE THE LOCAL TEMP **********************
						
						_controller.getProgressDlg().setOperationCurrent(6);

						// The temporary folder is always removed at the end of the update, even
						// after a failure or stop, and this delete can itself fail the run.
						CL_LogSave.write(CL_Translations.translateByID(75,CL_Application.m_sLang)+" "+PATH_TEMP+File.separator+bb.getName(),"","","");

						if (new File(PATH_TEMP+File.separator+bb.getName()).exists()) 
							
							bOK = CL_FileDelete.deleteFile(new File(PATH_TEMP+File.separator+bb.getName()))? bOK:false;
						
					//********************** NO OLD BACKUP: COMPRESS THE FILE **********************
						
					} else {
						
						// No archive yet: one step that compresses the source file straight into a
						// new archive.
						_controller.getProgressDlg().setOperationsMax(1);
						_controller.getProgressDlg().setOperationCurrent(1);

						// The base directory is the source's parent folder, so the entry is the
						// file name alone.
						if (bb.getProtected()) bOK = CL_FileZipWithPassword.initialize(_controller,bb,_bReplace,bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension(),new File(bb.getSource()).getParent(),bb.getLevelCompression())?bOK:false;
						else bOK = CL_FileZip.initialize(_controller,bb,_bReplace,bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension(),new File(bb.getSource()).getParent(),bb.getLevelCompression())?bOK:false;

						// The file is added with the file-level lists, then the archive is closed.
						if (bb.getProtected())

							bOK = CL_FileZipWithPassword.addOneFile(bb.getSource(),bb.getSaveExcludes(),bb.getSaveExtensions(),bb.getSaveIncludes(),bb.getSaveIncludesExtensions())?bOK:false;
						else
							
							bOK = CL_FileZip.addOneFile(bb.getSource(),bb.getSaveExcludes(),bb.getSaveExtensions(),bb.getSaveIncludes(),bb.getSaveIncludesExtensions())?bOK:false;
						
						if (bb.getProtected())
							
							bOK = CL_FileZipWithPassword.close()?bOK:false;
						else
							
							bOK = CL_FileZip.close()?bOK:false;
					}
					
				//********************** DELETE THE OLD BACKUP AND COMPRESS THE FILE **********************
					
				} else {
					
					// Replace or SaveEmptyDirectory: two steps, delete the existing archive and
					// then compress the file again.
					_controller.getProgressDlg().setOperationsMax(2);
					_controller.getProgressDlg().setOperationCurrent(1);

					// Existence is checked so a missing archive is not treated as a delete
					// failure.
					if (new File(bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension()).exists()) {

						CL_LogSave.write(CL_Translations.translateByID(35,CL_Application.m_sLang)+" "+bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension(),"","","");

						if (new File(bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension()).exists())
							
							bOK = CL_FileDelete.deleteFile(new File(bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension()))? bOK:false;
					}
					
					_controller.getProgressDlg().setOperationCurrent(2);

					// Compression starts only if the delete succeeded and no stop was requested.
					if (bOK && !STOP) {

						// Same base directory as the first-archive case: the source's parent
						// folder. Here the folder-level lists are given to addOneFile.
						if (bb.getProtected()) bOK = CL_FileZipWithPassword.initialize(_controller,bb,_bReplace,bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension(),new File(bb.getSource()).getParent(),bb.getLevelCompression())?bOK:false;
						else bOK = CL_FileZip.initialize(_controller,bb,_bReplace,bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension(),new File(bb.getSource()).getParent(),bb.getLevelCompression())?bOK:false;

						if (bb.getProtected())

							bOK = CL_FileZipWithPassword.addOneFile(bb.getSource(),bb.getSaveExcludesDossier(),bb.getSaveExtensionsDossier(),bb.getSaveIncludesDossier(),bb.getSaveIncludesExtensionsDossier())?bOK:false;
						else
							
							bOK = CL_FileZip.addOneFile(bb.getSource(),bb.getSaveExcludesDossier(),bb.getSaveExtensionsDossier(),bb.getSaveIncludesDossier(),bb.getSaveIncludesExtensionsDossier())?bOK:false;
						
						if (bb.getProtected())
							
							bOK = CL_FileZipWithPassword.close()?bOK:false;
						else
							
							bOK = CL_FileZip.close()?bOK:false;
					}
				}
				
			//********************** COMPRESSED DIRECTORY: ONLY UPDATE THE EXISTING BACKUP **********************
				
			} else if (!bb.getSaveEmptyDirectory()&&new File(bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension()).exists()&&!_bReplace) {	// IF OLD ONE EXISTS UPDATE ONLY NEW ONES

				// Directory update path in seven steps: clear temp, unzip, copy, prune, delete
				// archive, rezip, clear temp. It is used for a directory source when the archive
				// exists and neither SaveEmptyDirectory nor replace is set.
				if (new File(bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension()).exists()) {

					//********************** UNZIP THE BACKUP **********************
					
					_controller.getProgressDlg().setOperationsMax(7);
					// A leftover PATH_TEMP/name is removed so files from an earlier backup cannot
					// end up in the rebuilt archive.
					_controller.getProgressDlg().setOperationCurrent(1);

					CL_LogSave.write(CL_Translations.translateByID(75,CL_Application.m_sLang)+" "+PATH_TEMP+File.separator+bb.getName(),"","","");
					
					if (new File(PATH_TEMP+File.separator+bb.getName()).exists()) 
						
						bOK = CL_FileDelete.deleteFile(new File(PATH_TEMP+File.separator+bb.getName()))? bOK:false;

					_controller.getProgressDlg().setOperationCurrent(2);

					// Extracts the current archive into PATH_TEMP/name and then closes the
					// extractor, whose result also counts.
					if (bOK && !STOP) {

						CL_LogSave.write(CL_Translations.translateByID(74,CL_Application.m_sLang)+" "+bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension(),"","","");

						if (bb.getProtected())								
							
							bOK = CL_FileUnZipWithPassword.unzipFileAll(_controller,bb,bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension(),PATH_TEMP+File.separator+bb.getName(),true,true)?bOK:false;
						else
							
							bOK = CL_FileUnZip.unzipFileAll(_controller,bb,bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension(),PATH_TEMP+File.separator+bb.getName(),true,true)?bOK:false;
						
						if (bb.getProtected()) bOK = CL_FileUnZipWithPassword.close()?bOK:false; else bOK = CL_FileUnZip.close()?bOK:false;
					}
				
					//********************** THE BACKUP OF LOCAL TEMP ONES **********************
					
					_controller.getProgressDlg().setOperationCurrent(3);

					// m_hasOneNew is reset right before copying, so only this copy and the pruning
					// after it decide whether the archive is rebuilt.
					if (bOK && !STOP) {
						
						m_hasOneNew=false;
						
						CL_LogSave.write(CL_Translations.translateByID(77,CL_Application.m_sLang)+" "+bb.getSource()+" -> "+PATH_TEMP+File.separator+bb.getName(),"","","");
						
						// Copies the whole source tree over the extracted content with the
						// overwrite rule and all eight filter lists. This is recursive here
						// regardless of the subdirectory option.
						bOK = CL_FileSaveCopy.copyDirectorySaveAll(	_controller,
																	bb,
																	new File(bb.getSource()),
																	new File(PATH_TEMP+File.separator+bb.getName()),
																	bb.getSaveOverwriteFiles(),
																	bb.getSaveExcludes(),
																	bb.getSaveExtensions(),
																	bb.getSaveIncludes(),
																	bb.getSaveIncludesExtensions(),
																	bb.getSaveExcludesDossier(),
																	bb.getSaveExtensionsDossier(),
																	bb.getSaveIncludesDossier(),
																	bb.getSaveIncludesExtensionsDossier())? bOK:false;
					}
					
					_controller.getProgressDlg().setOperationCurrent(4);

					// Optional pruning of the temporary copy against the source, with the same
					// filters as the copy.
					if (bOK && !STOP) {
						
						if (bb.getDeleteEmptyDirectories()||bb.getDeleteOldFiles()) {
							
							CL_LogSave.write(CL_Translations.translateByID(93,CL_Application.m_sLang)+" "+PATH_TEMP+File.separator+bb.getName(),"","","");
							
							bOK = CL_FileClear.clearAll(_controller,
														bb,
														new File(bb.getSource()),
														new File(PATH_TEMP+File.separator+bb.getName()),
														bb.getSaveExcludes(),
														bb.getSaveExtensions(),
														bb.getSaveIncludes(),
														bb.getSaveIncludesExtensions(),
														bb.getSaveExcludesDossier(),
														bb.getSaveExtensionsDossier(),
														bb.getSaveIncludesDossier(),
														bb.getSaveIncludesExtensionsDossier())? bOK:false;
						}
					}

					//********************** THE DELETE EXISTING BACKUP **********************
					
					if (m_hasOneNew) {

						// Steps 5 and 6 run only when the flag is set. Otherwise the existing
						// archive is left as it is.
						_controller.getProgressDlg().setOperationCurrent(5);

						if (bOK&&!STOP) {

							CL_LogSave.write(CL_Translations.translateByID(76,CL_Application.m_sLang)+" "+bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension(),"","","");
							
							if (new File(bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension()).exists())
								
								bOK = CL_FileDelete.deleteFile(new File(bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension()))? bOK:false;
						}

						//********************** COMPRESSION OF UPDATED BACKUP **********************
						
						_controller.getProgressDlg().setOperationCurrent(6);

						// The archive is rebuilt from the temporary folder. The subdirectory
						// option picks a recursive or a top-level-only compression call.
						if (bOK&&!STOP) {

							if (bb.getProtected())

								bOK = CL_FileZipWithPassword.initialize(_controller,bb,_bReplace,bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension(),PATH_TEMP+File.separator+bb.getName(),bb.getLevelCompression())?bOK:false;
							else
								
								bOK = CL_FileZip.initialize(_controller,bb,_bReplace,bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension(),PATH_TEMP+File.separator+bb.getName(),bb.getLevelCompression())?bOK:false;

							// Recursive compression of the whole temporary tree.
							if (bb.getSaveSubDirectories()) {

								if (bb.getProtected())
									
									bOK = CL_FileZipWithPassword.zipDirectoryAll(	new File(PATH_TEMP+File.separator+bb.getName()),
																					bb.getSaveExcludes(),
																					bb.getSaveExtensions(),
																					bb.getSaveIncludes(),
																					bb.getSaveIncludesExtensions(),
																					bb.getSaveExcludesDossier(),
																					bb.getSaveExtensionsDossier(),
																					bb.getSaveIncludesDossier(),
																					bb.getSaveIncludesExtensionsDossier())?bOK:false;
								else
									
									bOK = CL_FileZip.zipDirectoryAll(	new File(PATH_TEMP+File.separator+bb.getName()),
																		bb.getSaveExcludes(),
																		bb.getSaveExtensions(),
																		bb.getSaveIncludes(),
																		bb.getSaveIncludesExtensions(),
																		bb.getSaveExcludesDossier(),
																		bb.getSaveExtensionsDossier(),
																		bb.getSaveIncludesDossier(),
																		bb.getSaveIncludesExtensionsDossier())?bOK:false;
							
							} else {

								if (bb.getProtected())

									bOK = CL_FileZipWithPassword.zipOneDirectoryAll(new File(PATH_TEMP+File.separator+bb.getName()),
																					bb.getSaveExcludes(),
																					bb.getSaveExtensions(),
																					bb.getSaveIncludes(),
																					bb.getSaveIncludesExtensions(),
																					bb.getSaveExcludesDossier(),
																					bb.getSaveExtensionsDossier(),
																					bb.getSaveIncludesDossier(),
																					bb.getSaveIncludesExtensionsDossier())?bOK:false;
								else
									
									bOK = CL_FileZip.zipOneDirectoryAll(new File(PATH_TEMP+File.separator+bb.getName()),
																		bb.getSaveExcludes(),
																		bb.getSaveExtensions(),
																		bb.getSaveIncludes(),
																		bb.getSaveIncludesExtensions(),
																		bb.getSaveExcludesDossier(),
																		bb.getSaveExtensionsDossier(),
																		bb.getSaveIncludesDossier(),
																		bb.getSaveIncludesExtensionsDossier())?bOK:false;
							}
							
							if (bb.getProtected())
								
								bOK = CL_FileZipWithPassword.close()?bOK:false;
							else
								
								bOK = CL_FileZip.close()?bOK:false;			
						}
					}

					//********************** FINALLY DELETE THE LOCAL TEMP **********************
					
					_controller.getProgressDlg().setOperationCurrent(7);

					// Cleanup runs unconditionally. Its failure alone can still turn a successful
					// update into ISFAIL.
					CL_LogSave.write(CL_Translations.translateByID(75,CL_Application.m_sLang)+" "+PATH_TEMP+File.separator+bb.getName(),"","","");

					if (new File(PATH_TEMP+File.separator+bb.getName()).exists()) 
						
						bOK = CL_FileDelete.deleteFile(new File(PATH_TEMP+File.separator+bb.getName()))? bOK:false;
			
				//********************** COMPRESS THE SELECTED FOLDER **********************
					
				} else {
					
					// No archive yet, or the update conditions do not hold: one step compressing
					// the source folder directly, with the source as base directory.
					_controller.getProgressDlg().setOperationsMax(1);
					_controller.getProgressDlg().setOperationCurrent(1);

					// The order initialize, add, close must be kept. close finishes the archive,
					// and its result counts like the other steps.
					if (bb.getProtected()) bOK = CL_FileZipWithPassword.initialize(_controller,bb,_bReplace,bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension(),bb.getSource(),bb.getLevelCompression())?bOK:false; 
					else bOK = CL_FileZip.initialize(_controller,bb,_bReplace,bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension(),bb.getSource(),bb.getLevelCompression())?bOK:false;

					// The subdirectory option chooses between recursive and top-level-only
					// compression. Both get all eight filter lists.
					if (bb.getSaveSubDirectories()) {

						if (bb.getProtected())
							
							bOK = CL_FileZipWithPassword.zipDirectoryAll(	new File(bb.getSource()),
																			bb.getSaveExcludes(),
																			bb.getSaveExtensions(),
																			bb.getSaveIncludes(),
																			bb.getSaveIncludesExtensions(),
																			bb.getSaveExcludesDossier(),
																			bb.getSaveExtensionsDossier(),
																			bb.getSaveIncludesDossier(),
																			bb.getSaveIncludesExtensionsDossier())?bOK:false;
						else
							
							bOK = CL_FileZip.zipDirectoryAll(	new File(bb.getSource()),
																bb.getSaveExcludes(),
																bb.getSaveExtensions(),
																bb.getSaveIncludes(),
																bb.getSaveIncludesExtensions(),
																bb.getSaveExcludesDossier(),
																bb.getSaveExtensionsDossier(),
																bb.getSaveIncludesDossier(),
																bb.getSaveIncludesExtensionsDossier())?bOK:false;
					
					} else {
							
						if (bb.getProtected())
							
							bOK = CL_FileZipWithPassword.zipOneDirectoryAll(new File(bb.getSource()),
																			bb.getSaveExcludes(),
																			bb.getSaveExtensions(),
																			bb.getSaveIncludes(),
																			bb.getSaveIncludesExtensions(),
																			bb.getSaveExcludesDossier(),
																			bb.getSaveExtensionsDossier(),
																			bb.getSaveIncludesDossier(),
																			bb.getSaveIncludesExtensionsDossier())?bOK:false;
						else
							
							bOK = CL_FileZip.zipOneDirectoryAll(new File(bb.getSource()),
																bb.getSaveExcludes(),
																bb.getSaveExtensions(),
																bb.getSaveIncludes(),
																bb.getSaveIncludesExtensions(),
																bb.getSaveExcludesDossier(),
																bb.getSaveExtensionsDossier(),
																bb.getSaveIncludesDossier(),
																bb.getSaveIncludesExtensionsDossier())?bOK:false;
					}
					
					if (bb.getProtected())
						
						bOK = CL_FileZipWithPassword.close()?bOK:false;
					else
						
						bOK = CL_FileZip.close()?bOK:false;			
				}
				
			//********************** DELETE THE OLD BACKUP AND COMPRESS THE SELECTED FOLDER **********************
				
			} else {
				
				// Replace or SaveEmptyDirectory on a folder: delete the old archive, then build a
				// new one from the source.
				_controller.getProgressDlg().setOperationsMax(2);
				_controller.getProgressDlg().setOperationCurrent(1);

				// A missing archive is simply skipped, so the first run in replace mode does not
				// fail here.
				if (new File(bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension()).exists()) {

					CL_LogSave.write(CL_Translations.translateByID(35,CL_Application.m_sLang)+" "+bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension(),"","","");

					if (new File(bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension()).exists())
						
						bOK = CL_FileDelete.deleteFile(new File(bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension()))? bOK:false;
				}
				
				_controller.getProgressDlg().setOperationCurrent(2);

				if (bOK && !STOP) {

					// Runs only if the delete succeeded and no stop was requested. The same
					// protected-or-not choice must be used for initialize, the add calls and
					// close.
					if (bb.getProtected()) bOK = CL_FileZipWithPassword.initialize(_controller,bb,_bReplace,bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension(),bb.getSource(),bb.getLevelCompression())?bOK:false; 
					else bOK = CL_FileZip.initialize(_controller,bb,_bReplace,bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension(),bb.getSource(),bb.getLevelCompression())?bOK:false;

					if (bb.getSaveSubDirectories()) {

						if (bb.getProtected())
							
							bOK = CL_FileZipWithPassword.zipDirectoryAll(	new File(bb.getSource()),
																			bb.getSaveExcludes(),
																			bb.getSaveExtensions(),
																			bb.getSaveIncludes(),
																			bb.getSaveIncludesExtensions(),
																			bb.getSaveExcludesDossier(),
																			bb.getSaveExtensionsDossier(),
																			bb.getSaveIncludesDossier(),
																			bb.getSaveIncludesExtensionsDossier())?bOK:false;
						else
							
							bOK = CL_FileZip.zipDirectoryAll(	new File(bb.getSource()),
																bb.getSaveExcludes(),
																bb.getSaveExtensions(),
																bb.getSaveIncludes(),
																bb.getSaveIncludesExtensions(),
																bb.getSaveExcludesDossier(),
																bb.getSaveExtensionsDossier(),
																bb.getSaveIncludesDossier(),
																bb.getSaveIncludesExtensionsDossier())?bOK:false;
					
					} else {
							
						if (bb.getProtected())
							
							bOK = CL_FileZipWithPassword.zipOneDirectoryAll(new File(bb.getSource()),
																			bb.getSaveExcludes(),
																			bb.getSaveExtensions(),
																			bb.getSaveIncludes(),
																			bb.getSaveIncludesExtensions(),
																			bb.getSaveExcludesDossier(),
																			bb.getSaveExtensionsDossier(),
																			bb.getSaveIncludesDossier(),
																			bb.getSaveIncludesExtensionsDossier())?bOK:false;
						else
							
							bOK = CL_FileZip.zipOneDirectoryAll(new File(bb.getSource()),
																bb.getSaveExcludes(),
																bb.getSaveExtensions(),
																bb.getSaveIncludes(),
																bb.getSaveIncludesExtensions(),
																bb.getSaveExcludesDossier(),
																bb.getSaveExtensionsDossier(),
																bb.getSaveIncludesDossier(),
																bb.getSaveIncludesExtensionsDossier())?bOK:false;
					}
					
					if (bb.getProtected())
						
						bOK = CL_FileZipWithPassword.close()?bOK:false;
					else
						
						bOK = CL_FileZip.close()?bOK:false;
				}
			}
			
			// Result recording for the compressed path. It matches the plain path except for how
			// the size is measured.
			try {

				// The size is the length of the archive file on disk at the current, possibly
				// overridden, destination. A missing file gives 0.
				bb.setLength(	new File(bb.getDestination()+File.separator+bb.getName()+bb.getCompressionExtension()).length());
				bb.setTime(((new Date().getTime())-(dStart.getTime()))/1000);

				// "1" on success, "3" on failure. The replace side is written only for a replace,
				// or on the first run when its date is empty.
				if (bOK&&!STOP) {
			
					if (_bReplace) {

						bb.setSaveFailLastExecution("1");
						bb.setReplaceFailLastExecution("1");

						bb.setSaveDateLastExecution(CL_Dateformat.getddMMyyyyHHmm().format(new Date()));
						bb.setReplaceDateLastExecution(CL_Dateformat.getddMMyyyyHHmm().format(new Date()));

					} else {

						bb.setSaveFailLastExecution("1");
						bb.setSaveDateLastExecution(CL_Dateformat.getddMMyyyyHHmm().format(new Date()));
						
						if (bb.getReplaceDateLastExecution().equals("")) {
							
							bb.setReplaceFailLastExecution("1");
							bb.setReplaceDateLastExecution(CL_Dateformat.getddMMyyyyHHmm().format(new Date()));
						}
					}		
				} else {

					if (_bReplace) {

						bb.setSaveFailLastExecution("3");
						bb.setReplaceFailLastExecution("3");

						bb.setSaveDateLastExecution(CL_Dateformat.getddMMyyyyHHmm().format(new Date()));
						bb.setReplaceDateLastExecution(CL_Dateformat.getddMMyyyyHHmm().format(new Date()));

					} else {

						bb.setSaveFailLastExecution("3");
						bb.setSaveDateLastExecution(CL_Dateformat.getddMMyyyyHHmm().format(new Date()));
						
						if (bb.getReplaceDateLastExecution().equals("")) {
							
							bb.setReplaceFailLastExecution("3");
							bb.setReplaceDateLastExecution(CL_Dateformat.getddMMyyyyHHmm().format(new Date()));
						}
					}
				}
				
				// Restores the stored destination after an override run and marks the dates with
				// "**" before persisting.
				if (sTempPath!=null) {
					
					bb.setDestination(sTempPath);
					
					if (_bReplace) {
						
						bb.setSaveDateLastExecution(bb.getSaveDateLastExecution()+"**");
						bb.setReplaceDateLastExecution(bb.getReplaceDateLastExecution()+"**");
					} else {
						
						bb.setSaveDateLastExecution(bb.getSaveDateLastExecution()+"**");
					}				
				}
				
				if (!_isExternSave) CL_Backups.updateRecord(bb);
	        } catch (Exception e1) {
        	
	    		_controller.setMessageError(CL_Translations.translateByID(56,CL_Application.m_sLang)+"BACKUPS.XML");
				
	    		CL_Logs.addRecord(bb);
	    		return ISFAIL;
	    	}
		}
		
		// Reached only when the record update succeeded. The per-backup bar is shown full before
		// the short pause.
		_controller.getProgressDlg().setCurrent(100);

		try { 

			// Short pause so the full bar is visible before the next backup resets it. An
			// interruption is ignored.
			Thread.sleep(250); 
		} catch (Exception e) {}

		// LASTBACKUPERROR is recomputed only for internal runs, which are also the only ones that
		// set it to true at the start.
		if (!_isExternSave) {

			boolean isOnce=false;

			// The records are read back after this backup's update, so its new status is included.
			ArrayList<CL_BeanBackup> al = CL_Backups.selectAll();

			for (int i=0;i<al.size();i++) {

				// The flag becomes true if any selected backup has a save or replace status of "2"
				// or "3". isOnce only records that one was found.
				if (al.get(i).getSelected() && !isOnce&&

					(al.get(i).getSaveFailLastExecution().equals("2")||
					 al.get(i).getSaveFailLastExecution().equals("3")||
					 al.get(i).getReplaceFailLastExecution().equals("2")||
					 al.get(i).getReplaceFailLastExecution().equals("3")))

					 isOnce=true;
			}
		
			// Stored as the text "true" or "false".
			CL_Parameters.set("LASTBACKUPERROR",isOnce+"");
		}
		
		// Every run that gets this far adds a record of the backup to the application log, whether
		// or not it succeeded.
		CL_Logs.addRecord(bb);
		
		// A stop requested during this backup also gives ISFAIL, in line with the "3" status
		// stored above.
		if (bOK&&!STOP) return isOk;else return ISFAIL;
	}
}
