/*
 * Builds and drives an always-on-top Swing dialog that shows progress for a save or restore run.
 * It has a per-operation bar, an overall bar across several backups, three labels naming the
 * current files, two checkboxes read through isSwitchOffSelected and isLogOffSelected, and a stop
 * button. Callers such as CL_Restore.restoreBackup first call
 * setOperationCurrent/setOperationsMax, setMax and setMaxAll, then setCurrentAll and setCurrent,
 * which derives the overall bar from the counters those setters stored. setWorking(true, ...)
 * clears the static STOP flags of CL_Save and CL_Restore, starts a thread that copies the current
 * file names from CL_LogSave or CL_LogRestore into the labels every 100 ms, and shows the dialog.
 * setWorking(false, ...) ends that thread and hides the dialog, and the stop button logs the
 * cancel and sets both STOP flags.
 */
package Backups;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Logs.CL_LogRestore;
import Logs.CL_LogSave;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class CL_ProgressDialog implements CL_Constants 
{	
	private CL_Controller m_controller 		= null;
	private JDialog dialog 						= null;

	private JProgressBar pb 					= null;
	private JProgressBar pbAll					= null;
	/**
	 * Zero-based index of the backup being processed; setCurrent multiplies it by 100 to place the
	 * overall bar.
	 */
	private int m_iCurrentAll					= 0;
	/**
	 * Number of backups in the whole run; the overall bar's maximum is this times 100, so each
	 * backup owns 100 units.
	 */
	private int m_iMaxAll 						= 0;
	private JButton m_btnStop 					= null;
	
	/**
	 * One-based index of the operation inside the current backup (setCurrent subtracts 1 from it);
	 * it is only used while iOperationsMax is above 0.
	 */
	private int iOperationCurrent				= 0;
	private int iOperationsMax					= 0;
	
	/**
	 * Chooses between the save and restore texts, the log writer and the source of the file names;
	 * set by setWorking.
	 */
	private boolean m_isSave					= true;
	
	private JCheckBox m_chkSwitchOff			= null;
	private JCheckBox m_chkLogOff				= null;
	
	private JLabel m_lblCurrentFileSource		= null;
	private JLabel m_lblCurrentFileDestination	= null;
	private JLabel m_lblCurrentFileCible		= null;
	
	/**
	 * Loop flag of CurrentLabelThread; it is volatile because the caller of setWorking writes it
	 * while that thread reads it.
	 */
	private volatile boolean m_isAlive			= false;
	
	public CL_ProgressDialog(CL_Controller _controller)
	{
		dialog 			= new JDialog();
		dialog.setTitle("EasyBackup");
		// Closing the window only hides it, so the same dialog and its components are reused for
		// later runs.
		dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		dialog.setAlwaysOnTop(true);
		
		m_controller 	= _controller;
		
		JPanel pnlC = new JPanel();
		JPanel pnl = new JPanel();
		pnl.setLayout(new GridBagLayout());
        // Column 0 holds the row icons, both bars span columns 1 and 2, and each file-name row
        // puts an arrow icon in column 1 and its text in column 2.
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.NONE;
        c.anchor=GridBagConstraints.WEST;
		
		// Label Top 1
		c.gridx = 0;
		c.gridy = 0;
        c.gridwidth=1;
		JLabel lblOne = null;
		pnl.add(lblOne=new JLabel(""),c);
		lblOne.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/one.png"));
		
        // Progress Bar 1...
		pb 	= new JProgressBar(0,100);
		pb.setPreferredSize(new Dimension(420, 20));
		pb.setBorderPainted(true);
		pb.setStringPainted(true); // To display a string in the progress bar...
		pb.setValue(0);
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 2;
		pnl.add(pb,c);
		
		
		//..................
		// Current file...
		//..................
		{
			// Label Top 2
			c.gridx = 1;
			c.gridy = 1;
	        c.gridwidth=1;
			JLabel lblCurrentFileSource = null;
			pnl.add(lblCurrentFileSource=new JLabel(""),c);
			lblCurrentFileSource.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/right.png"));
			c.gridx = 2;
			c.gridy = 1;
			c.gridwidth = 1;
			m_lblCurrentFileSource = CL_AWT.createLabel10("...");
			pnl.add(m_lblCurrentFileSource, c);
			
			//..........................
			// Current file destination...
			//..........................
			{
				c.gridx = 1;
				c.gridy = 2;
		        c.gridwidth=1;
				JLabel lblCurrentFileDestination=null;
				pnl.add(lblCurrentFileDestination=new JLabel(""),c);
				lblCurrentFileDestination.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/right.png"));
				c.gridx = 2;
				c.gridy = 2;
				c.gridwidth = 1;
				m_lblCurrentFileDestination = CL_AWT.createLabel10("...");
				pnl.add(m_lblCurrentFileDestination, c);
			}
		}
		
		
		// Label Top 3
		c.gridx = 0;
		c.gridy = 3;
        c.gridwidth=1;
		pnl.add(new JLabel(" "),c);

		
		// Label Top 4
		c.gridx = 0;
		c.gridy = 4;
        c.gridwidth=1;
		JLabel lblAll=null;
		pnl.add(lblAll=new JLabel(""),c);
		lblAll.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/all.png"));
		
        // Progress Bar 2    
		pbAll 	= new JProgressBar(0,100);
		pbAll.setPreferredSize(new Dimension(420, 20));
		pbAll.setBorderPainted(true);
		pbAll.setStringPainted(true); // To display a string in the progress bar...
		pbAll.setValue(0);
		pbAll.setForeground(Color.MAGENTA);
		
		c.gridx = 1;
		c.gridy = 4;
		c.gridwidth = 2;
		pnl.add(pbAll,c);

		
		//-----------------------
		// Current file cible...
		//-----------------------
		 // Label Top 5
		c.gridx = 1;
		c.gridy = 5;
        c.gridwidth = 1;
		JLabel lblCurrentFileCible=null;
		pnl.add(lblCurrentFileCible=new JLabel(""),c);
		lblCurrentFileCible.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/right.png"));
		c.gridx = 2;
		c.gridy = 5;
		c.gridwidth = 1;
		m_lblCurrentFileCible = CL_AWT.createLabel14("...");
		pnl.add(m_lblCurrentFileCible, c);
		m_lblCurrentFileCible.setForeground(Color.MAGENTA);
		
		
		// Label Top 6
		c.gridx = 0;
		c.gridy = 6;
        c.gridwidth=1;
		pnl.add(new JLabel(" "),c);
		
		// Label Top 7
		c.gridx = 0;
		c.gridy = 7;
        c.gridwidth=3;
		pnl.add(m_chkLogOff=CL_AWT.createCheckBox(CL_Translations.translateByID(107, CL_Application.m_sLang)),c);
		m_chkLogOff.setFont(FONT_ARIAL_BOLD_13);
		m_chkLogOff.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e) 
			{
				if(m_chkSwitchOff.isSelected())
				{
					m_chkSwitchOff.setSelected(false);
				}
			}
		});
		m_chkLogOff.setSelected(false);

		// Label Top 8
		c.gridx = 0;
		c.gridy = 8;
        c.gridwidth=3;
		pnl.add(m_chkSwitchOff=CL_AWT.createCheckBox(CL_Translations.translateByID(106, CL_Application.m_sLang)),c);
		m_chkSwitchOff.setFont(FONT_ARIAL_BOLD_13);
		m_chkSwitchOff.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e) 
			{
				if(m_chkLogOff.isSelected())
				{
					m_chkLogOff.setSelected(false);
				}
			}
		});
		m_chkSwitchOff.setSelected(false);
		
		
		pnlC.add(pnl);
		

		// button...
		c.gridx = 2;
		c.gridy = 0;
		c.gridwidth = 1;
	    c.gridheight = 7;
		m_btnStop = new JButton("");
		m_btnStop.setIcon(new ImageIcon(CL_Path.getDefault() + "Images/" + "cancel.png"));
		m_btnStop.setPreferredSize(new Dimension(75, 175));
		m_btnStop.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent arg0) 
			{	
				// The cancel line goes to the log of whichever kind of run setWorking last
				// recorded.
				if(m_isSave)
				{
					CL_LogSave.write(">>>>>>>>>>>>> " + CL_Translations.translateByID(138, CL_Application.m_sLang), "", "", "");
				}
				else
				{
					CL_LogRestore.write(">>>>>>>>>>>>> " + CL_Translations.translateByID(138, CL_Application.m_sLang), "", "", "");
				}
				// Both flags are set whatever kind of run is active; CL_Restore.restoreBackup
				// reads its flag at the start of each backup and returns ISFAIL when it is set.
				CL_Save.STOP = true;
				CL_Restore.STOP = true;
				
				if(dialog.isVisible())
				{
					dialog.setVisible(false);
				}
			}
		});
		pnlC.add(m_btnStop, c);
		
		dialog.getContentPane().add(pnlC);
		dialog.pack();
		
		dialog.setResizable(false);

		// To positionate JDialog bottom right screen...
		dialog.setLocation(new Point((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth()-dialog.getWidth()),
				(int)(Toolkit.getDefaultToolkit().getScreenSize().getHeight()-dialog.getHeight()-40)));
	}
	
	
	// #####################################
	// Reset ProgressBar...
	// #####################################
	public void reset()
	{
		// A maximum of 0 leaves the bar empty until setMax gives it a range again.
		pb.setValue(0);
		pb.setMaximum(0);
	}
	
	// #####################################
	// Reset ProgressBar All...
	// #####################################
	public void resetAll()
	{
		pbAll.setValue(0);
		pbAll.setMaximum(0);
	}
	
	// #####################################
	// Set Working (Run)...
	// #####################################
	public void setWorking(boolean _b, boolean _isSave)
	{	
		m_isSave = _isSave;
		
		if(_b)
		{	
			// Starting a run clears any stop flags left by an earlier cancel; otherwise the next
			// restoreBackup would return ISFAIL at once.
			CL_Save.STOP 		= false;
			CL_Restore.STOP 	= false;
			
			// To start CurrentLabelThread... The flag is set here, so a stop that comes before the
			// thread runs still ends it.
			if(m_isAlive==false)
			{
				m_isAlive = true;
				new CurrentLabelThread().start();
			}
			
			// The bars are cleared only when the dialog is hidden, so a repeated setWorking(true)
			// during a run that already shows the dialog keeps the current progress.
			if(dialog.isVisible()==false)
			{	
				reset();
				resetAll();
				try
				{
					Thread.sleep(250);
				}
				catch(Exception e)
				{}
				
				// The dialog appears only when the backups window reports that progress should be
				// viewed; the label thread runs either way.
				if(m_controller.getBackupsDlg().isViewProgress())
				{
					dialog.setVisible(true);	
				}
			}
		}
		else
		{
			// Clearing the flag makes CurrentLabelThread leave its loop within about 100 ms; the
			// next setWorking(true) then starts a new thread.
			m_isAlive = false;
			
			if(dialog.isVisible())
			{
				try
				{
					Thread.sleep(250);
				}
				catch(Exception e)
				{}
				
				dialog.setVisible(false);
				reset();
				resetAll();
			}
		}
	}
	
	// #############################
	// Set MAXIMUM ProgressBar...
	// ##############################
	public void setMax(int _iMax)
	{
		// setCurrent prints the raw value followed by %, so the text is a true percentage only
		// when this maximum is 100, as CL_Restore sets it.
		pb.setMaximum(_iMax);
	}
	
	// #############################
	// Set CURRENT ProgressBar ALL...
	// ##############################
	public void setOperationCurrent(int _iOperationCurrent)
	{
		this.iOperationCurrent = _iOperationCurrent;
	}
	
	// #############################
	// Set OPERATION MAX ALL...
	// ##############################
	public void setOperationsMax(int _iOperationsMax)
	{
		this.iOperationsMax = _iOperationsMax;
	}
	
	
	// #############################
	// Set MAXIMUM ProgressBar ALL...
	// ##############################
	public void setMaxAll(int _iMaxAll)
	{
		this.m_iMaxAll = _iMaxAll;
		// Each backup gets 100 units, so 3 backups give a maximum of 300.
		pbAll.setMaximum(_iMaxAll*100);
		pbAll.setString("[ "+0/(m_iMaxAll)+"% ]");
	}
	
	public int getMaxAll()
	{
		return this.m_iMaxAll;
	}
	
	// #############################
	// Set CURRENT ProgressBar...
	// ##############################
	public void setCurrent(int _iCurrent)
	{
		// Sets the per-operation bar and its text, then recomputes the overall bar from
		// m_iCurrentAll, iOperationCurrent and iOperationsMax.
		if(m_isSave)
		{
			pb.setValue(_iCurrent);
			pb.setString(CL_Translations.translateByID(120, CL_Application.m_sLang)+"... "+pb.getValue()+"%");
		}
		else
		{
			pb.setValue(_iCurrent);
			pb.setString(CL_Translations.translateByID(121, CL_Application.m_sLang)+"... "+pb.getValue()+"%");
		}
		
		setCurrentAll(m_iCurrentAll);
		
		// Example: take m_iCurrentAll 1, iOperationCurrent 2, iOperationsMax 4 and pb at 50 of
		// 100. The formula gives 100 + 100/4 = 25 + (int)(25*0.5) = 12, so the value is 137. With
		// 3 backups the text then reads [ 1 / 3 - 45% ], because 137*100/300 = 45.
		if(iOperationsMax>0)
		{
			// All backups && All opérations for one backup...
			// Current Backup + current Opération * 100 + position in the current Operation...
			pbAll.setValue(100*m_iCurrentAll+(100*(iOperationCurrent-1))/iOperationsMax+(int)((100f/iOperationsMax)*(float)pb.getValue()/(float)pb.getMaximum()));
		}
		else
		{
			// With no operation count, the overall bar sits at the start of the current backup;
			// index 2 gives 200.
			pbAll.setValue((100*(m_iCurrentAll)));
		}
		
		// Guards the division that turns the overall value into a percentage, since resetAll or
		// setMaxAll(0) leaves the maximum at 0.
		if(m_iMaxAll>0 && pbAll.getMaximum()>0)
		{
			pbAll.setString("[ "+m_iCurrentAll+" / "+m_iMaxAll+" - "+(pbAll.getValue()*100/pbAll.getMaximum())+"% ]");
		}
		else
		{
			pbAll.setString("[ 0 / 0 - 0% ]");
		}
	}
	
	// ##############################################
	// Set CURRENT ProgressBar Save and Restore All...
	// ##############################################
	public void setCurrentAll(int _iCurrentAll)
	{
		this.m_iCurrentAll = _iCurrentAll;
	}
	
	public int getCurrentAll()
	{
		return this.m_iCurrentAll;
	}
	
	public void setSwitchOffVisible(boolean _bVisible, boolean _b)
	{
		m_chkSwitchOff.setSelected(_b);
		m_chkSwitchOff.setEnabled(!_b);
		m_chkLogOff.setEnabled(!_b);
		// Both checkboxes and the stop button end up enabled exactly when _bVisible is true,
		// because these calls come after the !_b ones.
		m_chkSwitchOff.setEnabled(_bVisible);
		m_chkLogOff.setEnabled(_bVisible);
		m_btnStop.setEnabled(_bVisible);
	}
	
	public void setLogOffVisible(boolean _bVisible, boolean _b)
	{
		m_chkLogOff.setSelected(_b);
		m_chkSwitchOff.setEnabled(!_b);
		m_chkLogOff.setEnabled(!_b);
		// Same ordering as setSwitchOffVisible: _bVisible decides the final enabled state of both
		// checkboxes and the stop button.
		m_chkSwitchOff.setEnabled(_bVisible);
		m_chkLogOff.setEnabled(_bVisible);
		m_btnStop.setEnabled(_bVisible);
	}
	
	public boolean isSwitchOffSelected()
	{
		return m_chkSwitchOff.isSelected();
	}
	public boolean isLogOffSelected()
	{
		return m_chkLogOff.isSelected();
	}
	
	class CurrentLabelThread extends Thread
	{
		public void run()
		{	
			// Polls instead of being notified: it copies the log classes' static current-file
			// fields every 100 ms while m_isAlive holds. A change of m_isSave mid-run switches the
			// source at the next pass.
			while(m_isAlive)
			{
				//........................
				// Current file source...
				//........................
				if(m_isSave)
				{	
					m_lblCurrentFileSource.setText(CL_LogSave.m_sCurrentFileSource);
				}
				else
				{	
					m_lblCurrentFileSource.setText(CL_LogRestore.m_sCurrentFileSource);
				}
				
				//...............................
				// Current file destination...
				//...............................
				if(m_isSave)
				{	
					m_lblCurrentFileDestination.setText(CL_LogSave.m_sCurrentFileDestination);
				}
				else
				{	
					m_lblCurrentFileDestination.setText(CL_LogRestore.m_sCurrentFileDestination);
				}
				
				//........................
				// Current file cible...
				//........................
				if(m_isSave)
				{	
					m_lblCurrentFileCible.setText(CL_LogSave.m_sCurrentFileCible);
				}
				else
				{	
					m_lblCurrentFileCible.setText(CL_LogRestore.m_sCurrentFileCible);
				}
				
				try
				{
					Thread.sleep(100);
				}
				catch(Exception e)
				{}
			}	
		}
	}
}
