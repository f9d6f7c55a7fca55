package Eval;

import Application.Controller.CL_Controller;

import Backups.CL_Restore;
import Backups.CL_Save;

import Bean.CL_BeanBackup;

import Util.CL_Fcts;

import java.io.File;

/**
 * 
 * The class <b>CL_EvalDeleteThread</b> evaluate the progression of deleting
 * files and directories in progress.
 */
public class CL_EvalDeleteThread extends Thread
{
	/*
	 * Fields.
	 */
	private CL_Controller	m_controller	= null;
	private volatile boolean	m_isAlive		= false;
	private static volatile boolean	m_isRunning	= false;
	private String			m_sTitle		= null;

	/**
	 * Constructor of <b>CL_EvalDeleteThread</b> class.
	 * @param _controller		(CL_Controller)		Controller.
	 * @param _bb				(CL_BeanBackup)		Backup bean.
	 * @param _sTitle			(String)			Title.
	 */
	public CL_EvalDeleteThread(CL_Controller _controller, CL_BeanBackup _bb, String _sTitle)
	{
		this.m_controller = _controller;
		// Counts the copy at destination/name using the backup's save filters. This total is the
		// denominator for every delete percentage below.
		CL_FileSaveCount.countAll(new File(_bb.getDestination() + File.separator + _bb.getName()), _bb.getSaveExcludes(),
				_bb.getSaveExtensions(), _bb.getSaveIncludes(), _bb.getSaveIncludesExtensions(), _bb.getSaveExcludesDossier(),
				_bb.getSaveExtensionsDossier(), _bb.getSaveIncludesDossier(), _bb.getSaveIncludesExtensionsDossier());
		this.m_sTitle = _sTitle;
	}

	/**
	 * Run thread.
	 */
	@Override
	@SuppressWarnings("static-access")
	public void run()
	{

		// Ends when stopThread clears m_isAlive or a save or restore is stopped.
		while (this.m_isAlive && ! CL_Save.STOP && ! CL_Restore.STOP)
		{
			// A zero total shows 0% instead of dividing by zero.
			if (CL_FileSaveCount.m_lCount > 0)
			{
				this.m_controller.setIconText(this.m_sTitle + " [DELETE] " + CL_Fcts.maxDigits("" + ((float)(CL_FileDelete.getCount() * 100)
						/ (float)CL_FileSaveCount.m_lCount), 3) + "%");

				// The bar gets the percentage truncated, so 199 of 200 shows 99, not 100.
				this.m_controller.getProgressDlg().setCurrent((int)(((float)(CL_FileDelete.getCount() * 100)
						/ (float)CL_FileSaveCount.m_lCount)));
			}
			else
			{
				this.m_controller.setIconText(this.m_sTitle + " [DELETE] 0%");
				this.m_controller.getProgressDlg().setCurrent(0);
			}

			try
			{
				sleep(1000);
			}
			catch (InterruptedException e)
			{
			}
		}

		this.m_isRunning = false;
	}

	/**
	 * Start thread.
	 */
	public void startThread()
	{
		if (! this.m_isAlive)
		{
			// Set before the thread starts, so a stopThread called before run begins still ends it.
			this.m_isRunning = true;
			this.m_isAlive = true;
			start();
		}
	}

	/**
	 * Stop thread.
	 */
	public void stopThread()
	{
		this.m_isAlive = false;

		// Blocks until run has cleared m_isRunning. That field is static, so it is shared by every
		// instance of this class.
		while (this.m_isRunning)
		{
			try
			{
				sleep(250);
			}
			catch (InterruptedException e)
			{
			}
		}
	}
}
