package Eval;

import Backups.CL_Save;

import java.io.File;

/**
 * Counts files in a tree with the same filters as the copy, usually on a background thread; the
 * result is left in m_lCount.
 */
public class CL_FileSaveCount
{
    public static class countAllThread extends Thread implements Runnable
    {

        File d;
        boolean bExcludes;
        String sExcludes;
        boolean bIncludes;
        String sIncludes;
        boolean bExcludesDossier;
        String sExcludesDossier;
        boolean bIncludesDossier;
        String sIncludesDossier;

        /**
         * m_lCount is written once, when the whole walk ends; earlier reads see the old value.
         */
        public void run()
        {
            CL_FileSaveCount.m_lCount = CL_FileSaveCount.countFromRoot(d, bExcludes, sExcludes, bIncludes, sIncludes, bExcludesDossier, sExcludesDossier, bIncludesDossier, sIncludesDossier);
        }

        public countAllThread(File _d, boolean _bExcludes, String _sExcludes, boolean _bIncludes,
                String _sIncludes, boolean _bExcludesDossier, String _sExcludesDossier,
                boolean _bIncludesDossier, String _sIncludesDossier)
        {
            d = _d;
            bExcludes = _bExcludes;
            sExcludes = _sExcludes;
            bIncludes = _bIncludes;
            sIncludes = _sIncludes;
            bExcludesDossier = _bExcludesDossier;
            sExcludesDossier = _sExcludesDossier;
            bIncludesDossier = _bIncludesDossier;
            sIncludesDossier = _sIncludesDossier;
        }
    }

    public static class countThread extends Thread implements Runnable
    {

        File d;

        public void run()
        {
            CL_FileSaveCount.m_lCount = CL_FileSaveCount.count(d);
        }

        public countThread(File _d)
        {
            d = _d;
        }
    }


    /**
     * Shared by both worker threads; a new count overwrites the last one.
     */
    public static volatile long m_lCount = 0L;

    /**
     * Reset first, so a reader sees 0 until the new total is ready.
     */
    public static void countAll(File _d)
    {
        m_lCount = 0L;
        new countThread(_d).start();
    }

    /**
     * No reset here, so the previous total stays readable until this walk finishes.
     */
    public static void countAll(File _d, boolean _bExcludes, String _sExcludes, boolean _bIncludes, String _sIncludes,
            boolean _bExcludesDossier, String _sExcludesDossier, boolean _bIncludesDossier, String _sIncludesDossier)
    {
        new countAllThread(_d, _bExcludes, _sExcludes, _bIncludes, _sIncludes, _bExcludesDossier, _sExcludesDossier, _bIncludesDossier, _sIncludesDossier).start();
    }

    /**
     * Unfiltered count; children go through the filtered count with every flag off, so only hidden
     * entries are left out.
     */
    public static long count(File _d)
    {
        long c = 0L;
        if(CL_Save.STOP)
            return 0L;
        if(_d.isDirectory())
        {
            File childs[] = _d.listFiles();
            if(childs != null)
            {
                for(int i = 0; i < childs.length; i++)
                    if(!childs[i].isHidden())
                        c += count(childs[i], false, "", false, "", false, "", false, "");

                return c;
            } else
            {
                return c;
            }
        } else
        {
            // A file passed directly counts as 1 even if hidden; the hidden check applies only to
            // entries found in a listing.
            return 1L;
        }
    }

    /**
     * The starting folder is never tested against folder filters; only what lies below it is.
     */
    public static long countFromRoot(File _d, boolean _bExcludes, String _sExcludes, boolean _bIncludes, String _sIncludes,
            boolean _bExcludesDossier, String _sExcludesDossier, boolean _bIncludesDossier, String _sIncludesDossier)
    {
        long c = 0L;
        if(CL_Save.STOP)
            return 0L;
        if(_d.isDirectory())
        {
            File childs[] = _d.listFiles();
            if(childs != null)
            {
                for(int i = 0; i < childs.length; i++)
                    if(!childs[i].isHidden())
                        c += count(childs[i], _bExcludes, _sExcludes, _bIncludes, _sIncludes, _bExcludesDossier, _sExcludesDossier, _bIncludesDossier, _sIncludesDossier);

                return c;
            } else
            {
                return c;
            }
        } else
        {
            c += onFileCount(_d, _bExcludes, _sExcludes, _bIncludes, _sIncludes);
            return c;
        }
    }

    /**
     * Uses the same folder rules as copyDirectorySave, so the count matches the number of files
     * the copy visits.
     */
    public static long count(File _d, boolean _bExcludes, String _sExcludes, boolean _bIncludes, String _sIncludes,
            boolean _bExcludesDossier, String _sExcludesDossier, boolean _bIncludesDossier, String _sIncludesDossier)
    {
        long c = 0L;
        if(CL_Save.STOP)
            return 0L;
        if(_d.isDirectory())
        {
            if(_bExcludesDossier)
            {
                String s[] = _sExcludesDossier.split(";");
                for(int i = 0; i < s.length; i++)
                    if(_d.getName().toLowerCase().equals(s[i].toLowerCase()))
                        return 0L;

            }
            boolean bIncludeDossier = false;
            if(_bIncludesDossier)
            {
                String s[] = _sIncludesDossier.split(";");
                for(int i = 0; i < s.length; i++)
                    if(_d.getName().toLowerCase().equals(s[i].toLowerCase()))
                        bIncludeDossier = true;

                if(!bIncludeDossier)
                    return 0L;
            }
            File childs[] = _d.listFiles();
            if(childs != null)
            {
                // After an include match, children get the include flag off, so the whole subtree
                // is counted.
                for(int i = 0; i < childs.length; i++)
                    if(!childs[i].isHidden())
                        if(bIncludeDossier)
                            c += count(childs[i], _bExcludes, _sExcludes, _bIncludes, _sIncludes, _bExcludesDossier, _sExcludesDossier, false, _sIncludesDossier);
                        else
                            c += count(childs[i], _bExcludes, _sExcludes, _bIncludes, _sIncludes, _bExcludesDossier, _sExcludesDossier, _bIncludesDossier, _sIncludesDossier);

                return c;
            } else
            {
                return c;
            }
        } else
        {
            c += onFileCount(_d, _bExcludes, _sExcludes, _bIncludes, _sIncludes);
            return c;
        }
    }

    /**
     * Returns 1 when the file passes the filters, else 0; a stop request also gives 0.
     */
    public static long onFileCount(File _d, boolean _bExcludes, String _sExcludes, boolean _bIncludes,
            String _sIncludes)
    {
        if(CL_Save.STOP)
            return 0L;
        if(_d.isHidden())
            return 0L;
        // Excludes test the end of the whole path here.
        if(_bExcludes)
        {
            String s[] = _sExcludes.split(";");
            for(int i = 0; i < s.length; i++)
                if(s[i].length() > 0 && _d.getPath().toLowerCase().endsWith(s[i].toLowerCase()))
                    return 0L;

        }
        if(_bIncludes)
        {
            boolean bInclude = false;
            String s1[] = _sIncludes.split(";");
            for(int i = 0; i < s1.length; i++)
                if(_d.getPath().toLowerCase().endsWith(s1[i].toLowerCase()))
                    bInclude = true;

            if(!bInclude)
                return 0L;
        }
        return 1L;
    }

}
