/*
 * Plain record whose accessor pairs define the stored form: CL_Backups finds by introspection
 * every property with both a getter and a setter and writes each as an attribute named after the
 * accessor, so getLevelCompression becomes "levelCompression". Reading converts the attribute text
 * by the setter's type, int, long or boolean, and passes the raw text to any other type. An
 * attribute absent from the element leaves the field at the default set here. CL_Logs stores its
 * snapshots through the same code, so LOGS.XML carries every field too.
 */
package Bean;

/**
 * One backup record, as kept in BACKUPS.XML and, one snapshot a run, in the history.
 * Status fields: "0" never run, "1" ok, "2" running, "3" failed; a date "" means never.
 */
public class CL_BeanBackup {

	/**
	 * Stays 0 until CL_Backups.addRecord gives the largest stored id plus one, so the first record
	 * of an empty file gets 1; updateRecord, deleteById and updateSelectedByID match on this value
	 * alone, so two records sharing an id are both replaced or both removed, while getById returns
	 * the first.
	 */
	private int	m_iId	= 0;
	private String	m_sName	= "";
	private String	m_sDesignation	= "";
	/**
	 * Same text as the default group of CL_Backups, which selectAllDistinctGroups lists first even
	 * when no record uses it; selectAllByGroup compares with equals, so case and spaces count.
	 */
	private String	m_sGroup	= "*";
	private String	m_sSource	= "";
	private String	m_sDestination	= "";
	/**
	 * The tick: countSelected counts these, and updateSelectedByID writes the file only when the
	 * stored value differs from the new one.
	 */
	private boolean	m_bSelected	= false;
	private boolean	m_bCompressed	= false;
	private boolean	m_bProtected	= false;
	/**
	 * Read with Integer.valueOf: an attribute that is not a whole number throws
	 * NumberFormatException, which CL_Backups.read turns into an IOException, so selectAll returns
	 * an empty list for the whole file, not only for this record.
	 */
	private int	m_iLevelCompression	= 0;
	private int	m_iEncoding	= 0;
	private String	m_sPassword	= "";
	private String	m_sCompressionExtension	= ".zip";
	/**
	 * Booleans are read with Boolean.valueOf, which never fails: only "true", in any case, gives
	 * true, so a misspelt value loads as false.
	 */
	private boolean	m_bSaveOverwriteFiles	= false;
	private boolean	m_bSaveEmptyDirectory	= false;
	private boolean	m_bSaveSubDirectories	= false;
	private boolean	m_bSaveExcludes	= false;
	private String	m_sSaveExtensions	= "";
	private boolean	m_bSaveIncludes	= false;
	private String	m_sSaveIncludesExtensions	= "";
	private boolean	m_bSaveExcludesDossier	= false;
	private String	m_sSaveExtensionsDossier	= "";
	private boolean	m_bSaveIncludesDossier	= false;
	private String	m_sSaveIncludesExtensionsDossier	= "";
	private boolean	m_bRestoreOverwriteFiles	= false;
	private boolean	m_bDeleteEmptyDirectories	= false;
	private boolean	m_bDeleteOldFiles	= false;
	/**
	 * Read with Long.valueOf, so a value beyond the int range, such as 5000000000, still loads.
	 */
	private long	m_lLength	= 0;
	private long	m_lTime	= 0;
	/**
	 * A record without these attributes keeps "0" and "" from here, so it loads as never run.
	 */
	private String	m_sSaveFailLastExecution	= "0";
	private String	m_sSaveDateLastExecution	= "";
	private String	m_sReplaceFailLastExecution	= "0";
	private String	m_sReplaceDateLastExecution	= "";
	private String	m_sRestoreFailLastExecution	= "0";
	private String	m_sRestoreDateLastExecution	= "";

