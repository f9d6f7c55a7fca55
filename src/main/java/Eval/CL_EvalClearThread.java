package Eval;

import Application.Controller.CL_Controller;

import Backups.CL_Restore;
import Backups.CL_Save;

import Util.CL_Fcts;

import java.io.File;

/**
 * 
 * The class <b>CL_EvalClearThread</b> evaluate the progression of
 * clearing the previous backup directories in progress.
 */
public class CL_EvalClearThread extends Thread
{
	/*
	 * Fields.
	 */
	private CL_Controller	m_controller	= null;
	private volatile boolean	m_isAlive		= false;
	private static volatile boolean	m_isRunning	= false;
	private String			m_sTitle		= null;

	/**
	 * Constructor of <b>CL_EvalClearThread</b> class.
	 * @param _controller		(CL_Controller)	Controller.
	 * @param _d				(File)			Directory to clear.
	 * @param _sTitle			(String)		Title.
	 */
	public CL_EvalClearThread(CL_Controller _controller, File _d, String _sTitle)
	{
		this.m_controller = _controller;
		// The total is counted once here, before the thread starts. Every later percentage divides
		// CL_FileClear.getCount() by this CL_FileSaveCount.m_lCount.
		CL_FileSaveCount.countAll(_d);
		this.m_sTitle = _sTitle;
	}

	/**
	 * Run thread.
	 */
	@Override
	@SuppressWarnings("static-access")
	public void run()
	{

		// Polls once a second until stopThread clears m_isAlive or a save or restore STOP flag is
		// set.
		while (this.m_isAlive && ! CL_Save.STOP && ! CL_Restore.STOP)
		{
			if (CL_FileSaveCount.m_lCount > 0)
			{
				// Example: 30 cleared of 120 counted gives 25.0 in the text and 25 on the bar.
				this.m_controller.setIconText(this.m_sTitle + " [CLEAR] " + CL_Fcts.maxDigits("" + ((float)(CL_FileClear.getCount() * 100)
						/ (float)CL_FileSaveCount.m_lCount), 3) + "%");

				this.m_controller.getProgressDlg().setCurrent((int)(((float)(CL_FileClear.getCount() * 100)
						/ (float)CL_FileSaveCount.m_lCount)));
			}
			else
			{
				this.m_controller.setIconText(this.m_sTitle + " [CLEAR] 0%");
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

		// Waits in 250 ms steps for run to leave its loop, which can take up to its one-second
		// sleep.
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
