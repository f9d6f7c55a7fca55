package Eval;

import Application.Controller.CL_Controller;

import Backups.CL_Restore;
import Backups.CL_Save;

import Bean.CL_BeanBackup;

import Util.CL_Fcts;

import java.io.File;

/**
 * 
 * The class <b>CL_EvalZipCopyRestoreThread</b> evaluate the progression of copying restored files in progress.
 */
public class CL_EvalZipCopyRestoreThread extends Thread
{
	/*
	 * Fields.
	 */
	private CL_Controller	m_controller	= null;
	private String			m_sTitle		= null;
	private volatile boolean	m_isAlive		= false;
	private static volatile boolean	m_isRunning	= false;

	/**
	 * Constructor of <b>CL_EvalZipCopyRestoreThread</b> class.
	 * @param _controller		(CL_Controller)	Controller.
	 * @param _bb				(CL_BeanBackup)	Backup bean.
	 * @param _sTitle			(String)		Title.
	 */
	public CL_EvalZipCopyRestoreThread(CL_Controller _controller, CL_BeanBackup _bb, String _sTitle)
	{
		this.m_controller = _controller;
		// The restore total is the file count under destination/name. It is counted once before
		// the thread starts, with no save filters.
		CL_FileRestoreCount.countAll(new File(_bb.getDestination() + File.separator + _bb.getName()));
		this.m_sTitle = _sTitle;
	}

	/**
	 * Run thread.
	 */
	@Override
	@SuppressWarnings("static-access")
	public void run()
	{

		while (this.m_isAlive && ! CL_Save.STOP && ! CL_Restore.STOP)
		{
			// A zero total shows 0% instead of dividing by zero.
			if (CL_FileRestoreCount.m_lCount > 0)
			{
				this.m_controller.setIconText(this.m_sTitle + " [COPY] " + CL_Fcts.maxDigits("" + ((float)(CL_FileRestoreCopy.getCount() * 100)
						/ (float)CL_FileRestoreCount.m_lCount), 3) + "%");

				// Copied count over that total, truncated for the bar: 3 of 8 gives 37.5 in the
				// text and 37 on the bar.
				this.m_controller.getProgressDlg().setCurrent((int)(((float)(CL_FileRestoreCopy.getCount() * 100)
						/ (float)CL_FileRestoreCount.m_lCount)));
			}
			else
			{
				this.m_controller.setIconText(this.m_sTitle + " [COPY] 0%");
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

		// Blocks until run clears the static m_isRunning, checking every 250 ms.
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