	/**
	 * Each pair below is one attribute; both methods must exist with the field's type, or
	 * properties() skips the field and it is neither written nor read.
	 */
	public int getId() { return m_iId; }
	public void setId(int _iId) { m_iId = _iId; }
	public String getName() { return m_sName; }
	public void setName(String _sName) { m_sName = _sName; }
	public String getDesignation() { return m_sDesignation; }
	public void setDesignation(String _sDesignation) { m_sDesignation = _sDesignation; }
	public String getGroup() { return m_sGroup; }
	public void setGroup(String _sGroup) { m_sGroup = _sGroup; }
	public String getSource() { return m_sSource; }
	public void setSource(String _sSource) { m_sSource = _sSource; }
	public String getDestination() { return m_sDestination; }
	public void setDestination(String _sDestination) { m_sDestination = _sDestination; }
	/**
	 * Boolean getters are named get rather than is; Introspector accepts both forms, and the
	 * attribute is "selected" either way.
	 */
	public boolean getSelected() { return m_bSelected; }
	public void setSelected(boolean _bSelected) { m_bSelected = _bSelected; }
	public boolean getCompressed() { return m_bCompressed; }
	public void setCompressed(boolean _bCompressed) { m_bCompressed = _bCompressed; }
	public boolean getProtected() { return m_bProtected; }
	public void setProtected(boolean _bProtected) { m_bProtected = _bProtected; }
	public int getLevelCompression() { return m_iLevelCompression; }
	public void setLevelCompression(int _iLevelCompression) { m_iLevelCompression = _iLevelCompression; }
	public int getEncoding() { return m_iEncoding; }
	public void setEncoding(int _iEncoding) { m_iEncoding = _iEncoding; }
	public String getPassword() { return m_sPassword; }
	public void setPassword(String _sPassword) { m_sPassword = _sPassword; }
	public String getCompressionExtension() { return m_sCompressionExtension; }
	public void setCompressionExtension(String _sCompressionExtension) { m_sCompressionExtension = _sCompressionExtension; }
	public boolean getSaveOverwriteFiles() { return m_bSaveOverwriteFiles; }
	public void setSaveOverwriteFiles(boolean _bSaveOverwriteFiles) { m_bSaveOverwriteFiles = _bSaveOverwriteFiles; }
	public boolean getSaveEmptyDirectory() { return m_bSaveEmptyDirectory; }
	public void setSaveEmptyDirectory(boolean _bSaveEmptyDirectory) { m_bSaveEmptyDirectory = _bSaveEmptyDirectory; }
	public boolean getSaveSubDirectories() { return m_bSaveSubDirectories; }
	public void setSaveSubDirectories(boolean _bSaveSubDirectories) { m_bSaveSubDirectories = _bSaveSubDirectories; }
	public boolean getSaveExcludes() { return m_bSaveExcludes; }
	public void setSaveExcludes(boolean _bSaveExcludes) { m_bSaveExcludes = _bSaveExcludes; }
	public String getSaveExtensions() { return m_sSaveExtensions; }
	public void setSaveExtensions(String _sSaveExtensions) { m_sSaveExtensions = _sSaveExtensions; }
	public boolean getSaveIncludes() { return m_bSaveIncludes; }
	public void setSaveIncludes(boolean _bSaveIncludes) { m_bSaveIncludes = _bSaveIncludes; }
	public String getSaveIncludesExtensions() { return m_sSaveIncludesExtensions; }
	public void setSaveIncludesExtensions(String _sSaveIncludesExtensions) { m_sSaveIncludesExtensions = _sSaveIncludesExtensions; }
	public boolean getSaveExcludesDossier() { return m_bSaveExcludesDossier; }
	public void setSaveExcludesDossier(boolean _bSaveExcludesDossier) { m_bSaveExcludesDossier = _bSaveExcludesDossier; }
	public String getSaveExtensionsDossier() { return m_sSaveExtensionsDossier; }
	public void setSaveExtensionsDossier(String _sSaveExtensionsDossier) { m_sSaveExtensionsDossier = _sSaveExtensionsDossier; }
	public boolean getSaveIncludesDossier() { return m_bSaveIncludesDossier; }
	public void setSaveIncludesDossier(boolean _bSaveIncludesDossier) { m_bSaveIncludesDossier = _bSaveIncludesDossier; }
	public String getSaveIncludesExtensionsDossier() { return m_sSaveIncludesExtensionsDossier; }
	public void setSaveIncludesExtensionsDossier(String _sSaveIncludesExtensionsDossier) { m_sSaveIncludesExtensionsDossier = _sSaveIncludesExtensionsDossier; }
	public boolean getRestoreOverwriteFiles() { return m_bRestoreOverwriteFiles; }
	public void setRestoreOverwriteFiles(boolean _bRestoreOverwriteFiles) { m_bRestoreOverwriteFiles = _bRestoreOverwriteFiles; }
	public boolean getDeleteEmptyDirectories() { return m_bDeleteEmptyDirectories; }
	public void setDeleteEmptyDirectories(boolean _bDeleteEmptyDirectories) { m_bDeleteEmptyDirectories = _bDeleteEmptyDirectories; }
	public boolean getDeleteOldFiles() { return m_bDeleteOldFiles; }
	public void setDeleteOldFiles(boolean _bDeleteOldFiles) { m_bDeleteOldFiles = _bDeleteOldFiles; }
	public long getLength() { return m_lLength; }
	public void setLength(long _lLength) { m_lLength = _lLength; }
	public long getTime() { return m_lTime; }
	public void setTime(long _lTime) { m_lTime = _lTime; }
	public String getSaveFailLastExecution() { return m_sSaveFailLastExecution; }
	public void setSaveFailLastExecution(String _sSaveFailLastExecution) { m_sSaveFailLastExecution = _sSaveFailLastExecution; }
	public String getSaveDateLastExecution() { return m_sSaveDateLastExecution; }
	public void setSaveDateLastExecution(String _sSaveDateLastExecution) { m_sSaveDateLastExecution = _sSaveDateLastExecution; }
	public String getReplaceFailLastExecution() { return m_sReplaceFailLastExecution; }
	public void setReplaceFailLastExecution(String _sReplaceFailLastExecution) { m_sReplaceFailLastExecution = _sReplaceFailLastExecution; }
	public String getReplaceDateLastExecution() { return m_sReplaceDateLastExecution; }
	public void setReplaceDateLastExecution(String _sReplaceDateLastExecution) { m_sReplaceDateLastExecution = _sReplaceDateLastExecution; }
	public String getRestoreFailLastExecution() { return m_sRestoreFailLastExecution; }
	public void setRestoreFailLastExecution(String _sRestoreFailLastExecution) { m_sRestoreFailLastExecution = _sRestoreFailLastExecution; }
	/**
	 * Attribute names follow these accessors, so renaming one, such as to getRestoreDate, leaves
	 * the value in files written under the old name unread.
	 */
	public String getRestoreDateLastExecution() { return m_sRestoreDateLastExecution; }
	public void setRestoreDateLastExecution(String _sRestoreDateLastExecution) { m_sRestoreDateLastExecution = _sRestoreDateLastExecution; }
}
