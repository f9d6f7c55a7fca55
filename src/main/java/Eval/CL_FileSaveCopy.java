package Eval;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Backups.CL_Restore;
import Backups.CL_Save;

import Bean.CL_BeanBackup;

import Constants.CL_Constants;

import Logs.CL_LogSave;

import Util.CL_Octet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Static helpers that copy a backup source tree into a target tree; counters and state are shared
 * across every call in the process.
 */
public class CL_FileSaveCopy implements CL_Constants
{
    /**
     * Both totals grow with every existing source file that reaches copyFileSave, copied or
     * skipped as unchanged, and are cleared only by reset().
     */
    public static long m_lCount = 0L;
    private static long m_lLenght = 0L;

    /**
     * Call before a run; nothing else clears the totals, so without it they carry over from the
     * previous run.
     */
    public static void reset()
    {
        m_lCount = 0L;
        m_lLenght = 0L;
    }

    public static long getCount()
    {
        return m_lCount;
    }

    public static long getLenght()
    {
        return m_lLenght;
    }

    /**
     * Runs copyOneDirectorySave while a progress thread is active, so the thread is stopped on
     * every return path after it is started.
     */
    public static boolean copyOneDirectorySaveAll(CL_Controller _controller, CL_BeanBackup _bb, File in, File out,
            boolean _bForce, boolean _bExcludes, String _sExcludes, boolean _bIncludes, String _sIncludes)
    {
        boolean ok = false;
        if(CL_Save.STOP)
            return false;
        CL_EvalZipCopySaveThread ect = null;
        // The progress label is the translated text, then " : ", then the backup name; the text ID
        // depends on the force flag.
        if(_bForce)
            ect = new CL_EvalZipCopySaveThread(_controller, _bb, CL_Translations.translateByID(84, CL_Application.m_sLang) + " : " + _bb.getName());
        else
            ect = new CL_EvalZipCopySaveThread(_controller, _bb, CL_Translations.translateByID(120, CL_Application.m_sLang) + " : " + _bb.getName());
        ect.startThread();
        ok = copyOneDirectorySave(_controller, _bb, in, out, _bForce, _bExcludes, _sExcludes, _bIncludes, _sIncludes);
        ect.stopThread();
        return ok;
    }

    /**
     * Copies only the regular, non-hidden files directly inside the source folder; subfolders are
     * not visited.
     */
    public static boolean copyOneDirectorySave(CL_Controller _controller, CL_BeanBackup _bb, File in, File out,
            boolean _bForce, boolean _bExcludes, String _sExcludes, boolean _bIncludes, String _sIncludes)
    {
        boolean bOK = true;
        if(CL_Save.STOP)
            return false;
        // A null listing, such as for an unreadable folder, ends with true and nothing copied.
        File childs[] = in.listFiles();
        if(childs != null)
        {
            // The copy call comes before "&& bOK" so a previous failure never short-circuits the
            // remaining files.
            for(int i = 0; i < childs.length; i++)
                if(!childs[i].isHidden() && !CL_Save.STOP && childs[i].isFile())
                    bOK = onFileSave(childs[i], new File(out.getPath() + File.separator + childs[i].getName()), _bForce, _bExcludes, _sExcludes, _bIncludes, _sIncludes) && bOK;

            return bOK;
        } else
        {
            return bOK;
        }
    }

    public static boolean copyDirectorySaveAll(CL_Controller _controller, CL_BeanBackup _bb, File in, File out,
            boolean _bForce, boolean _bExcludes, String _sExcludes, boolean _bIncludes, String _sIncludes,
            boolean _bExcludesDossier, String _sExcludesDossier, boolean _bIncludesDossier, String _sIncludesDossier)
    {
        boolean ok = false;
        if(CL_Save.STOP)
            return false;
        CL_EvalZipCopySaveThread ect = null;
        if(_bForce)
            ect = new CL_EvalZipCopySaveThread(_controller, _bb, CL_Translations.translateByID(84, CL_Application.m_sLang) + " : " + _bb.getName());
        else
            ect = new CL_EvalZipCopySaveThread(_controller, _bb, CL_Translations.translateByID(120, CL_Application.m_sLang) + " : " + _bb.getName());
        ect.startThread();
        ok = copyDirectorySave(in, out, _bForce, _bExcludes, _sExcludes, _bIncludes, _sIncludes, _bExcludesDossier, _sExcludesDossier, _bIncludesDossier, _sIncludesDossier);
        ect.stopThread();
        return ok;
    }

