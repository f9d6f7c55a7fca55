/*
 * Reports save progress once per second as a percentage in the controller's icon text and progress
 * dialog. The constructor counts the source files through CL_FileSaveCount.countAll with the
 * bean's exclusion and inclusion settings, and that count is the denominator in every mode. The
 * numerator comes from the copy, password-zip or zip counter chosen by the bean's compressed and
 * protected flags. Call startThread once, then stopThread, which blocks until run exits.
 */
package Eval;

import Application.Controller.CL_Controller;

import Backups.CL_Restore;
import Backups.CL_Save;

import Bean.CL_BeanBackup;

import Util.CL_Fcts;

import java.io.File;

/**
 * 
 * The class <b>CL_EvalZipCopySaveThread</b> evaluate the progression of zipping
 * or copying files in progress.
 */
public class CL_EvalZipCopySaveThread extends Thread
{
	/*
	 * Fields.
	 */
	private CL_Controller	m_controller	= null;
	private CL_BeanBackup	m_bb			= null;
	private String			m_sTitle		= null;
	private volatile boolean	m_isAlive		= false;
	/**
	 * Static, so shared by all instances of this class: run clears it on exit, and stopThread
	 * waits on it.
	 */
	private static volatile boolean	m_isRunning	= false;

	/**
	 * Constructor of <b>CL_EvalZipCopySaveThread</b>.
	 * @param _controller		(CL_Controller)	Controller.
	 * @param _bb				(CL_BeanBackup)	Backup bean.
	 * @param _sTitle			(String)		Title.
	 */
	public CL_EvalZipCopySaveThread(CL_Controller _controller, CL_BeanBackup _bb, String _sTitle)
	{
		this.m_controller = _controller;
		// The filtered file count of the source is requested here, before startThread is called,
		// and run later reads it from CL_FileSaveCount.m_lCount.
		CL_FileSaveCount.countAll(new File(_bb.getSource()), _bb.getSaveExcludes(), _bb.getSaveExtensions(), _bb.getSaveIncludes(),
				_bb.getSaveIncludesExtensions(), _bb.getSaveExcludesDossier(), _bb.getSaveExtensionsDossier(), _bb.getSaveIncludesDossier(),
				_bb.getSaveIncludesExtensionsDossier());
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

		// Ends when stopThread clears m_isAlive or when a save or restore stop flag is set.
		while (this.m_isAlive && ! CL_Save.STOP && ! CL_Restore.STOP)
		{
			// Plain copy only when neither compressed nor protected; protected is tested next and
			// wins over compressed, so the last branch covers compressed without protection.
			if (! (this.m_bb.getCompressed()) && ! (this.m_bb.getProtected()))
			{
				if (CL_FileSaveCount.m_lCount > 0)
				{
					this.m_controller.setIconText(this.m_sTitle + " [COPY] " + CL_Fcts.maxDigits("" + ((float)(CL_FileSaveCopy.getCount() * 100)
							/ (float)CL_FileSaveCount.m_lCount), 3) + "%");

					// Example: 50 files copied of 400 counted gives 5000 / 400 = 12.5, sent to the
					// dialog as 12.
					this.m_controller.getProgressDlg().setCurrent((int)(((float)(CL_FileSaveCopy.getCount() * 100) / (float)CL_FileSaveCount.m_lCount)));
				}
				else
				{
					this.m_controller.setIconText(this.m_sTitle + " [COPY] 0%");
					this.m_controller.getProgressDlg().setCurrent(0);
				}
			}
			else if ((this.m_bb.getProtected()))
			{
				if (CL_FileSaveCount.m_lCount > 0)
				{
					this.m_controller.setIconText(this.m_sTitle + " [ZIPc] " + CL_Fcts.maxDigits("" + ((float)(CL_FileZipWithPassword.getCount() * 100)
							/ (float)CL_FileSaveCount.m_lCount), 3) + "%");

					this.m_controller.getProgressDlg().setCurrent((int)(((float)(CL_FileZipWithPassword.getCount() * 100) / (float)CL_FileSaveCount.m_lCount)));
				}
				else
				{
					this.m_controller.setIconText(this.m_sTitle + " [ZIPc] 0%");
					this.m_controller.getProgressDlg().setCurrent(0);
				}
			}
			else
			{
				if (CL_FileSaveCount.m_lCount > 0)
				{
					this.m_controller.setIconText(this.m_sTitle + " [ZIP] " + CL_Fcts.maxDigits("" + ((float)(CL_FileZip.getCount() * 100) / (float)CL_FileSaveCount.m_lCount), 3) + "%");

					this.m_controller.getProgressDlg().setCurrent((int)(((float)(CL_FileZip.getCount() * 100) / (float)CL_FileSaveCount.m_lCount)));
				}
				else
				{
					this.m_controller.setIconText(this.m_sTitle + " [ZIP] 0%");
					this.m_controller.getProgressDlg().setCurrent(0);
				}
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

		// Polls every 250 ms on the calling thread until run has finished its current update and
		// exited.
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
