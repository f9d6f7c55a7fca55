/*
 * Unpacks a zip archive into an output folder and writes each step to the save log or the restore
 * log, chosen by _bSave. unzipFileAll opens the archive twice: a ZipFile that only supplies the
 * entry count, and a ZipInputStream that unzipFile reads in order. It also runs a progress thread
 * around the call to unzipFile. Streams, counters and the result flag are static fields, so one
 * extraction runs at a time, and close() must be called afterwards to release the streams.
 * CL_Save.STOP and CL_Restore.STOP are checked at each entry and each buffer, so either flag ends
 * the work early.
 */
package Eval;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Backups.CL_Restore;
import Backups.CL_Save;

import Bean.CL_BeanBackup;

import Constants.CL_Constants;

import Logs.CL_LogRestore;
import Logs.CL_LogSave;

import Util.CL_Octet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class CL_FileUnZip implements CL_Constants
{
	/**
	 * Counts each file entry handled, whether written, skipped or rejected, plus one after the
	 * loop; getCount exposes it beside getSize for progress.
	 */
	public static long				m_lCount=0;
	/**
	 * Entry count from ZipFile.size(), which includes folder entries that m_lCount never counts.
	 */
	private static long							m_lSize=0;
	private static CL_EvalUnzipThread				m_ect=null;
	/**
	 * Opened by unzipFileAll and read by unzipFile, so unzipFile needs a prior unzipFileAll.
	 */
	private static ZipInputStream					zis=null;
	private static FileInputStream					fis=null;
	private static ZipFile								zf=null;
	private static String							m_sZipFile=null;
	/**
	 * Set true when an extraction starts and false by any failure in it.
	 */
	private static boolean							bOKuz = true;
	
	/**
	 * Unzip the file containing the whole backup.
	 * @param zipFile
	 * 		The zip file containing the whole backup.
	 * @param outFolder
	 * 		The output folder.
	 * @param _bForce
	 * 		True if always unzip file, false according to the last modify time.
	 * @param _bSave
	 * 		True if launch from backup save.
	 * @return
	 * 		true if OK false otherwise.
	 */
	public static boolean unzipFileAll(CL_Controller _controller,CL_BeanBackup _bb,String zipFile, String outFolder,boolean _bForce,boolean _bSave)
	{
		boolean ok=true;
		// Both logs are reset here because _bSave decides which one the later writes use.
		CL_LogSave.m_sCurrentFileSource=									"...";
		CL_LogSave.m_sCurrentFileDestination=							"...";
		CL_LogRestore.m_sCurrentFileSource=								"...";
		CL_LogRestore.m_sCurrentFileDestination=						"...";
		
		bOKuz=true;
		try
		{
			m_sZipFile=zipFile;
			// A missing or non-zip file throws here, so the catch logs the path and size and the
			// result is false.
			zf=new ZipFile(zipFile);
			fis = new FileInputStream(zipFile);
			zis = new ZipInputStream(fis);
			m_lSize=zf.size();
			// The progress label uses message 84 for a forced run and 120 otherwise, followed by
			// the backup name.
			if (_bForce)	m_ect=new CL_EvalUnzipThread(_controller,_bb,CL_Translations.translateByID(84,CL_Application.m_sLang) + " : " + _bb.getName());
			else			m_ect=new CL_EvalUnzipThread(_controller,_bb,CL_Translations.translateByID(120,CL_Application.m_sLang) + " : " + _bb.getName());
			m_ect.startThread();
			ok=unzipFile(outFolder,_bForce,_bSave);
			m_ect.stopThread();
		} catch (Exception e)
		{
			if(_bSave)
			{
				CL_LogSave.write(CL_Translations.translateByID(79,CL_Application.m_sLang) + " " + zipFile + " - " + CL_Octet.convert(new File(zipFile).length() + ""),"","","");
				CL_LogSave.write(">>>>>>>>>>>>> " + e.getMessage(),"","","");
			}
			else
			{
				CL_LogRestore.write(CL_Translations.translateByID(79,CL_Application.m_sLang) + " " + zipFile + " - " + CL_Octet.convert(new File(zipFile).length() + ""),"","","");
				CL_LogRestore.write(">>>>>>>>>>>>> " + e.getMessage(),"","","");
			}
			ok=false;
		}
		return ok;
	}
	
	/**
	 * Extract the entries of the opened zip file.
	 * @param outFolder
	 * 		The output folder.
	 * @param _bForce
	 * 		True if always unzip file, false according to the last modify time.
	 * @param _bSave
	 * 		True if launch from backup save.
	 * @return
	 * 		true if OK false otherwise.
	 */
	public static boolean unzipFile(String outFolder,boolean _bForce,boolean _bSave)
	{
		if(CL_Save.STOP)		return false;
		if(CL_Restore.STOP)		return false;

		// The mkdirs result is not used; only the exists test that follows decides whether any
		// entry is read.
		if(!new File(outFolder).exists())
		{
			new File(outFolder).mkdirs();
		}
		if(new File(outFolder).exists())
		{
			try
			{
				ZipEntry zipEntry=zis.getNextEntry();
				while (zipEntry!=null && !CL_Save.STOP && !CL_Restore.STOP)
				{
					// Entries whose canonical path leaves outFolder, such as "../x", are logged
					// and counted and make the result false. Their data is never written and the
					// loop goes on.
					if (!zipEntry.isDirectory() && !isInside(outFolder,outFolder + File.separator + zipEntry.getName()))
					{
						m_lCount++;
						if(_bSave)			CL_LogSave.write(">>>>>>>>>>>>> " + zipEntry.getName(),"","","");
						else				CL_LogRestore.write(">>>>>>>>>>>>> " + zipEntry.getName(),"","","");
						bOKuz=false;
					}
					else if (!zipEntry.isDirectory())
					{
						m_lCount++;
						String p=outFolder + File.separator + zipEntry.getName();
						// The parent folder is found by cutting the file name and one separator
						// off p: for outFolder "/out" and entry "a/b.txt", p is "/out/a/b.txt",
						// and cutting 5+1 characters leaves "/out/a".
						if(!new File(p.substring(0,p.length()-new File(zipEntry.getName()).getName().length()-1)).exists())
						{
							// The && keeps any earlier failure, so a single failed mkdirs leaves
							// bOKuz false.
							bOKuz=new File(p.substring(0,p.length()-new File(zipEntry.getName()).getName().length()-1)).mkdirs() && bOKuz;
						}
						if (!new File(outFolder + File.separator + zipEntry.getName()).exists() && !_bForce)		// if file does not exist extract it
						{
							if(_bSave)
							{
								CL_LogSave.write(CL_Translations.translateByID(79,CL_Application.m_sLang) + " " + outFolder + File.separator + zipEntry.getName(),
													"[UNZIP] " + outFolder + File.separator + zipEntry.getName(),"[FROM] " + m_sZipFile,"");
							}
							else
							{
								CL_LogRestore.write(CL_Translations.translateByID(79,CL_Application.m_sLang) + " " + outFolder + File.separator + zipEntry.getName(),
													"[UNZIP] " + outFolder + File.separator + zipEntry.getName(),"[FROM] " + m_sZipFile,"");
							}
							// read returns -1 at the end of the current entry, which ends the
							// copy. It also stops as soon as a stop flag is set.
							byte[] buffer = new byte[1024];
							FileOutputStream fos=null;
							boolean bWhole=false;
							try
							{
								fos = new FileOutputStream(outFolder + File.separator + zipEntry.getName());
								int len;
								while ((len = zis.read(buffer)) > 0 && !CL_Save.STOP && !CL_Restore.STOP)
								{
									fos.write(buffer, 0, len);
								}
								// bWhole stays false when a stop flag or an exception ended the
								// copy.
								bWhole=!CL_Save.STOP && !CL_Restore.STOP;
							} catch (Exception e)
							{
								if(_bSave)			CL_LogSave.write(">>>>>>>>>>>>> " + e.getMessage(),"","","");
								else				CL_LogRestore.write(">>>>>>>>>>>>> " + e.getMessage(),"","","");
								bOKuz=false;
							} finally {
								try
								{
									// If the FileOutputStream constructor threw, fos is null, and
									// the resulting exception is caught here as a failure.
									fos.close();
								} catch (Exception e1)
								{
									bOKuz=false;
								}
							}
							// Giving the file the entry's time makes the next non-forced run skip
							// it through the >= test below. A truncated file is made older than
							// the entry, so that run extracts it again.
							new File(outFolder + File.separator + zipEntry.getName()).setLastModified(bWhole ? zipEntry.getTime() : zipEntry.getTime()-1);
						}
						else if(new File(outFolder + File.separator + zipEntry.getName()).lastModified()>=zipEntry.getTime() && !_bForce)
						{
							if(_bSave)
							{
								CL_LogSave.write(CL_Translations.translateByID(79,CL_Application.m_sLang) + " " + outFolder + File.separator + zipEntry.getName(),"[UNZIP] " + outFolder + File.separator + zipEntry.getName(),"[FROM] " + m_sZipFile,"");
								CL_LogSave.write(CL_Translations.translateByID(80,CL_Application.m_sLang),"","","");
							}
							else
							{
								CL_LogRestore.write(CL_Translations.translateByID(79,CL_Application.m_sLang) + " " + outFolder + File.separator + zipEntry.getName(),"[UNZIP] " + outFolder + File.separator + zipEntry.getName(),"[FROM] " + m_sZipFile,"");
								CL_LogRestore.write(CL_Translations.translateByID(80,CL_Application.m_sLang),"","","");
							}
						}
						else
						{
							// This branch runs when _bForce is set or the existing file is older
							// than the entry, and it overwrites the file.
							if(_bSave)		CL_LogSave.write(CL_Translations.translateByID(79,CL_Application.m_sLang) + " " + outFolder + File.separator + zipEntry.getName(),"[UNZIP] " + outFolder + File.separator + zipEntry.getName(),"[FROM] " + m_sZipFile,"");
							else			CL_LogRestore.write(CL_Translations.translateByID(79,CL_Application.m_sLang) + " " + outFolder + File.separator + zipEntry.getName(),"[UNZIP] " + outFolder + File.separator + zipEntry.getName(),"[FROM] " + m_sZipFile,"");
							byte[] buffer = new byte[1024];
							FileOutputStream fos=null;
							boolean bWhole=false;
							try
							{
								fos = new FileOutputStream(outFolder + File.separator + zipEntry.getName());
								int len;
								while ((len = zis.read(buffer)) > 0 && !CL_Save.STOP && !CL_Restore.STOP)
								{
									fos.write(buffer, 0, len);
								}
								bWhole=!CL_Save.STOP && !CL_Restore.STOP;
							} catch (Exception e)
							{
								if(_bSave)		CL_LogSave.write(">>>>>>>>>>>>> " + e.getMessage(),"","","");
								else			CL_LogRestore.write(">>>>>>>>>>>>> " + e.getMessage(),"","","");
								bOKuz=false;
							} finally {
								try
								{
									fos.close();
								} catch (Exception e1)
								{
									bOKuz=false;
								}
							}
							// The same time rule applies as in the first branch, so a stopped or
							// failed copy is redone on the next non-forced run.
							new File(outFolder + File.separator + zipEntry.getName()).setLastModified(bWhole ? zipEntry.getTime() : zipEntry.getTime()-1);
						}
					}
					// getNextEntry closes the current entry and skips any bytes of it that were
					// not read.
					zipEntry = zis.getNextEntry();
				}
			} catch (Exception e)
			{
				// Any exception while moving between entries ends the loop and leaves the
				// remaining entries unread.
				if(_bSave)			CL_LogSave.write(">>>>>>>>>>>>> " + e.getMessage(),"","","");
				else				CL_LogRestore.write(">>>>>>>>>>>>> " + e.getMessage(),"","","");
				bOKuz=false;
			} catch(OutOfMemoryError e)
			{
				if(_bSave)			CL_LogSave.write(">>>>>>>>>>>>> " + e.getMessage(),"","","");
				else				CL_LogRestore.write(">>>>>>>>>>>>> " + e.getMessage(),"","","");
				bOKuz=false;
			}
			// Counted once whether or not the loop finished, so a complete run gives getCount one
			// more than its file entries.
			m_lCount++;

		}
		// A stop leaves the extraction incomplete.
		return bOKuz && !CL_Save.STOP && !CL_Restore.STOP;
	}

	/**
	 * Stop the evaluation thread and close the zip streams.
	 * 
	 * @return
	 * 		true if OK false otherwise.
	 */
	public static boolean close()
	{
		// Each close is tried on its own, and a failure only clears bOK. Fields are set to null,
		// so a second call does nothing.
		boolean bOK=true;
		if(m_ect!=null) m_ect.stopThread();
		if(zis!=null)
		{
			try {
				zis.closeEntry();
			} catch (Exception e) {
				bOK=false;
			}
			try {			
				zis.close();
			} catch (Exception e) {
				bOK=false;
			}
			zis=null;
		}
		if(fis!=null)
		{
			try {
				fis.close();
			} catch (Exception e) {
				bOK=false;
			}
			fis=null;
		}
		if(zf!=null)
		{
			try {
				zf.close();
			} catch (Exception e) {
				bOK=false;
			}
			zf=null;
		}
		return bOK;
	}
	
	/**
	 * Only the count is cleared; the size and the result flag keep their last values.
	 */
	public static void reset()
	{
		m_lCount=0;
	}
	public static long getCount()
	{
		return m_lCount;
	}
	public static long getSize()
	{
		return m_lSize;
	}

	/**
	 * Canonical paths resolve ".." and links before the prefix test. The added separator stops
	 * "/out2/x" from passing as inside "/out". An IOException is treated as outside.
	 */
	private static boolean isInside(String _sFolder,String _sPath)
	{
		try
		{
			String sBase=new File(_sFolder).getCanonicalPath();
			if(!sBase.endsWith(File.separator))	sBase+=File.separator;
			return new File(_sPath).getCanonicalPath().startsWith(sBase);
		} catch (IOException e)
		{
			return false;
		}
	}

}