    /**
     * Returns false only for stop or a failed copy; filtered-out folders and files count as
     * success.
     */
    public static boolean copyDirectorySave(File in, File out, boolean _bForce, boolean _bExcludes, String _sExcludes,
            boolean _bIncludes, String _sIncludes, boolean _bExcludesDossier, String _sExcludesDossier,
            boolean _bIncludesDossier, String _sIncludesDossier)
    {
        boolean bOK = true;
        if(CL_Save.STOP)
            return false;
        // A filesystem root is only descended into: folder filters are not applied to it and no
        // target folder is created for it.
        if(in.getParentFile() == null)
        {
            File childs[] = in.listFiles();
            if(childs != null)
            {
                for(int i = 0; i < childs.length; i++)
                    if(!childs[i].isHidden())
                        bOK = copyDirectorySave(childs[i], new File(out.getPath() + File.separator + childs[i].getName()), _bForce, _bExcludes, _sExcludes, _bIncludes, _sIncludes, _bExcludesDossier, _sExcludesDossier, _bIncludesDossier, _sIncludesDossier) && bOK;

                return bOK;
            } else
            {
                return bOK;
            }
        }
        if(in.isDirectory())
        {
            // Folder excludes compare the whole folder name, case-insensitively, with each
            // ';'-separated entry; "bin;obj" skips "BIN" but not "bin2".
            if(_bExcludesDossier)
            {
                String s[] = _sExcludesDossier.split(";");
                for(int i = 0; i < s.length; i++)
                    if(in.getName().toLowerCase().equals(s[i].toLowerCase()))
                        return true;

            }
            boolean bIncludeDossier = false;
            // With includes on, a folder whose name matches no entry is skipped with all its
            // contents.
            if(_bIncludesDossier)
            {
                String s[] = _sIncludesDossier.split(";");
                for(int i = 0; i < s.length; i++)
                    if(in.getName().toLowerCase().equals(s[i].toLowerCase()))
                        bIncludeDossier = true;

                if(!bIncludeDossier)
                    return true;
            }
            // The target folder must exist before the children are copied into it.
            onDirectorySave(in, out);
            File childs[] = in.listFiles();
            if(childs != null)
            {
                // Once a folder matches an include, its descendants are passed false so they need
                // not match too; excludes still apply below it.
                for(int i = 0; i < childs.length; i++)
                    if(!childs[i].isHidden())
                        if(bIncludeDossier)
                            bOK = copyDirectorySave(childs[i], new File(out.getPath() + File.separator + childs[i].getName()), _bForce, _bExcludes, _sExcludes, _bIncludes, _sIncludes, _bExcludesDossier, _sExcludesDossier, false, _sIncludesDossier) && bOK;
                        else
                            bOK = copyDirectorySave(childs[i], new File(out.getPath() + File.separator + childs[i].getName()), _bForce, _bExcludes, _sExcludes, _bIncludes, _sIncludes, _bExcludesDossier, _sExcludesDossier, _bIncludesDossier, _sIncludesDossier) && bOK;

                return bOK;
            } else
            {
                return bOK;
            }
        } else
        {
            bOK = onFileSave(in, out, _bForce, _bExcludes, _sExcludes, _bIncludes, _sIncludes) && bOK;
            return bOK;
        }
    }

