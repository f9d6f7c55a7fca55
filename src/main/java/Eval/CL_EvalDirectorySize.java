package Eval;

import java.io.File;

/**
 * 
 * The class <b>CL_EvalDirectorySize</b> evaluate the size of a directory
 * by taking into account exclusions and inclusions.
 */
public class CL_EvalDirectorySize
{
	/**
	 * Evaluate the directory size.
	 * @param _d						(File)		File.
	 * @param _bExcludes				(boolean)	Activate the exclusions.
	 * @param _sExcludes				(String)	Extensions of the files excluded.
	 * @param _bIncludes				(boolean)	Activate the inclusions.
	 * @param _sIncludes				(String)	Extensions of the files included.
	 * @param _bExcludesDossier			(boolean)	Activate the directories exclusions.
	 * @param _sExcludesDossier			(String)	Directories excluded.
	 * @param _bIncludesDossier			(boolean)	Activate the directories inclusions.
	 * @param _sIncludesDossier			(String)	Directories included.
	 * @return							(long)		Size.
	 */
	public static long evalSize(File _d, boolean _bExcludes, String _sExcludes, boolean _bIncludes, String _sIncludes,
			boolean _bExcludesDossier, String _sExcludesDossier, boolean _bIncludesDossier, String _sIncludesDossier)
	{
		long	lSize	= 0;

		// Directory rules are checked on the directory itself, including _d. A match returns 0 and
		// skips its whole subtree.
		if (_d.isDirectory())
		{
			if (_bExcludesDossier)
			{
				// Declare the array for excluded directory names
				String[] s = _sExcludesDossier.split(";");
				for (int i = 0; i < s.length; i++)
				{
					// Names are compared whole and case-insensitively, so "Temp" matches "temp"
					// but not "temp2".
					if (_d.getName().toLowerCase().equals(s[i].toLowerCase()))
					{
						return 0;
					}
				}
			}

			// With inclusion on, every directory visited, starting with _d, must be listed, or its
			// subtree counts 0.
			if (_bIncludesDossier)
			{
				// Declare the array for included directory names
				boolean bIncludeDossier = false;
				String[] s = _sIncludesDossier.split(";");
				for (int i = 0; i < s.length; i++)
				{
					if (_d.getName().toLowerCase().equals(s[i].toLowerCase()))
					{
						bIncludeDossier = true;
					}
				}

				if (! bIncludeDossier)
				{
					return 0;
				}
			}

			File[] childs = _d.listFiles();

			// listFiles gives null when the directory cannot be read, and the directory then
			// counts 0.
			if (childs != null)
			{
				for (int i = 0; i < childs.length; i++)
				{
					// Hidden children are skipped entirely, and hidden directories are skipped
					// along with their contents.
					if (! childs[i].isHidden())
					{
						lSize = lSize + evalSize(childs[i], _bExcludes, _sExcludes, _bIncludes, _sIncludes, _bExcludesDossier, _sExcludesDossier,
								_bIncludesDossier, _sIncludesDossier);
					}
				}
			}

			return lSize;
		}

		lSize = onFileSize(_d, _bExcludes, _sExcludes, _bIncludes, _sIncludes);

		return lSize;
	}

	/**
	 * Evaluation of the file size.
	 * @param _d				(File)		File.
	 * @param _bExcludes		(boolean)	Activate the exclusions files.
	 * @param _sExcludes		(String)	Extensions of the files excluded.
	 * @param _bIncludes		(boolean)	Activate the inclusions files.
	 * @param _sIncludes		(String)	Extensions of the files included.
	 * @return					(long)		Size, 0 if the file is hidden or filtered out.
	 */
	public static long onFileSize(File _d, boolean _bExcludes, String _sExcludes, boolean _bIncludes, String _sIncludes)
	{
		if (_d.isHidden())
		{
			return 0;
		}

		// Excludes
		if (_bExcludes)
		{
			// Declare the array for exclude extensions
			String[] s = _sExcludes.split(";");

			// Exclusions are checked before inclusions, so a file matching both lists counts 0.
			for (int i = 0; i < s.length; i++)
			{
				// Extensions match the end of the full path, case-insensitively, so ".log" matches
				// "C:\data\A.LOG".
				if (s[i].length() > 0 && _d.getPath().toLowerCase().endsWith(s[i].toLowerCase()))
				{
					return 0;
				}
			}
		}

		// Includes
		if (_bIncludes)
		{
			// Declare the array for include extensions
			boolean bInclude = false;
			String[] s1 = _sIncludes.split(";");
			for (int i = 0; i < s1.length; i++)
			{
				if (_d.getPath().toLowerCase().endsWith(s1[i].toLowerCase()))
				{
					bInclude = true;
				}
			}

			// With inclusion on, a file matching no listed extension counts 0.
			if (! bInclude)
			{
				return 0;
			}
		}

		return _d.length();
	}
}
