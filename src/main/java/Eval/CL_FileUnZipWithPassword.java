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
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.io.ZipInputStream;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.unzip.UnzipUtil;

/**
 * Utility for files decompression.
 */
public class CL_FileUnZipWithPassword implements CL_Constants
{
	public static long			m_lCount=0;
	private static long					m_lSize=0;
	private static CL_EvalUnzipThread		m_ect=null;
	private static ZipFile						zf=null;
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
		CL_LogSave.m_sCurrentFileSource=									"...";
		CL_LogSave.m_sCurrentFileDestination=							"...";
		CL_LogRestore.m_sCurrentFileSource=								"...";
		CL_LogRestore.m_sCurrentFileDestination=						"...";
		
		bOKuz=true;
		try
		{
			m_sZipFile=zipFile;
			zf=new ZipFile(zipFile);
			// The backup password is applied only when the archive reports encryption.
			if(zf.isEncrypted())	zf.setPassword(_bb.getPassword());
			// Number of headers in the archive, which is the same list the loop walks.
			m_lSize=zf.getFileHeaders().size();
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
	 * Extract all the entries of the opened zip file.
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

		if(!new File(outFolder).exists())
		{
			new File(outFolder).mkdirs();
		}
		if(new File(outFolder).exists())
		{
			try
			{
				// Every header is extracted whatever _bForce is. The flag only chooses the
				// progress label in unzipFileAll.
				List fh=zf.getFileHeaders();
				for(int i=0;i<fh.size() && !CL_Save.STOP && !CL_Restore.STOP;i++)
				{
					// Counted before the path check, so rejected entries count too.
					m_lCount++;
					String sFile=outFolder + File.separator + ((FileHeader)fh.get(i)).getFileName();
					// Headers that resolve outside outFolder, such as "../x", are logged and
					// skipped.
					if(!isInside(outFolder,sFile))
					{
						if(_bSave)			CL_LogSave.write(">>>>>>>>>>>>> " + ((FileHeader)fh.get(i)).getFileName(),"","","");
						else				CL_LogRestore.write(">>>>>>>>>>>>> " + ((FileHeader)fh.get(i)).getFileName(),"","","");
						bOKuz =false;
						continue;
					}
					// A folder header only needs its folder.
					if(((FileHeader)fh.get(i)).isDirectory())
					{
						new File(sFile).mkdirs();
						continue;
					}
					// Parent is the full path minus its last name and one separator. For example,
					// "/out/a/b.txt" becomes "/out/a".
					if(!new File(sFile.substring(0,sFile.length()-new File(sFile).getName().length()-1)).exists())
					{
						new File(sFile.substring(0,sFile.length()-new File(sFile).getName().length()-1)).mkdirs();
					}
					if(_bSave)
					{
						// The logged size is the compressed size from the header.
						CL_LogSave.write(CL_Translations.translateByID(79,CL_Application.m_sLang) + " " + new File(sFile).getPath() + " - " + CL_Octet.convert(((FileHeader)fh.get(i)).getCompressedSize() + ""),"[UNZIPc] " + sFile,"[FROM] " + m_sZipFile,"");
					}
					else
					{
						CL_LogRestore.write(CL_Translations.translateByID(79,CL_Application.m_sLang) + " " + new File(sFile).getPath() + " - " + CL_Octet.convert(((FileHeader)fh.get(i)).getCompressedSize() + ""),"[UNZIPc] " + sFile,"[FROM] " + m_sZipFile,"");
					}
					ZipInputStream zis = null;
					FileOutputStream fos=null;
					try
					{
						byte[] buffer = new byte[1024];
						// A fresh stream is opened for each header and closed in the finally
						// block.
						zis =zf.getInputStream((FileHeader)fh.get(i));
						fos = new FileOutputStream(sFile);
						int len;
						while ((len = zis.read(buffer)) > 0 && !CL_Save.STOP && !CL_Restore.STOP)
						{
							fos.write(buffer, 0, len);
						}
					} catch (Exception e)
					{
						if(_bSave)			CL_LogSave.write(">>>>>>>>>>>>> " + e.getMessage(),"","","");
						else				CL_LogRestore.write(">>>>>>>>>>>>> " + e.getMessage(),"","","");
						bOKuz =false;
					} catch(OutOfMemoryError e)
					{
						if(_bSave)			CL_LogSave.write(">>>>>>>>>>>>> " + e.getMessage(),"","","");
						else				CL_LogRestore.write(">>>>>>>>>>>>> " + e.getMessage(),"","","");
						bOKuz =false;
					} finally {
						try
						{
							// zis or fos is null if opening it threw. The exception raised here
							// only clears bOKuz.
							zis.close();
						} catch (Exception e1)
						{
							bOKuz =false;
						}
						try
						{
							fos.close();
						} catch (Exception e1)
						{
							bOKuz =false;
						}
					}
					// Applied after the data is written, because writing would move the
					// modification time.
					UnzipUtil.applyFileAttributes((FileHeader)fh.get(i), new File(sFile));
					// shift the restored modification time forward by 1.2 seconds
					new File(sFile).setLastModified(new File(sFile).lastModified()+1200);
				}
			} catch (Exception e)
			{
				if(_bSave)				CL_LogSave.write(">>>>>>>>>>>>> " + e.getMessage(),"","","");
				else					CL_LogRestore.write(">>>>>>>>>>>>> " + e.getMessage(),"","","");
				bOKuz =false;
			} catch(OutOfMemoryError e)
			{
				if(_bSave)				CL_LogSave.write(">>>>>>>>>>>>> " + e.getMessage(),"","","");
				else					CL_LogRestore.write(">>>>>>>>>>>>> " + e.getMessage(),"","","");
				bOKuz =false;
			}
			// Counted once more even when the loop stopped early or failed.
			m_lCount++;

		}
		// A stop leaves the extraction incomplete.
		return bOKuz && !CL_Save.STOP && !CL_Restore.STOP;
	}

	/**
	 * Stop the evaluation thread.
	 * 
	 * @return
	 * 		true.
	 */
	public static boolean close()
	{
		boolean bOK=true;
		// Per-entry streams are already closed in unzipFile, so only the thread is left to stop.
		if(m_ect!=null) m_ect.stopThread();
		return bOK;
	}
	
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

	private static boolean isInside(String _sFolder,String _sPath)
	{
		try
		{
			String sBase=new File(_sFolder).getCanonicalPath();
			if(!sBase.endsWith(File.separator))	sBase+=File.separator;
			// Canonical paths resolve ".." and links, and the trailing separator keeps
			// "/data/outside" from matching "/data/out".
			return new File(_sPath).getCanonicalPath().startsWith(sBase);
		} catch (IOException e)
		{
			// A path that cannot be resolved counts as outside.
			return false;
		}
	}

}