    /**
     * Copies one file unless an up-to-date copy exists; returns false for a missing source, a stop
     * request or an I/O error.
     */
    public static boolean copyFileSave(File in, File out, boolean _bForce)
    {
        boolean isOK = true;
        if(CL_Save.STOP)
            return false;
        // A missing source is logged but not added to the totals.
        if(!in.exists())
        {
            CL_LogSave.write(">>>>>>>>>>>>> " + CL_Translations.translateByID(16, CL_Application.m_sLang) + " " + in.getPath(), "", "", "");
            return false;
        }
        // Counted before the up-to-date check, so skipped files are included in the count and byte
        // total.
        m_lLenght = in.length() + m_lLenght;
        m_lCount++;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        if(out.exists())
        {
            // Skipped only when the sizes are equal, the source is not newer and force is off; any
            // size difference forces a copy.
            if(in.length() == out.length() && in.lastModified() <= out.lastModified() && !_bForce)
            {
                CL_LogSave.write(CL_Translations.translateByID(29, CL_Application.m_sLang) + " " + in.getPath() + " " + CL_Translations.translateByID(30, CL_Application.m_sLang) + " " + out.getPath() + " - " + CL_Octet.convert(in.length() + ""), "[COPY] " + in.getPath(), "[TO] " + out.getPath(), "");
                CL_LogSave.write(CL_Translations.translateByID(36, CL_Application.m_sLang), "", "", "");
            } else
            {
                // Marks that this run wrote at least one file.
                CL_Save.m_hasOneNew = true;
                CL_LogSave.write(CL_Translations.translateByID(29, CL_Application.m_sLang) + " " + in.getPath() + " " + CL_Translations.translateByID(30, CL_Application.m_sLang) + " " + out.getPath() + " - " + CL_Octet.convert(in.length() + ""), "[COPY] " + in.getPath(), "[TO] " + out.getPath(), "");
                try
                {
                    fis = new FileInputStream(in);
                    fos = new FileOutputStream(out);
                    // Copies in 1024-byte blocks; a save or restore stop leaves a partial target
                    // and returns false.
                    byte buf[] = new byte[1024];
                    int i = 0;
                    while((i = fis.read(buf)) != -1)
                    {
                        if(CL_Save.STOP || CL_Restore.STOP)
                        {
                            isOK = false;
                            break;
                        }
                        fos.write(buf, 0, i);
                    }
                }
                catch(Exception e)
                {
                    isOK = false;
                    CL_LogSave.write(">>>>>>>>>>>>> " + e.getMessage(), "", "", "");
                }
                finally
                {
                    if(fis != null)
                        try
                        {
                            fis.close();
                        }
                        catch(Exception e) { }
                    if(fos != null)
                        try
                        {
                            fos.close();
                        }
                        catch(Exception e) { }
                }
                // Copying the source time makes the "not newer" test true on the next run, so
                // unchanged files are skipped; a failed or stopped copy keeps its own time.
                if(isOK)
                    out.setLastModified(in.lastModified());
            }
        } else
        {
            CL_Save.m_hasOneNew = true;
            CL_LogSave.write(CL_Translations.translateByID(29, CL_Application.m_sLang) + " " + in.getPath() + " " + CL_Translations.translateByID(30, CL_Application.m_sLang) + " " + out.getPath() + " - " + CL_Octet.convert(in.length() + ""), "[COPY] " + in.getPath(), "[TO] " + out.getPath(), "");
            try
            {
                fis = new FileInputStream(in);
                fos = new FileOutputStream(out);
                byte buf[] = new byte[1024];
                int i = 0;
                while((i = fis.read(buf)) != -1)
                {
                    if(CL_Save.STOP || CL_Restore.STOP)
                    {
                        isOK = false;
                        break;
                    }
                    fos.write(buf, 0, i);
                }
            }
            catch(Exception e)
            {
                isOK = false;
                CL_LogSave.write(">>>>>>>>>>>>> " + e.getMessage(), "", "", "");
            }
            finally
            {
                if(fis != null)
                    try
                    {
                        fis.close();
                    }
                    catch(Exception e) { }
                if(fos != null)
                    try
                    {
                        fos.close();
                    }
                    catch(Exception e) { }
            }
            if(isOK)
                out.setLastModified(in.lastModified());
        }
        return isOK;
    }

    public static void onDirectorySave(File in, File out)
    {
        if(CL_Save.STOP)
            return;
        try
        {
            // When both paths lie under ./Temp, resolved from the working directory, the folder is
            // left alone; backslashes become '/' and case is ignored before comparing.
            if(out.getCanonicalPath().replace("\\", "/").toLowerCase().startsWith((new File("./Temp")).getCanonicalPath().replace("\\", "/").toLowerCase()) && in.getCanonicalPath().replace("\\", "/").toLowerCase().startsWith((new File("./Temp")).getCanonicalPath().replace("\\", "/").toLowerCase()))
                return;
        }
        catch(IOException e) { }
        // The source time is set only on a newly created folder; an existing target folder keeps
        // its own.
        if(!out.exists())
        {
            out.mkdirs();
            out.setLastModified(in.lastModified());
        }
    }

    /**
     * Applies the Temp rule, then the excludes, then the includes, and only then copies; a
     * filtered file returns true and is not counted.
     */
    public static boolean onFileSave(File in, File out, boolean _bForce, boolean _bExcludes, String _sExcludes,
            boolean _bIncludes, String _sIncludes)
    {
        boolean bOK = true;
        if(CL_Save.STOP)
            return false;
        try
        {
            if(out.getCanonicalPath().replace("\\", "/").toLowerCase().startsWith((new File("./Temp")).getCanonicalPath().replace("\\", "/").toLowerCase()) && in.getCanonicalPath().replace("\\", "/").toLowerCase().startsWith((new File("./Temp")).getCanonicalPath().replace("\\", "/").toLowerCase()))
                return true;
        }
        catch(IOException e) { }
        // Excludes test the end of the file name: ".tmp" matches "a.TMP"; an empty entry matches
        // nothing.
        if(_bExcludes)
        {
            String s[] = _sExcludes.split(";");
            for(int i = 0; i < s.length; i++)
                if(s[i].length() > 0 && in.getName().toLowerCase().endsWith(s[i].toLowerCase()))
                    return true;

        }
        // Includes test the end of the whole path, so an entry can hold a folder part, such as
        // "docs\\a.txt" on Windows.
        if(_bIncludes)
        {
            boolean bInclude = false;
            String s[] = _sIncludes.split(";");
            for(int i = 0; i < s.length; i++)
                if(in.getPath().toLowerCase().endsWith(s[i].toLowerCase()))
                    bInclude = true;

            if(!bInclude)
                return true;
        }
        // The copy runs first so its result is always combined.
        bOK = copyFileSave(in, out, _bForce) && bOK;
        return bOK;
    }

}
