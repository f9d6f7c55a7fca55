/*
 * Reports unzip progress once per second as a percentage in the controller's icon text and
 * progress dialog, until stopped or until a save or restore stop flag is raised. The backup bean's
 * protected flag picks which counter pair is read, CL_FileUnZipWithPassword or CL_FileUnZip. Call
 * startThread once, then stopThread, which blocks until run has finished.
 */
package Eval;

import Application.Controller.CL_Controller;

import Backups.CL_Restore;
import Backups.CL_Save;

import Bean.CL_BeanBackup;

import Util.CL_Fcts;

/**
 * 
 * The class <b>CL_EvalUnzipThread</b> evaluate the progression of
 * unzipping files in progress.
 */
public class CL_EvalUnzipThread extends Thread
{
	/*
	 * fields.
	 */
	private CL_Controller	m_controller	= null;
	private volatile boolean	m_isAlive		= false;
	/**
	 * Static, so one flag is shared by every instance of this class; run clears it on exit and
	 * stopThread waits on it.
	 */
	private static volatile boolean	m_isRunning	= false;
	private String			m_sTitle		= null;
	private CL_BeanBackup	m_bb			= null;

	/**
	 * Constructor of <b>CL_EvalUnzipThread</b> class.
	 * @param _controller		(CL_Controller)	Controller.
	 * @param _bb				(CL_BeanBackup)	Backup bean.
	 * @param _sTitle			(String)		Title.
	 */
	public CL_EvalUnzipThread(CL_Controller _controller, CL_BeanBackup _bb, String _sTitle)
	{
		this.m_controller = _controller;
		this.m_sTitle = _sTitle;
		this.m_bb = _bb;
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
			if (this.m_bb.getProtected())
			{
				// A zero size means no total is known yet, so 0% is shown instead of dividing by
				// zero.
				if (CL_FileUnZipWithPassword.getSize() > 0)
				{
					this.m_controller.setIconText(this.m_sTitle + " [UNZIPc] "
							+ CL_Fcts.maxDigits("" + ((float)(CL_FileUnZipWithPassword.getCount() * 100) / (float)CL_FileUnZipWithPassword.getSize()), 3) + "%");
					// Same ratio truncated to an int: count 37 of size 200 gives 3700 / 200 =
					// 18.5, sent as 18.
					this.m_controller.getProgressDlg().setCurrent((int)(CL_FileUnZipWithPassword.getCount() * 100.0F / CL_FileUnZipWithPassword
							.getSize()));
				}
				else
				{
					this.m_controller.setIconText(this.m_sTitle + " [UNZIPc] 0%");
					this.m_controller.getProgressDlg().setCurrent(0);
				}
			}
			else
			{
				if (CL_FileUnZip.getSize() > 0)
				{
					this.m_controller.setIconText(this.m_sTitle + " [UNZIP] " + CL_Fcts.maxDigits("" + ((float)(CL_FileUnZip.getCount() * 100) / (float)CL_FileUnZip.getSize()), 3)
							+ "%");
					this.m_controller.getProgressDlg().setCurrent((int)(CL_FileUnZip.getCount() * 100.0F / CL_FileUnZip.getSize()));
				}
				else
				{
					this.m_controller.setIconText(this.m_sTitle + " [UNZIP] 0%");
					this.m_controller.getProgressDlg().setCurrent(0);
				}
			}

			try
			{
				// An interrupt is ignored; the loop condition is simply checked again.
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

		// Polls every 250 ms on the calling thread and returns only after run leaves its loop,
		// which can take up to one second.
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
