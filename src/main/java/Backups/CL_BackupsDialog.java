/*
 * Shows the backups of one group in a table whose check boxes, status icons and coloured dates sum
 * up each backup's last save, replace and restore, and lists log entries from CL_Logs on a second
 * tab. displayAll rebuilds the table from CL_Backups and refills the shared list al and the
 * row-to-id array m_iDatas; the cell renderers, the popup menu and the worker threads all read
 * these by table row. Popup items and buttons reach actionPerformed, which for most items stores
 * the settings through CL_Parameters, hides the dialog and starts one of the inner Thread classes.
 * These workers call CL_Save or CL_Restore, report through the controller, may shut down or log
 * off, and then rebuild the tables. The constructor restores the settings before its first
 * displayAll, and a group must be selected in the combo whenever the table is rebuilt.
 */
package Backups;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Backups;
import Application.Model.CL_Logs;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanBackup;

import Constants.CL_Constants;

import Licence.CL_RegistryUser;

import Logs.CL_LogRestore;
import Logs.CL_LogSave;

import Util.CL_AWT;
import Util.CL_Array;
import Util.CL_Dateformat;
import Util.CL_OS;
import Util.CL_Octet;
import Util.CL_OptionPane;
import Util.CL_OptionSavePane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.xml.sax.SAXException;

/**
 * Deprecation warnings are silenced for the whole class, which covers the Boolean constructor used
 * in displayAll. The dialog is its own ActionListener: actionPerformed tells the popup items and
 * the two buttons apart by comparing the event source with the fields below, so a new item needs
 * both a field and a branch there.
 */
@SuppressWarnings("deprecation")
public class CL_BackupsDialog extends JDialog implements CL_Constants, ActionListener {

	private static final long	serialVersionUID	= -7766979574375537608L;
	/**
	 * Set once in the constructor. It gives access to the progress, add and modify dialogs, to
	 * status messages and to the work icon, and the workers pass it on to CL_Save, CL_Restore and
	 * CL_OS.
	 */
	private CL_Controller		m_controller		= null;				// Controleur
	private JButton				m_btnSaveClose		= null;				// Button Save and Close
	private JButton				m_btnDeleteAllLogs	= null;				// Button Delete All Logs
	/**
	 * Holds the distinct group names loaded by refreshGroups. displayAll, the licence check,
	 * isCompleteOK, isCompleteNotOK and the group-wide workers all read its selected item as a
	 * string, so it must hold a selection when any of them runs.
	 */
	private JComboBox			m_cboGroups			= null;				// ComboBox groups
	private JScrollPane			m_scrBackup			= null;				// Table
	/**
	 * Shows the backups of the selected group. Its row order matches al and m_iDatas because
	 * displayAll fills all three in one loop.
	 */
	private JTable				m_BackupTable		= null;				// Table
	private DefaultTableModel	m_BackupModel		= null;				// Table Model
	private JScrollPane			m_scrLog			= null;				// Table
	/**
	 * Read-only list of log entries, whose rows match alLogs in the same way.
	 */
	private JTable				m_LogTable			= null;				// Table
	private DefaultTableModel	m_LogModel			= null;				// Table Model
	/**
	 * One menu serves every row: setMenusEnabled adjusts its items for the selected row just
	 * before the menu is shown.
	 */
	private JPopupMenu			m_PopupMenu			= null;				// Liste contextuelle
	private JMenuItem			m_mnuSaveAddBackup			= null;				// Item
	private JMenuItem			m_mnuSaveModifyBackup		= null;				// Item
	private JMenuItem			m_mnuSaveDeleteBackup		= null;				// Item
	private JMenuItem			m_mnuSave			= null;				// Item
	/**
	 * Enabled exactly when Save is disabled for a selected row; see setMenusEnabled.
	 */
	private JMenuItem			m_mnuForce			= null;				// Item
	private JMenuItem			m_mnuSaveSelected	= null;				// Item
	private JMenuItem			m_mnuSaveAll		= null;				// Item
	private JMenuItem			m_mnuReplace		= null;				// Item
	private JMenuItem			m_mnuReplaceSelected= null;				// Item
	private JMenuItem			m_mnuReplaceAll		= null;				// Item
	/**
	 * Its label shows the stored exception directory shortened by cut, and SaveAllException
	 * rewrites it when a new directory is chosen.
	 */
	private JMenuItem			m_mnuSaveAllException	= null;			// Item
	private JMenuItem			m_mnuRestore		= null;				// Item
	private JMenuItem			m_mnuRestoreSelected= null;				// Item
	private JMenuItem			m_mnuRestoreAll		= null;				// Item
	private JMenuItem			m_mnuDuplicate		= null;				// Item
	private JMenuItem			m_mnuBrowse			= null;				// Item
	/**
	 * The two recall boxes and their spinners drive the red backgrounds of the date columns: at
	 * paint time, a ticked row whose last save or replace is older than the spinner's number of
	 * days is marked.
	 */
	private JCheckBox			m_chkRecallSave		= null;				// CheckBox
	private JSpinner			m_spiRecallSave		= null;				// Spinner
	private JCheckBox			m_chkRecallReplace	= null;				// CheckBox
	private JSpinner			m_spiRecallReplace	= null;				// Spinner
	private JCheckBox			m_chkViewProgress	= null;				// CheckBox Progress bar
	private JCheckBox			m_chkViewNotifications= null;			// CheckBox Notifications
	/**
	 * Summary image beside the options. The check box renderer switches it to the OK, problem or
	 * not-OK icon according to the ticked rows, and showBackupsDlg resets it when the table is
	 * empty.
	 */
	private JLabel				m_lblImage			= null;				// Image
	/**
	 * Row count left by the last displayAll run; while the rows are being built it is also the
	 * write index.
	 */
	private int					m_intLine			= 0;				// Nombre de ligne
	/**
	 * Backup id for each table row, index for index: row r of the table is backup m_iDatas[r].
	 * Every action on a row goes through this array to reach CL_Backups.
	 */
	private int[]				m_iDatas			= null;				// Liste des données
	/**
	 * Eleven titles shared by both tables, one per data column: check box, name, type icon, time,
	 * size, then a date and a status icon for each of save, replace and restore. The blank and
	 * dashed titles head the icon columns.
	 */
	private String[]			m_strColumns		= {"X",
												CL_Translations.translateByID(42, CL_Application.m_sLang),"",
												CL_Translations.translateByID(43, CL_Application.m_sLang),
												CL_Translations.translateByID(44, CL_Application.m_sLang),
												CL_Translations.translateByID(59, CL_Application.m_sLang),"---",
												CL_Translations.translateByID(83, CL_Application.m_sLang),"---",
												CL_Translations.translateByID(60, CL_Application.m_sLang),"---"};		// Titres des colonnes
	/**
	 * The dialog itself, for use by the inner and anonymous classes as the parent of the message
	 * and directory dialogs.
	 */
	private CL_BackupsDialog	m_this				= null;				// This
	/**
	 * Loaded once; the check box renderer switches m_lblImage between these four icons.
	 */
	private final Icon okImg		= new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/ok.gif"));			// Icon OK
	private final Icon problemImg	= new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/problem.gif"));		// Image problemes
	private final Icon notokImg		= new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif"));		// Icon Mauvais
	private final Icon noiconImg	= new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/noicon.gif"));		// Icon neutre
	
	/**
	 * Backups of the selected group in table order. displayAll, isCompleteOK and isCompleteNotOK
	 * each replace it with a fresh list from CL_Backups; the renderer, setMenusEnabled and Force
	 * read it by row index.
	 */
	private ArrayList<CL_BeanBackup> al = null;
	/**
	 * Log entries in log-table order. displayLogsAll refills it and AttributiveCellRenderer2 reads
	 * it by row.
	 */
	private ArrayList<CL_BeanBackup> alLogs = null;
	
	/**
	 * <font color="blue"><u><b>constructeur</b></u></font><br>
	 * <code>public CL_BackupsDialog(CL_Controller _controller)</code><br>
	 */
	public CL_BackupsDialog(CL_Controller _controller) {
		// Builds the popup menu, the backup tab, the log tab and the close button, then packs the
		// dialog, reads the stored settings and fills both tables. The dialog stays hidden until
		// showBackupsDlg or a worker shows it.
		super();
		this.setFont(CL_Constants.FONT_ARIAL_PLAIN_13);
		this.setTitle(CL_Translations.translateByID(50, CL_Application.m_sLang)); 
		this.setIconImage(java.awt.Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/easybackup.gif"));
		m_controller = _controller;
		m_this = this;
		
		// Popup menu
		m_PopupMenu = new JPopupMenu();
		// Items are added in menu order, with separators between the groups. Each is created
		// through CL_AWT.createMenuItem with this dialog and is matched by source in
		// actionPerformed.
		m_PopupMenu.add(m_mnuDuplicate = CL_AWT.createMenuItem(this,CL_Translations.translateByID(101, CL_Application.m_sLang)));
		m_PopupMenu.addSeparator();
		m_PopupMenu.add(m_mnuSaveAddBackup = CL_AWT.createMenuItem(this,CL_Translations.translateByID(46, CL_Application.m_sLang)));
		m_PopupMenu.add(m_mnuSaveModifyBackup = CL_AWT.createMenuItem(this,CL_Translations.translateByID(57, CL_Application.m_sLang)));
		m_PopupMenu.add(m_mnuSaveDeleteBackup = CL_AWT.createMenuItem(this,CL_Translations.translateByID(58, CL_Application.m_sLang)));
		m_PopupMenu.addSeparator();
		m_PopupMenu.add(m_mnuBrowse = CL_AWT.createMenuItem(this,CL_Translations.translateByID(22, CL_Application.m_sLang)+"..."));
		m_PopupMenu.addSeparator();
		m_PopupMenu.add(m_mnuSave = CL_AWT.createMenuItem(this,CL_Translations.translateByID(4, CL_Application.m_sLang)));
		m_PopupMenu.add(m_mnuForce = CL_AWT.createMenuItem(this,CL_Translations.translateByID(110, CL_Application.m_sLang)));
		// The items marked (X) start workers that call the saveSelected, restoreSelected or
		// related methods for the whole group; they do not use the highlighted row.
		m_PopupMenu.add(m_mnuSaveSelected = CL_AWT.createMenuItem(this,CL_Translations.translateByID(4, CL_Application.m_sLang)+" (X)"));
		m_PopupMenu.add(m_mnuSaveAll = CL_AWT.createMenuItem(this,CL_Translations.translateByID(39, CL_Application.m_sLang)));
		m_PopupMenu.addSeparator();
		m_PopupMenu.add(m_mnuReplace = CL_AWT.createMenuItem(this,CL_Translations.translateByID(122, CL_Application.m_sLang)));
		m_PopupMenu.add(m_mnuReplaceSelected = CL_AWT.createMenuItem(this,CL_Translations.translateByID(122, CL_Application.m_sLang)+" (X)"));
		m_PopupMenu.add(m_mnuReplaceAll = CL_AWT.createMenuItem(this,CL_Translations.translateByID(124, CL_Application.m_sLang)));
		m_PopupMenu.addSeparator();
		// The label embeds the DIRECTORYEXCEPTION parameter through cut, so a path longer than 40
		// characters is shortened. The parameter must be present, because cut calls length on it.
		m_PopupMenu.add(m_mnuSaveAllException = CL_AWT.createMenuItem(this,CL_Translations.translateByID(4, CL_Application.m_sLang)+" (X)** ("+this.cut(CL_Parameters.get("DIRECTORYEXCEPTION"))+")"));
		m_PopupMenu.addSeparator();
		m_PopupMenu.add(m_mnuRestore = CL_AWT.createMenuItem(this,CL_Translations.translateByID(40, CL_Application.m_sLang)));
		m_PopupMenu.add(m_mnuRestoreSelected = CL_AWT.createMenuItem(this,CL_Translations.translateByID(40, CL_Application.m_sLang)+" (X)"));
		m_PopupMenu.add(m_mnuRestoreAll = CL_AWT.createMenuItem(this,CL_Translations.translateByID(41, CL_Application.m_sLang)));
		// Icones
		m_mnuDuplicate.setIcon(new ImageIcon(CL_Path.getDefault()+"images/duplicate.png"));
		// Item icons are read from the images folder under CL_Path.getDefault().
		m_mnuSaveAddBackup.setIcon(new ImageIcon(CL_Path.getDefault()+"images/backup_add.png"));
		m_mnuSaveModifyBackup.setIcon(new ImageIcon(CL_Path.getDefault()+"images/backup_modify.png"));
		m_mnuSaveDeleteBackup.setIcon(new ImageIcon(CL_Path.getDefault()+"images/backup_delete.png"));
		m_mnuBrowse.setIcon(new ImageIcon(CL_Path.getDefault()+"images/browse.png"));
		m_mnuSave.setIcon(new ImageIcon(CL_Path.getDefault()+"images/save.png"));
		m_mnuSaveSelected.setIcon(new ImageIcon(CL_Path.getDefault()+"images/save.png"));
		m_mnuSaveAll.setIcon(new ImageIcon(CL_Path.getDefault()+"images/save.png"));
		m_mnuForce.setIcon(new ImageIcon(CL_Path.getDefault()+"images/attention.png"));
		m_mnuReplace.setIcon(new ImageIcon(CL_Path.getDefault()+"images/save.png"));
		m_mnuReplaceSelected.setIcon(new ImageIcon(CL_Path.getDefault()+"images/save.png"));
		m_mnuReplaceAll.setIcon(new ImageIcon(CL_Path.getDefault()+"images/save.png"));
		m_mnuSaveAllException.setIcon(new ImageIcon(CL_Path.getDefault()+"images/save.png"));
		m_mnuRestore.setIcon(new ImageIcon(CL_Path.getDefault()+"images/restore.png"));
		m_mnuRestoreSelected.setIcon(new ImageIcon(CL_Path.getDefault()+"images/restore.png"));
		m_mnuRestoreAll.setIcon(new ImageIcon(CL_Path.getDefault()+"images/restore.png"));
		
		// Backup table model
		m_BackupModel = new myTableModel();
		// myTableModel lets only column 0 be edited, so clicks in the other cells never start an
		// editor and the double-click handler below can open the modify dialog.
		m_BackupTable = new JTable(m_BackupModel);
		// These rows are taller than the log table's 30 pixels, leaving room for the 16-point
		// texts and the status icons.
		m_BackupTable.setRowHeight(36);
		m_BackupTable.setShowGrid(false);
		// The table fills its scroll pane, so a right click opens the menu also below the rows and in an empty group.
		m_BackupTable.setFillsViewportHeight(true);
		m_BackupTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Auto-resize is off, so the preferred widths set in displayAll are kept as they are.
		m_BackupTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		m_BackupTable.setFont(FONT_ARIAL_BOLD_13);
		m_BackupTable.addMouseListener(new MouseListener() {
			// Point where the right button went down; the menu opens there rather than at the
			// release point.
			private Point m_pntStart = null;
			public void mouseClicked(MouseEvent e) {
				// A double click on a row opens the modify dialog for that row's backup. Outside
				// the rows, rowAtPoint gives -1 and nothing happens.
				if (e.getClickCount() == 2) {
					JTable aTable = (JTable)e.getSource();
			        int iRow = aTable.rowAtPoint(e.getPoint());
					if (iRow >= 0) {
						// The row is mapped to its backup id through m_iDatas, so the dialog works
						// on the stored record rather than on the table cells.
						CL_ModifyBackupDialog dlgModifyBackup = new CL_ModifyBackupDialog(m_controller,m_iDatas[iRow]);
						dlgModifyBackup.setVisible(true);
					}
				}
			}
			public void mouseEntered(MouseEvent e)	{}
			public void mouseExited(MouseEvent e) {}
			public void mousePressed(MouseEvent e) {
				// Stored on every press, so it is set before any release that shows the menu.
				m_pntStart = e.getPoint();
			}
			public void mouseReleased(MouseEvent e) {
				// With the mouse outside every row, the menu still opens, with the item states
				// left from the previous time.
				// Some systems raise the popup trigger on press, not on release: the right button is tested too.
				if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) {
					JTable aTable = (JTable)e.getSource();
			        int iRow = aTable.rowAtPoint(e.getPoint());
					// The items act on the selected row, so their states follow it.
					if (iRow >= 0) setMenusEnabled(aTable.getSelectedRow());
					m_PopupMenu.show((Component) e.getSource(),m_pntStart.x,m_pntStart.y);
				}
			}
		});
		
		// Content panel
		JPanel pnlC = new JPanel();
		// Grid of the backup tab: the group combo on row 0, the table on row 1, the image spanning
		// rows 2 to 6 in column 0, and the option rows in column 1 down to the legend on row 7.
		pnlC.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.ipadx = 10;   // Padding
		c.ipady = 10;   // Padding		
		
		// Combolist
		c.gridx = 0;			
		c.gridy = 0;
		c.anchor = GridBagConstraints.EAST;
		c.gridwidth=2;
		JPanel pnlGroup = new JPanel();
		pnlGroup.add(m_cboGroups = CL_AWT.createCombo500B20());
		pnlC.add(pnlGroup,c);
		// The combo is filled before its item listener is attached, so this first fill does not
		// trigger displayAll; the constructor calls displayAll itself at the end.
		this.refreshGroups();
		m_cboGroups.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// refreshGroups empties the combo before refilling it, which fires item events
				// while nothing is selected. The index test keeps displayAll from running on an
				// empty combo.
				if (m_cboGroups.getSelectedIndex() > -1)
					displayAll();
			}
		});	
		
		// Table
		m_scrBackup = new JScrollPane(m_BackupTable);
		// 970 pixels wide, enough for the 955 pixels of preferred column widths set in displayAll.
		m_scrBackup.setPreferredSize(new Dimension(970, 250));
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth=2;
		c.anchor = GridBagConstraints.WEST;
		pnlC.add(m_scrBackup, c); 
		
		// Image
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth=1;
		// The image cell is one column wide and five rows high, beside option rows 2 to 6.
		c.gridheight=5;
		pnlC.add(m_lblImage = new JLabel(""), c);   
		m_lblImage.setIcon(noiconImg);
		
		// Progress checkbox
		c.gridx = 1;
		c.gridy = 2;
		c.gridheight=1;
		pnlC.add(CL_AWT.createLabel800M20(CL_Translations.translateByID(49, CL_Application.m_sLang)),c);
		c.gridx = 1;
		c.gridy = 3;
		c.gridheight=1;
		JPanel pnlProgress = new JPanel();
		// The progress and notification boxes have no listener. saveParameters writes their state,
		// and isViewProgress and isViewNotifications read it live.
		pnlProgress.add(m_chkViewProgress=CL_AWT.createCheckBox700B(CL_Translations.translateByID(143, CL_Application.m_sLang)));
		pnlC.add(pnlProgress, c);

		// Notifications checkbox
		c.gridx = 1;
		c.gridy = 4;
		c.gridheight=1;
		JPanel pnlNotifications = new JPanel();
		pnlNotifications.add(m_chkViewNotifications=CL_AWT.createCheckBox700B(CL_Translations.translateByID(144, CL_Application.m_sLang)));
		pnlC.add(pnlNotifications, c);

		// Save recall checkbox
		JPanel pnlRecallSave = new JPanel();
		pnlRecallSave.add(m_chkRecallSave =CL_AWT.createCheckBox700B(CL_Translations.translateByID(137, CL_Application.m_sLang)));
		// Ticking or clearing a recall box stores all six settings at once and repaints the table,
		// so the red recall backgrounds appear or vanish straight away.
		m_chkRecallSave.addItemListener(new ItemListener()	{
			@Override
			public void itemStateChanged(ItemEvent e)	{
				saveParameters();
				m_BackupTable.repaint();
			}
		});
		// Starts at 30 days and allows 0 to 90 in steps of 1. The text field is made read-only
		// below, so only the arrows change the value. No listener is attached: the renderer reads
		// the value on every paint and saveParameters stores it.
		pnlRecallSave.add(m_spiRecallSave = new JSpinner(new SpinnerNumberModel(30,0,90,1)));
		m_spiRecallSave.setFont(CL_Constants.FONT_ARIAL_BOLD_20);
		m_spiRecallSave.setPreferredSize(new Dimension(50, 23));
		((JSpinner.NumberEditor)m_spiRecallSave.getEditor()).getTextField().setEditable(false);
	    ((JSpinner.NumberEditor)m_spiRecallSave.getEditor()).getTextField().setHorizontalAlignment(JTextField.RIGHT);
	    ((JSpinner.NumberEditor)m_spiRecallSave.getEditor()).getTextField().setForeground(Color.BLUE);
		c.gridx = 1;			
		c.gridy = 5;
		pnlC.add(pnlRecallSave,c);

		// Replace recall checkbox
		JPanel pnlRecallReplace = new JPanel();
		// The trailing ** links this option to the legend label on row 7.
		pnlRecallReplace.add(m_chkRecallReplace =CL_AWT.createCheckBox700B(CL_Translations.translateByID(87, CL_Application.m_sLang)+" **"));
		m_chkRecallReplace.addItemListener(new ItemListener()	{
			@Override
			public void itemStateChanged(ItemEvent e)	{
				saveParameters();
				m_BackupTable.repaint();
			}
		});
		pnlRecallReplace.add(m_spiRecallReplace = new JSpinner(new SpinnerNumberModel(30,0,90,1)));
		m_spiRecallReplace.setFont(CL_Constants.FONT_ARIAL_BOLD_20);
		m_spiRecallReplace.setPreferredSize(new Dimension(50, 23));
		((JSpinner.NumberEditor)m_spiRecallReplace.getEditor()).getTextField().setEditable(false);
	    ((JSpinner.NumberEditor)m_spiRecallReplace.getEditor()).getTextField().setHorizontalAlignment(JTextField.RIGHT);
	    ((JSpinner.NumberEditor)m_spiRecallReplace.getEditor()).getTextField().setForeground(Color.BLUE);
		c.gridx = 1;			
		c.gridy = 6;
		pnlC.add(pnlRecallReplace,c);
		
		// Label info
		c.gridx = 1;			
		c.gridy = 7;
		// Legend for the ** marks on the replace recall box and on the exception save item.
		pnlC.add(CL_AWT.createLabel800B("    **        + "+CL_Translations.translateByID(33, CL_Application.m_sLang)+", + Start, Save(X) & Shutdown"), c);  

		// Content panel
		JPanel pnlL = new JPanel();
		pnlL.setLayout(new GridBagLayout());
		GridBagConstraints l = new GridBagConstraints();
		l.fill = GridBagConstraints.NONE;
		l.anchor = GridBagConstraints.WEST;
		l.ipadx = 10;   // Padding
		l.ipady = 10;   // Padding		
		
		// Log table model
		m_LogModel = new myTableModel();
		// Same model class and column titles as the backup table, but with its own renderer and
		// lower rows. It gets no mouse listener, so it has neither a menu nor a double-click
		// action.
		m_LogTable = new JTable(m_LogModel);
		m_LogTable.setRowHeight(30);
		m_LogTable.setShowGrid(false);
		m_LogTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		m_LogTable.setFont(FONT_ARIAL_BOLD_13);
		// Table
		m_scrLog = new JScrollPane(m_LogTable);
		// Taller than the backup table, since the log tab holds only this table and its button.
		m_scrLog.setPreferredSize(new Dimension(970, 450));
		l.gridx = 0;
		l.gridy = 0;
		pnlL.add(m_scrLog, l);
		
		// Button Delete All Logs
		l.gridx = 0;
		l.gridy = 1;
		l.anchor = GridBagConstraints.CENTER;
		// Clears every log entry through CL_Logs and reloads the log table; see actionPerformed.
		pnlL.add(m_btnDeleteAllLogs = CL_AWT.createButton300(this,CL_Translations.translateByID(147, CL_Application.m_sLang)), l);
		
		// Tabopanel
		JTabbedPane tab = new JTabbedPane();
		// The first tab holds the backups and options, the second the log list.
		tab.setFont(CL_Constants.FONT_ARIAL_BOLD_20);
		tab.add(pnlC, CL_Translations.translateByID(145, CL_Application.m_sLang));
		tab.add(pnlL, CL_Translations.translateByID(146, CL_Application.m_sLang));
		this.getContentPane().add(tab, BorderLayout.CENTER);

		// Button panel
		JPanel pnlButton = new JPanel();
		// Stores the settings and hides the dialog. The dialog is not disposed, so the same
		// instance is shown again later.
		pnlButton.add(m_btnSaveClose = CL_AWT.createButton200(this, CL_Translations.translateByID(12, CL_Application.m_sLang)));
		this.getContentPane().add(pnlButton, BorderLayout.SOUTH);

		// Packed and then fixed in size, because the column widths are set by hand and the scroll
		// panes have preferred sizes.
		this.pack();
		this.setResizable(false);
		this.setLocationRelativeTo(null);
		this.setVisible(false);
		// The tables are filled after the settings are restored. A group must already be in the
		// combo, because displayAll reads its selected item.
		this.restoreParameters();
		this.displayAll();
	}
	
	/**
	 * Restore parameters
	 */
	private void restoreParameters() {
		// DAYSRECALLSAVE and DAYSRECALLREPLACE must hold integers, or Integer.parseInt throws
		// NumberFormatException and the constructor fails. Boolean.parseBoolean gives false for
		// anything other than "true", ignoring case. The listeners of the two recall boxes save
		// all six settings, so the boxes are set last and CHKRECALLREPLACE is read before them.
		boolean isRecallReplace = Boolean.parseBoolean(CL_Parameters.get("CHKRECALLREPLACE"));
		m_spiRecallSave.setValue(Integer.parseInt(CL_Parameters.get("DAYSRECALLSAVE")));
		m_spiRecallReplace.setValue(Integer.parseInt(CL_Parameters.get("DAYSRECALLREPLACE")));
		m_chkViewProgress.setSelected(Boolean.parseBoolean(CL_Parameters.get("CHKVIEWPROGRESS")));
		m_chkViewNotifications.setSelected(Boolean.parseBoolean(CL_Parameters.get("CHKVIEWNOTIFICATIONS")));
		m_chkRecallSave.setSelected(Boolean.parseBoolean(CL_Parameters.get("CHKRECALLSAVE")));
		m_chkRecallReplace.setSelected(isRecallReplace);
	}

	/**
	 * Save parameters
	 */
	private void saveParameters() {
		// Each value is stored as its string form, for example a spinner at 30 as "30" and a
		// ticked box as "true", which is what restoreParameters parses back.
		CL_Parameters.set("DAYSRECALLSAVE", m_spiRecallSave.getValue()+"");
		CL_Parameters.set("CHKRECALLSAVE", m_chkRecallSave.isSelected()+"");
		CL_Parameters.set("DAYSRECALLREPLACE", m_spiRecallReplace.getValue()+"");
		CL_Parameters.set("CHKRECALLREPLACE", m_chkRecallReplace.isSelected()+"");
		CL_Parameters.set("CHKVIEWPROGRESS", m_chkViewProgress.isSelected()+"");
		CL_Parameters.set("CHKVIEWNOTIFICATIONS", m_chkViewNotifications.isSelected()+"");
	}
	
	/**
	 * <font color="blue"><u><b>setMenusEnabled</b></u></font><br>
	 * <code>private void setMenusEnabled(int _iRow)</code><br>
	 * @param _iRow
	 */
	private void setMenusEnabled(int _iRow)	{
		// Nothing selected
		if (m_BackupTable.getSelectedRowCount() == 0) {
			// Single selection mode keeps the count at 0 or 1, so these two branches cover every
			// case. With no row selected, the items that need a row are disabled, while Add, the
			// (X) items and the group-wide items stay enabled.
			m_mnuDuplicate.setEnabled(false);
			m_mnuSaveAddBackup.setEnabled(true);
			m_mnuSaveModifyBackup.setEnabled(false);
			m_mnuSaveDeleteBackup.setEnabled(false);
			m_mnuBrowse.setEnabled(false);
			m_mnuSave.setEnabled(false);
			m_mnuSaveSelected.setEnabled(true);
			m_mnuSaveAll.setEnabled(true);
			m_mnuForce.setEnabled(false);
			m_mnuReplace.setEnabled(false);
			m_mnuReplaceSelected.setEnabled(true);
			m_mnuReplaceAll.setEnabled(true);
			m_mnuSaveAllException.setEnabled(true);
			m_mnuRestore.setEnabled(false);
			m_mnuRestoreSelected.setEnabled(true);
			m_mnuRestoreAll.setEnabled(true);
		} // One row selected
		else if (m_BackupTable.getSelectedRowCount() == 1) {
			m_mnuDuplicate.setEnabled(true);			
			m_mnuSaveAddBackup.setEnabled(true);
			m_mnuSaveModifyBackup.setEnabled(true);
			m_mnuSaveDeleteBackup.setEnabled(true);
			m_mnuBrowse.setEnabled(true);
			// Save is allowed when the row's last save code is "0" or "1". Any other code, such as
			// "2" or "3", disables Save and enables Force instead. _iRow must be a valid index
			// into al.
			m_mnuSave.setEnabled(al.get(_iRow).getSaveFailLastExecution().equals("0")||al.get(_iRow).getSaveFailLastExecution().equals("1"));
			m_mnuSaveSelected.setEnabled(true);
			m_mnuSaveAll.setEnabled(true);
			// Force is the opposite of Save for a selected row.
			m_mnuForce.setEnabled(!m_mnuSave.isEnabled());
			m_mnuReplace.setEnabled(true);
			m_mnuReplaceSelected.setEnabled(true);
			m_mnuReplaceAll.setEnabled(true);
			m_mnuSaveAllException.setEnabled(true);
			m_mnuRestore.setEnabled(true);
			m_mnuRestoreSelected.setEnabled(true);
			m_mnuRestoreAll.setEnabled(true);
		}
	}

	/**
	 * <font color="blue"><u><b>showBackupsDlg</b></u></font><br>
	 * <code>public void showBackupsDlg()</code><br>
	 * Show BackupsDialog
	 */
	public void showBackupsDlg() {
		// With no rows, the check box renderer never runs and the summary image would keep its
		// last state, so it is reset to the neutral icon here.
		if (m_BackupTable.getRowCount()==0)m_lblImage.setIcon(noiconImg);
		this.setVisible(true);
	}
	
	
	/**
	 * Initializes the add dialog before showing it, as the popup's Add item does, but without the
	 * licence check made there.
	 */
	public void showAddBackupsDlg() {
		m_controller.getAddBackupDlg().initialize();
		m_controller.getAddBackupDlg().setVisible(true);
	}
	
	/**
	 * <font color="blue"><u><b>actionPerformed</b></u></font><br>
	 * <code>public void actionPerformed(ActionEvent e)</code><br>
	 * cf: ActionListener
	 * (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Deletes every log entry and rebuilds only the log table; the backup table is left as it
		// is.
		if (e.getSource() == m_btnDeleteAllLogs) {
			CL_Logs.deleteAll();
			this.displayLogsAll();
		} else
		if (e.getSource() == m_mnuBrowse) {
			// The SAXException and IOException catches cover CL_Backups.getById; both are only
			// printed.
			try {
				if (m_BackupTable.getSelectedRowCount() == 1) {
					// The selected row is mapped to its id, and the bean is read freshly from
					// CL_Backups.
					CL_BeanBackup bb = CL_Backups.getById(m_iDatas[m_BackupTable.getSelectedRow()]);
					// If the platform cannot open files, nothing happens. An existing destination
					// is opened with the system's default handler; a missing one is reported by
					// showing its path.
					if(Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
						try {
							if (new File(bb.getDestination()).exists()) { 
								Desktop.getDesktop().open(new File(bb.getDestination()));
							} else CL_OptionPane.showMessageDialog(m_this, bb.getDestination(), "EasyBackup", JOptionPane.ERROR_MESSAGE);
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
			} catch (SAXException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} else
		if (e.getSource() == m_mnuDuplicate) {
			try {
				if (m_BackupTable.getSelectedRowCount() > 0) {
					CL_BeanBackup bb = CL_Backups.getById(m_iDatas[m_BackupTable.getSelectedRow()]);
					// The bean is a fresh read, so the rename affects only the new record added by
					// addRecord: "Daily" gives a copy named "Daily[COPIED]". The table is rebuilt
					// afterwards, even when no row was selected.
					bb.setName(bb.getName()+"[COPIED]");
					CL_Backups.addRecord(bb);
				}
			} catch (SAXException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			this.displayAll();
		} else
		if (e.getSource() == m_mnuSaveAddBackup) {
			// Without a valid licence, a group with three or more backups refuses further
			// additions with a message. With two, the dialog opens and a third backup can be
			// added.
			if (CL_Backups.selectAllByGroup(m_cboGroups.getSelectedItem().toString()).size()>2 && !CL_RegistryUser.isLicenceOK) {
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(100, CL_Application.m_sLang)), "EasyBackup", JOptionPane.INFORMATION_MESSAGE);
				return;
			} 
			// initialize runs before each show, as in showAddBackupsDlg.
			m_controller.getAddBackupDlg().initialize();
			m_controller.getAddBackupDlg().setVisible(true);
		} else
		if (e.getSource() == m_mnuSaveModifyBackup) {
			if (m_BackupTable.getSelectedRowCount() > 0) {
				CL_ModifyBackupDialog dlgModifyBackup = new CL_ModifyBackupDialog(m_controller,m_iDatas[m_BackupTable.getSelectedRow()]);
				dlgModifyBackup.setVisible(true);
			}
		} else
		if (e.getSource() == m_mnuSaveDeleteBackup) {
			if (m_BackupTable.getSelectedRowCount() > 0) {
				// Deletion asks for confirmation; only a Yes answer removes the record and
				// rebuilds the table.
				int n = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(127, CL_Application.m_sLang)), "EasyBackup", JOptionPane.YES_NO_OPTION);
				if (n == JOptionPane.YES_OPTION) {
					CL_Backups.deleteById(m_iDatas[m_BackupTable.getSelectedRow()]);
					displayAll();
				}
			}
		} else
		if (e.getSource() == m_mnuSave) {
			// Single-row save: the settings are stored, the progress dialog's switch-off and
			// log-off options are prepared, the work icon is set and this dialog is hidden, all
			// before the save log is opened.
			if (m_BackupTable.getSelectedRowCount() > 0) {
				this.saveParameters();
				m_controller.getProgressDlg().setSwitchOffVisible(true, false);
				m_controller.getProgressDlg().setLogOffVisible(true, false);
				m_controller.setIconWork(true);
				m_controller.getBackupsDlg().setVisible(false);
				try {
					// If the save log cannot be opened, an error message is shown, the log is
					// closed and no worker starts. On success, the Save worker closes the log when
					// it ends.
					CL_LogSave.open();
				} catch (IOException e1) {
					m_controller.setMessageError(CL_Translations.translateByID(23, CL_Application.m_sLang));
					CL_LogSave.close();
					return;
				}
				// The save runs on its own thread, which leaves the event thread free to paint the
				// progress dialog.
				new Save().start();
			}
		} else 
		if (e.getSource() == m_mnuForce) {
			// Prepared like Save; the Force worker first clears the row's replace date and code.
			if (m_BackupTable.getSelectedRowCount() > 0) {
				this.saveParameters();
				m_controller.getProgressDlg().setSwitchOffVisible(true, false);
				m_controller.getProgressDlg().setLogOffVisible(true, false);
				m_controller.setIconWork(true);
				m_controller.getBackupsDlg().setVisible(false);
				try {
					CL_LogSave.open();
				} catch (IOException e1) {
					m_controller.setMessageError(CL_Translations.translateByID(23, CL_Application.m_sLang));
					CL_LogSave.close();
					return;
				}
				new Force().start();
			}
		} else 
		if (e.getSource() == m_mnuSaveAll) {
			// Group-wide save after confirmation; the SaveAll worker passes the combo's group to
			// CL_Save.
			int n = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(62, CL_Application.m_sLang)), "EasyBackup", JOptionPane.YES_NO_OPTION);
			if (n == JOptionPane.YES_OPTION)	{
				this.saveParameters();
				m_controller.getProgressDlg().setSwitchOffVisible(true, false);
				m_controller.getProgressDlg().setLogOffVisible(true, false);
				m_controller.setIconWork(true);
				m_controller.getBackupsDlg().setVisible(false);
				new SaveAll().start();
			} 
		} else
		if (e.getSource() == m_mnuSaveSelected) {
			// Same confirmation text with (X) appended, followed by the SaveSelected worker.
			int n = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(62, CL_Application.m_sLang)+"(X)"), "EasyBackup", JOptionPane.YES_NO_OPTION);
			if (n == JOptionPane.YES_OPTION) {
				this.saveParameters();
				m_controller.getProgressDlg().setSwitchOffVisible(true, false);
				m_controller.getProgressDlg().setLogOffVisible(true, false);
				m_controller.setIconWork(true);
				m_controller.getBackupsDlg().setVisible(false);
				new SaveSelected().start();
			} 
		} else
		if (e.getSource() == m_mnuReplace) {
			// Single-row replace, prepared like Save and logged to the save log. The Replace
			// worker checks the selection again on its own thread.
			if (m_BackupTable.getSelectedRowCount() > 0) {		
				this.saveParameters();
				m_controller.getProgressDlg().setSwitchOffVisible(true, false);
				m_controller.getProgressDlg().setLogOffVisible(true, false);
				m_controller.setIconWork(true);
				m_controller.getBackupsDlg().setVisible(false);
				try {
					CL_LogSave.open();
				} catch (IOException e1) {
					m_controller.setMessageError(CL_Translations.translateByID(23, CL_Application.m_sLang));
					CL_LogSave.close();
					return;
				}
				new Replace().start();
			}
		} else
		if (e.getSource() == m_mnuReplaceAll) {
			// Group-wide replace after the same confirmation text as save all.
			int n = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(62, CL_Application.m_sLang)), "EasyBackup", JOptionPane.YES_NO_OPTION);
			if (n == JOptionPane.YES_OPTION) 	{
				this.saveParameters();
				m_controller.getProgressDlg().setSwitchOffVisible(true, false);
				m_controller.getProgressDlg().setLogOffVisible(true, false);
				m_controller.setIconWork(true);
				m_controller.getBackupsDlg().setVisible(false);
				new ReplaceAll().start();
			} 
		} else
		if (e.getSource() == m_mnuReplaceSelected) {
			int n = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(62, CL_Application.m_sLang)+"(X)"), "EasyBackup", JOptionPane.YES_NO_OPTION);
			if (n == JOptionPane.YES_OPTION)	{
				this.saveParameters();
				m_controller.getProgressDlg().setSwitchOffVisible(true, false);
				m_controller.getProgressDlg().setLogOffVisible(true, false);
				m_controller.setIconWork(true);
				m_controller.getBackupsDlg().setVisible(false);
				new ReplaceSelected().start();
			} 
		} else
		if (e.getSource() == m_mnuSaveAllException) {
			// The exception save needs at least one ticked backup in CL_Backups. The worker then
			// asks for the target directory; the settings are not stored first here.
			if (CL_Backups.countSelected() > 0) {
				new SaveAllException().start();
			}
			else CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(82, CL_Application.m_sLang)+"(X)"), "EasyBackup", JOptionPane.ERROR_MESSAGE);
		} else 
		if (e.getSource() == m_mnuRestore) {
			// Single-row restore uses the restore log. If that log cannot be opened, the error is
			// shown and nothing starts.
			if (m_BackupTable.getSelectedRowCount() > 0) {
				this.saveParameters();
				m_controller.getProgressDlg().setSwitchOffVisible(true,false);
				m_controller.getProgressDlg().setLogOffVisible(true,false);
				m_controller.setIconWork(true);
				m_controller.getBackupsDlg().setVisible(false);
				try {
					CL_LogRestore.open();
				} catch (IOException e1) {
					m_controller.setMessageError(CL_Translations.translateByID(24, CL_Application.m_sLang));
					CL_LogRestore.close();
					return;
				}
				new Restore().start();
			}
		} else
		if (e.getSource() == m_mnuRestoreAll) {
			// The restore-all and (X) restore workers ask for confirmation on their own threads,
			// so only the settings are stored here.
			this.saveParameters();
			new RestoreAll().start();
		} else
		if (e.getSource() == m_mnuRestoreSelected) {
			this.saveParameters();
			new RestoreSelected().start();
		} else
		if (e.getSource() == m_btnSaveClose) {
			this.saveParameters();
			this.setVisible(false);
		}
	}
	
	/**
	 * <font color="blue"><u><b>displayAll</b></u></font><br>
	 * <code>public void displayAll()</code><br>
	 * Display al datas of table
	 */
	public void displayAll() {
		// The workers call it too: the tables and the lists their renderers read are then rebuilt
		// on the event thread, between two paints.
		if (!SwingUtilities.isEventDispatchThread()) {
			try {
				// invokeAndWait blocks the calling worker until the rebuild is done. An exception
				// from it is ignored and the worker carries on.
				SwingUtilities.invokeAndWait(() -> displayAll());
			} catch (Exception e) {
			}
			return;
		}
		// Starts from empty arrays and grows them on each pass, so an empty group gives an empty
		// table that still has all eleven columns.
		m_intLine = 0;
		Object[][] objDatas = new String[0][11];
		m_iDatas = new int[0];
		// al is replaced here, and m_iDatas and the table rows are built from it in the same
		// order.
		al = CL_Backups.selectAllByGroup(m_cboGroups.getSelectedItem().toString());
		for (int i=0;i<al.size();i++) {
			objDatas = CL_Array.arrayExpand(objDatas);
			m_iDatas = CL_Array.arrayExpand(m_iDatas);
			m_iDatas[m_intLine] = al.get(i).getId();
			// Column 0 holds the backup's selected flag as a Boolean, which the check box renderer
			// and editor expect.
			objDatas[m_intLine][0] = new Boolean(al.get(i).getSelected());
			objDatas[m_intLine][1] = al.get(i).getName();
			// Type icon: a backup neither compressed nor protected gets the folder icon, a
			// protected one gets the secured archive icon whether compressed or not, and a
			// compressed one alone gets the archive icon.
			if ((!al.get(i).getCompressed())&&(!al.get(i).getProtected()))objDatas[m_intLine][2] = new ImageIcon(CL_Path.getDefault()+"images/backup_dir.png");
			else if (al.get(i).getProtected()) objDatas[m_intLine][2] = new ImageIcon(CL_Path.getDefault()+"images/backup_arch_secu.png");
			else objDatas[m_intLine][2] = new ImageIcon(CL_Path.getDefault()+"images/backup_arch.png");
			// CL_Octet formats the time and the size; the size is passed to it as a string.
			objDatas[m_intLine][3] = CL_Octet.conv60(al.get(i).getTime());
			objDatas[m_intLine][4] = CL_Octet.convert(al.get(i).getLength()+"");
			objDatas[m_intLine][5] = al.get(i).getSaveDateLastExecution();
			// Save status icon: no date gives the blank icon; otherwise code "1", "2" or "3"
			// selects the ok, problem or not-ok icon. Any other code leaves the cell null, and the
			// renderer then shows no icon.
			if (al.get(i).getSaveDateLastExecution().equals("")) objDatas[m_intLine][6] = new ImageIcon(CL_Path.getDefault()+"images/noicon.png");
			else if (al.get(i).getSaveFailLastExecution().equals("1")) objDatas[m_intLine][6] = new ImageIcon(CL_Path.getDefault()+"images/backup_ok.png");
			else if (al.get(i).getSaveFailLastExecution().equals("2")) objDatas[m_intLine][6] = new ImageIcon(CL_Path.getDefault()+"images/backup_pb.png");
			else if (al.get(i).getSaveFailLastExecution().equals("3")) objDatas[m_intLine][6] = new ImageIcon(CL_Path.getDefault()+"images/backup_notok.png");
			// The replace and restore columns follow the same pattern, each with its own date and
			// code.
			objDatas[m_intLine][7] = al.get(i).getReplaceDateLastExecution();
			if (al.get(i).getReplaceDateLastExecution().equals("")) objDatas[m_intLine][8] = new ImageIcon(CL_Path.getDefault()+"images/noicon.png");
			else if (al.get(i).getReplaceFailLastExecution().equals("1")) objDatas[m_intLine][8] = new ImageIcon(CL_Path.getDefault()+"images/backup_ok.png");
			else if (al.get(i).getReplaceFailLastExecution().equals("2")) objDatas[m_intLine][8] = new ImageIcon(CL_Path.getDefault()+"images/backup_pb.png");
			else if (al.get(i).getReplaceFailLastExecution().equals("3")) objDatas[m_intLine][8] = new ImageIcon(CL_Path.getDefault()+"images/backup_notok.png");
			objDatas[m_intLine][9] = al.get(i).getRestoreDateLastExecution();
			if (al.get(i).getRestoreDateLastExecution().equals("")) objDatas[m_intLine][10] = new ImageIcon(CL_Path.getDefault()+"images/noicon.png");
			else if (al.get(i).getRestoreFailLastExecution().equals("1")) objDatas[m_intLine][10] = new ImageIcon(CL_Path.getDefault()+"images/backup_ok.png");
			else if (al.get(i).getRestoreFailLastExecution().equals("2")) objDatas[m_intLine][10] = new ImageIcon(CL_Path.getDefault()+"images/backup_pb.png");
			else if (al.get(i).getRestoreFailLastExecution().equals("3")) objDatas[m_intLine][10] = new ImageIcon(CL_Path.getDefault()+"images/backup_notok.png");
			m_intLine++;
		}
		// setDataVector replaces the model's columns, and the table recreates its own columns from
		// them, which drops the widths, renderers and editors; everything below is therefore set
		// again on every rebuild.
		m_BackupModel.setDataVector(objDatas, m_strColumns);
		TableColumn col0 = m_BackupTable.getColumnModel().getColumn(0);
		// The preferred widths add up to 20+270+30+75+80+130+30+130+30+130+30 = 955 pixels.
		col0.setPreferredWidth(20);
		// MyCheckBoxRenderer draws column 0, and a plain check box edits it; this is the only
		// column the model allows to be edited.
		col0.setCellRenderer(new MyCheckBoxRenderer());
		col0.setCellEditor(new DefaultCellEditor(new JCheckBox()));
		
		TableColumn col1 = m_BackupTable.getColumnModel().getColumn(1);
		col1.setPreferredWidth(270);
	    // Each text and icon column gets its own AttributiveCellRenderer, a JLabel reused for
	    // every cell of that column.
	    col1.setCellRenderer(new AttributiveCellRenderer());
	    TableColumn col2 = m_BackupTable.getColumnModel().getColumn(2);
		col2.setPreferredWidth(30);
	    col2.setCellRenderer(new AttributiveCellRenderer());
		TableColumn col3 = m_BackupTable.getColumnModel().getColumn(3);
		col3.setPreferredWidth(75);
	    col3.setCellRenderer(new AttributiveCellRenderer());
		TableColumn col4 = m_BackupTable.getColumnModel().getColumn(4);
		col4.setPreferredWidth(80);
	    col4.setCellRenderer(new AttributiveCellRenderer());
		TableColumn col5 = m_BackupTable.getColumnModel().getColumn(5);
		col5.setPreferredWidth(130);
	    col5.setCellRenderer(new AttributiveCellRenderer());
		TableColumn col6 = m_BackupTable.getColumnModel().getColumn(6);
		col6.setPreferredWidth(30);
	    col6.setCellRenderer(new AttributiveCellRenderer());
		TableColumn col7 = m_BackupTable.getColumnModel().getColumn(7);
		col7.setPreferredWidth(130);
	    col7.setCellRenderer(new AttributiveCellRenderer());
		TableColumn col8 = m_BackupTable.getColumnModel().getColumn(8);
		col8.setPreferredWidth(30);
	    col8.setCellRenderer(new AttributiveCellRenderer());
		TableColumn col9 = m_BackupTable.getColumnModel().getColumn(9);
		col9.setPreferredWidth(130);
	    col9.setCellRenderer(new AttributiveCellRenderer());
		TableColumn col10 = m_BackupTable.getColumnModel().getColumn(10);
		col10.setPreferredWidth(30);
	    col10.setCellRenderer(new AttributiveCellRenderer());
	    
	    // The log tab is refreshed with every backup rebuild.
	    this.displayLogsAll();
	}
	
	/**
	 * <font color="blue"><u><b>displayLogsAll</b></u></font><br>
	 * <code>public void displayLogsAll()</code><br>
	 * Display al datas of log table
	 */
	public void displayLogsAll() {
		// Builds the log table the same way as displayAll, but from CL_Logs.selectAll rather than
		// from one group. No id array is kept, since the log rows offer no actions.
		int iLine = 0;
		Object[][] objDatas = new String[0][11];
		alLogs = CL_Logs.selectAll();
		for (int i=0;i<alLogs.size();i++) {
			objDatas = CL_Array.arrayExpand(objDatas);
			// Column 0 shows a fixed > marker instead of a check box.
			objDatas[iLine][0] = ">";
			objDatas[iLine][1] = alLogs.get(i).getName();
			if ((!alLogs.get(i).getCompressed())&&(!alLogs.get(i).getProtected()))objDatas[iLine][2] = new ImageIcon(CL_Path.getDefault()+"images/backup_dir.png");
			else if (alLogs.get(i).getProtected()) objDatas[iLine][2] = new ImageIcon(CL_Path.getDefault()+"images/backup_arch_secu.png");
			else objDatas[iLine][2] = new ImageIcon(CL_Path.getDefault()+"images/backup_arch.png");
			objDatas[iLine][3] = CL_Octet.conv60(alLogs.get(i).getTime());
			objDatas[iLine][4] = CL_Octet.convert(alLogs.get(i).getLength()+"");
			objDatas[iLine][5] = alLogs.get(i).getSaveDateLastExecution();
			if (alLogs.get(i).getSaveDateLastExecution().equals("")) objDatas[iLine][6] = new ImageIcon(CL_Path.getDefault()+"images/noicon.png");
			else if (alLogs.get(i).getSaveFailLastExecution().equals("1")) objDatas[iLine][6] = new ImageIcon(CL_Path.getDefault()+"images/backup_ok.png");
			else if (alLogs.get(i).getSaveFailLastExecution().equals("2")) objDatas[iLine][6] = new ImageIcon(CL_Path.getDefault()+"images/backup_pb.png");
			else if (alLogs.get(i).getSaveFailLastExecution().equals("3")) objDatas[iLine][6] = new ImageIcon(CL_Path.getDefault()+"images/backup_notok.png");
			objDatas[iLine][7] = alLogs.get(i).getReplaceDateLastExecution();
			if (alLogs.get(i).getReplaceDateLastExecution().equals("")) objDatas[iLine][8] = new ImageIcon(CL_Path.getDefault()+"images/noicon.png");
			else if (alLogs.get(i).getReplaceFailLastExecution().equals("1")) objDatas[iLine][8] = new ImageIcon(CL_Path.getDefault()+"images/backup_ok.png");
			else if (alLogs.get(i).getReplaceFailLastExecution().equals("2")) objDatas[iLine][8] = new ImageIcon(CL_Path.getDefault()+"images/backup_pb.png");
			else if (alLogs.get(i).getReplaceFailLastExecution().equals("3")) objDatas[iLine][8] = new ImageIcon(CL_Path.getDefault()+"images/backup_notok.png");
			objDatas[iLine][9] = alLogs.get(i).getRestoreDateLastExecution();
			if (alLogs.get(i).getRestoreDateLastExecution().equals("")) objDatas[iLine][10] = new ImageIcon(CL_Path.getDefault()+"images/noicon.png");
			else if (alLogs.get(i).getRestoreFailLastExecution().equals("1")) objDatas[iLine][10] = new ImageIcon(CL_Path.getDefault()+"images/backup_ok.png");
			else if (alLogs.get(i).getRestoreFailLastExecution().equals("2")) objDatas[iLine][10] = new ImageIcon(CL_Path.getDefault()+"images/backup_pb.png");
			else if (alLogs.get(i).getRestoreFailLastExecution().equals("3")) objDatas[iLine][10] = new ImageIcon(CL_Path.getDefault()+"images/backup_notok.png");
			iLine++;
		}
		// The titles are the same as in the backup table. The columns are recreated here too, so
		// the renderers below are set again.
		m_LogModel.setDataVector(objDatas, m_strColumns);
		TableColumn col0 = m_LogTable.getColumnModel().getColumn(0);
		col0.setPreferredWidth(20);
		// AttributiveCellRenderer2 draws every log column, including column 0.
		col0.setCellRenderer(new AttributiveCellRenderer2());
		
		TableColumn col1 = m_LogTable.getColumnModel().getColumn(1);
		col1.setPreferredWidth(270);
	    col1.setCellRenderer(new AttributiveCellRenderer2());
	    TableColumn col2 = m_LogTable.getColumnModel().getColumn(2);
		col2.setPreferredWidth(30);
	    col2.setCellRenderer(new AttributiveCellRenderer2());
		TableColumn col3 = m_LogTable.getColumnModel().getColumn(3);
		col3.setPreferredWidth(75);
	    col3.setCellRenderer(new AttributiveCellRenderer2());
		TableColumn col4 = m_LogTable.getColumnModel().getColumn(4);
		col4.setPreferredWidth(80);
	    col4.setCellRenderer(new AttributiveCellRenderer2());
		TableColumn col5 = m_LogTable.getColumnModel().getColumn(5);
		col5.setPreferredWidth(130);
	    col5.setCellRenderer(new AttributiveCellRenderer2());
		TableColumn col6 = m_LogTable.getColumnModel().getColumn(6);
		col6.setPreferredWidth(30);
	    col6.setCellRenderer(new AttributiveCellRenderer2());
		TableColumn col7 = m_LogTable.getColumnModel().getColumn(7);
		col7.setPreferredWidth(130);
	    col7.setCellRenderer(new AttributiveCellRenderer2());
		TableColumn col8 = m_LogTable.getColumnModel().getColumn(8);
		col8.setPreferredWidth(30);
	    col8.setCellRenderer(new AttributiveCellRenderer2());
		TableColumn col9 = m_LogTable.getColumnModel().getColumn(9);
		col9.setPreferredWidth(130);
	    col9.setCellRenderer(new AttributiveCellRenderer2());
		TableColumn col10 = m_LogTable.getColumnModel().getColumn(10);
		col10.setPreferredWidth(30);
	    col10.setCellRenderer(new AttributiveCellRenderer2());
	}
	
	/*
	 *******************************************************************************
	 * CLASS myTableModel											               *
	 ******************************************************************************* 
	 */
	class myTableModel extends DefaultTableModel {
		/**
		 * Only column 0, the check box column, accepts edits; every other cell is read-only.
		 */
		private static final long serialVersionUID = 8978872185985240302L;
		public boolean isCellEditable(int row,int column) {
			if (column > 0) return false;
			return true;
		}
	}
	
	/*
	 *******************************************************************************
	 * CLASS AttributiveCellRenderer												               *
	 ******************************************************************************* 
	 */
	class AttributiveCellRenderer extends JLabel implements TableCellRenderer {
		private static final long serialVersionUID = -6021478807915090L;
		/**
		 * Opaque, so the backgrounds chosen below are painted; a JLabel is transparent by default.
		 */
		public AttributiveCellRenderer() {
			setOpaque(true);
		}
		public Component getTableCellRendererComponent(JTable table,
		                                               Object value, boolean isSelected,
		                                               boolean hasFocus, int row, int column) {
			// Icon columns 2, 6, 8 and 10: the cell value is the ImageIcon itself, shown without
			// text on the striped background, or on cyan when the row is selected.
			if (column == 2 || column == 6 || column == 8 || column == 10) {
				ImageIcon img = (ImageIcon) value;
				setText(null);
				setIcon(img);		
				// Even rows are light grey (224,224,224) and odd rows are white.
				if (row % 2 == 0) setBackground(new Color(224,224,224));
				else setBackground(Color.WHITE);
				if (isSelected) setBackground(Color.CYAN);
				return this;
			} else {
				// Text columns: the stripe is laid first and later steps may override it, in this
				// order: status colour, recall red, then the cyan of the selection. The last step
				// that applies wins.
				if (row % 2 == 0) setBackground(new Color(224,224,224));
				else setBackground(Color.WHITE);
				if (column == 1) setFont(FONT_ARIAL_BOLD_22);
				// Columns 1, 3, 4, 5, 7 and 9 end up with the bold 16-point font, and the time and
				// size columns are blue.
				if (column == 1 || column == 3 || column == 4 || column == 5 || column == 7 || column == 9) setFont(FONT_ARIAL_BOLD_16);
				if (column == 3 || column == 4) setForeground(Color.BLUE);
				// The save date text is green, orange or red for codes "1", "2" and "3". The
				// replace and restore dates below follow the same scheme with their own codes.
				if (column == 5 && al.get(row).getSaveFailLastExecution().equals("1")) setForeground(new Color(0,128,0));
				if (column == 5 && al.get(row).getSaveFailLastExecution().equals("2")) setForeground(new Color(255,102,0));
				if (column == 5 && al.get(row).getSaveFailLastExecution().equals("3")) setForeground(Color.RED);
				if (column == 7 && al.get(row).getReplaceFailLastExecution().equals("1")) setForeground(new Color(0,128,0));
				if (column == 7 && al.get(row).getReplaceFailLastExecution().equals("2")) setForeground(new Color(255,102,0));
				if (column == 7 && al.get(row).getReplaceFailLastExecution().equals("3")) setForeground(Color.RED);
				if (column == 9 && al.get(row).getRestoreFailLastExecution().equals("1")) setForeground(new Color(0,128,0));
				if (column == 9 && al.get(row).getRestoreFailLastExecution().equals("2")) setForeground(new Color(255,102,0));
				if (column == 9 && al.get(row).getRestoreFailLastExecution().equals("3")) setForeground(Color.RED);
				// Save date > replace date => couleur selon le résultat de la sauvegarde
				try {
					// Save date background: it is green, yellow or pink by save code when the save
					// date is strictly later than the replace date. A save made a day after the
					// last replace is coloured; one made before it is not.
					if (column == 5 && after(CL_Dateformat.getddMMyyyyHHmm().parse(al.get(row).getSaveDateLastExecution()),CL_Dateformat.getddMMyyyyHHmm().parse(al.get(row).getReplaceDateLastExecution()))) {
						if (al.get(row).getSaveFailLastExecution().equals("1")) setBackground(new Color(200,255,200));
						if (al.get(row).getSaveFailLastExecution().equals("2")) setBackground(new Color(255,226,79));
						if (al.get(row).getSaveFailLastExecution().equals("3")) setBackground(new Color(255,200,200));
					}
					// With no restore date, equal save and replace dates also colour the save
					// cell. With a restore date, those equal dates must also be later than it.
					if (al.get(row).getRestoreDateLastExecution().equals("")) {
						// Save date = replace date => couleur spécifique
						if (column == 5 && CL_Dateformat.getddMMyyyyHHmm().parse(al.get(row).getReplaceDateLastExecution()).equals(CL_Dateformat.getddMMyyyyHHmm().parse(al.get(row).getSaveDateLastExecution()))) {
							if (al.get(row).getSaveFailLastExecution().equals("1")) setBackground(new Color(200,255,200));
							if (al.get(row).getSaveFailLastExecution().equals("2")) setBackground(new Color(255,226,79));
							if (al.get(row).getSaveFailLastExecution().equals("3")) setBackground(new Color(255,200,200));
						}
					} else {
						// Save date = replace date et save date > restore date => couleur spécifique
						if (column == 5 && CL_Dateformat.getddMMyyyyHHmm().parse(al.get(row).getReplaceDateLastExecution()).equals(CL_Dateformat.getddMMyyyyHHmm().parse(al.get(row).getSaveDateLastExecution()))
							 && after(CL_Dateformat.getddMMyyyyHHmm().parse(al.get(row).getSaveDateLastExecution()),CL_Dateformat.getddMMyyyyHHmm().parse(al.get(row).getRestoreDateLastExecution()))) {
							if (al.get(row).getSaveFailLastExecution().equals("1")) setBackground(new Color(200,255,200));
							if (al.get(row).getSaveFailLastExecution().equals("2")) setBackground(new Color(255,226,79));
							if (al.get(row).getSaveFailLastExecution().equals("3")) setBackground(new Color(255,200,200));
						}
					}					
				} catch (Exception e) {
					// Reached when any date in the block above cannot be parsed; the save date is
					// then compared with the restore date instead.
					try {
				// Date illisible : save date > restore date
				if (column == 5 && after(CL_Dateformat.getddMMyyyyHHmm().parse(al.get(row).getSaveDateLastExecution()),CL_Dateformat.getddMMyyyyHHmm().parse(al.get(row).getRestoreDateLastExecution()))) {
					if (al.get(row).getSaveFailLastExecution().equals("1")) setBackground(new Color(200,255,200));
					if (al.get(row).getSaveFailLastExecution().equals("2")) setBackground(new Color(255,226,79));
					if (al.get(row).getSaveFailLastExecution().equals("3")) setBackground(new Color(255,200,200));
				}
					} catch (Exception e1) {
						// If that comparison fails as well, any non-empty save date is coloured by
						// its code.
						if (column == 5 && !al.get(row).getSaveDateLastExecution().equals("")) {
							if (al.get(row).getSaveFailLastExecution().equals("1")) setBackground(new Color(200,255,200));
							if (al.get(row).getSaveFailLastExecution().equals("2")) setBackground(new Color(255,226,79));
							if (al.get(row).getSaveFailLastExecution().equals("3")) setBackground(new Color(255,200,200));
						}
				}
				}
				try {
					// The replace date background mirrors the save date: it is coloured by the
					// replace code when the replace date is later than the save date, or equal to
					// it under the same restore-date rules.
					if (column == 7 && after(CL_Dateformat.getddMMyyyyHHmm().parse(al.get(row).getReplaceDateLastExecution()),CL_Dateformat.getddMMyyyyHHmm().parse(al.get(row).getSaveDateLastExecution()))) {
						if (al.get(row).getReplaceFailLastExecution().equals("1")) setBackground(new Color(200,255,200));
						if (al.get(row).getReplaceFailLastExecution().equals("2")) setBackground(new Color(255,226,79));
						if (al.get(row).getReplaceFailLastExecution().equals("3")) setBackground(new Color(255,200,200));
					}
					if (al.get(row).getRestoreDateLastExecution().equals("")) {
						// Save date = replace date => couleur spécifique
						if (column == 7 && CL_Dateformat.getddMMyyyyHHmm().parse(al.get(row).getReplaceDateLastExecution()).equals(CL_Dateformat.getddMMyyyyHHmm().parse(al.get(row).getSaveDateLastExecution()))) {
							if (al.get(row).getReplaceFailLastExecution().equals("1")) setBackground(new Color(200,255,200));
							if (al.get(row).getReplaceFailLastExecution().equals("2")) setBackground(new Color(255,226,79));
							if (al.get(row).getReplaceFailLastExecution().equals("3")) setBackground(new Color(255,200,200));
						}
					} else {
						// Replace date = save date et save date > restore date => couleur spécifique
						if (column == 7 && CL_Dateformat.getddMMyyyyHHmm().parse(al.get(row).getReplaceDateLastExecution()).equals(CL_Dateformat.getddMMyyyyHHmm().parse(al.get(row).getSaveDateLastExecution()))
							 && after(CL_Dateformat.getddMMyyyyHHmm().parse(al.get(row).getSaveDateLastExecution()),CL_Dateformat.getddMMyyyyHHmm().parse(al.get(row).getRestoreDateLastExecution()))) {
							if (al.get(row).getReplaceFailLastExecution().equals("1")) setBackground(new Color(200,255,200));
							if (al.get(row).getReplaceFailLastExecution().equals("2")) setBackground(new Color(255,226,79));
							if (al.get(row).getReplaceFailLastExecution().equals("3")) setBackground(new Color(255,200,200));
						}
					}					
					
					
				} catch (Exception e) {
				// Date illisible : replace date > restore date
				try {
					// Fallback for unreadable dates: the replace date is compared with the restore
					// date; failing that, any non-empty replace date is coloured.
					if (column == 7 && after(CL_Dateformat.getddMMyyyyHHmm().parse(al.get(row).getReplaceDateLastExecution()),CL_Dateformat.getddMMyyyyHHmm().parse(al.get(row).getRestoreDateLastExecution()))) {
						if (al.get(row).getReplaceFailLastExecution().equals("1")) setBackground(new Color(200,255,200));
						if (al.get(row).getReplaceFailLastExecution().equals("2")) setBackground(new Color(255,226,79));
						if (al.get(row).getReplaceFailLastExecution().equals("3")) setBackground(new Color(255,200,200));
					}	
				} catch (Exception e1) {
					if (column == 7 && !al.get(row).getReplaceDateLastExecution().equals("")) {
						if (al.get(row).getReplaceFailLastExecution().equals("1")) setBackground(new Color(200,255,200));
						if (al.get(row).getReplaceFailLastExecution().equals("2")) setBackground(new Color(255,226,79));
						if (al.get(row).getReplaceFailLastExecution().equals("3")) setBackground(new Color(255,200,200));
					}
				}
				}
				try {
					// The restore date is coloured when it is later than the save date. The
					// fallbacks compare it with the replace date, then accept any non-empty
					// restore date.
					if (column == 9 && after(CL_Dateformat.getddMMyyyyHHmm().parse(al.get(row).getRestoreDateLastExecution()),CL_Dateformat.getddMMyyyyHHmm().parse(al.get(row).getSaveDateLastExecution()))) {
						if (al.get(row).getRestoreFailLastExecution().equals("1")) setBackground(new Color(200,255,200));
						if (al.get(row).getRestoreFailLastExecution().equals("2")) setBackground(new Color(255,226,79));
						if (al.get(row).getRestoreFailLastExecution().equals("3")) setBackground(new Color(255,200,200));
					}	
				} catch (Exception e) {
					// Date illisible : restore date > replace date
					try {
						if (column == 9 && after(CL_Dateformat.getddMMyyyyHHmm().parse(al.get(row).getRestoreDateLastExecution()),CL_Dateformat.getddMMyyyyHHmm().parse(al.get(row).getReplaceDateLastExecution()))) {
							if (al.get(row).getRestoreFailLastExecution().equals("1")) setBackground(new Color(200,255,200));
							if (al.get(row).getRestoreFailLastExecution().equals("2")) setBackground(new Color(255,226,79));
							if (al.get(row).getRestoreFailLastExecution().equals("3")) setBackground(new Color(255,200,200));
						}
					} catch (Exception e1) {
						if (column == 9 && !al.get(row).getRestoreDateLastExecution().equals("")) {
							if (al.get(row).getRestoreFailLastExecution().equals("1")) setBackground(new Color(200,255,200));
							if (al.get(row).getRestoreFailLastExecution().equals("2")) setBackground(new Color(255,226,79));
							if (al.get(row).getRestoreFailLastExecution().equals("3")) setBackground(new Color(255,200,200));
						}
					}
				}
				// The text is set after the colours; the recall checks below parse this same
				// value.
				if (value != null)setText(value.toString());
				// Save date greater than date limite
				if (column == 5 && m_chkRecallSave.isSelected() && ((Boolean)(table.getValueAt(row,0))).booleanValue()) {
					// Save recall, for ticked rows only: the save date plus the spinner's days is
					// the limit, and a limit already passed turns the cell red (255,128,128). With
					// 30 days, a save 40 days old is red and one 20 days old is not. An empty save
					// date is red at once; one that cannot be parsed keeps its colour.
					if (!value.toString().equals("")) {
						try {
							Calendar calendar = new GregorianCalendar();
							calendar.setTime(CL_Dateformat.getddMMyyyyHHmm().parse(value.toString()));
							// The days are added to DAY_OF_YEAR, and the calendar carries the
							// overflow into the next month or year.
							calendar.add(Calendar.DAY_OF_YEAR, Integer.parseInt(m_spiRecallSave.getValue().toString()));
							if (new Date().after(calendar.getTime())) setBackground(new Color(255,128,128));
						} catch (ParseException e) {}
					} else setBackground(new Color(255,128,128));
				}
				// Replace column of a ticked row: with save recall on, a missing replace date is
				// red. With replace recall on, the date also turns red once it plus the replace
				// spinner's days has passed.
				if (column == 7) {
					// Replace date not exists
					if (m_chkRecallSave.isSelected() && ((Boolean)(table.getValueAt(row,0))).booleanValue()) {
						if (value.toString().equals("")) setBackground(new Color(255,128,128));
					}
					// Replace date greater than date limite
					if (m_chkRecallReplace.isSelected() && ((Boolean)(table.getValueAt(row,0))).booleanValue()) {
						if (!value.toString().equals("")) {
							try {
								Calendar calendar = new GregorianCalendar();
								calendar.setTime(CL_Dateformat.getddMMyyyyHHmm().parse(value.toString()));
								calendar.add(Calendar.DAY_OF_YEAR, Integer.parseInt(m_spiRecallReplace.getValue().toString()));
								if (new Date().after(calendar.getTime())) setBackground(new Color(255,128,128));
							} catch (ParseException e) {}
						} else setBackground(new Color(255,128,128));
					}
				}
				// The selection is applied last, so a highlighted row is cyan whatever colours
				// were chosen above.
				if (isSelected) setBackground(Color.CYAN);
				return this;
			}
		}
	}
	
	/*
	 *******************************************************************************
	 * CLASS AttributiveCellRenderer2												               *
	 ******************************************************************************* 
	 */
	class AttributiveCellRenderer2 extends JLabel implements TableCellRenderer {
		private static final long serialVersionUID = -6021478807915090L;
		/**
		 * Same opaque label as the backup renderer, but it reads alLogs instead of al and has no
		 * selection highlight and no recall checks.
		 */
		public AttributiveCellRenderer2() {
			setOpaque(true);
		}
		public Component getTableCellRendererComponent(JTable table,
		                                               Object value, boolean isSelected,
		                                               boolean hasFocus, int row, int column) {
			// Icon columns show the stored ImageIcon on the grey and white stripes.
			if (column == 2 || column == 6 || column == 8 || column == 10) {
				ImageIcon img = (ImageIcon) value;
				setText(null);
				setIcon(img);		
				if (row % 2 == 0) setBackground(new Color(224,224,224));
				else setBackground(Color.WHITE);
				return this;
			} else {
				if (row % 2 == 0) setBackground(new Color(224,224,224));
				else setBackground(Color.WHITE);
				// Every text column uses the plain 13-point font; the text colour is never set
				// here.
				setFont(FONT_ARIAL_PLAIN_13);
				// Save date > replace date => couleur selon le résultat de la sauvegarde
				try {
					// Only the first comparison for each date is made here (save after replace,
					// replace after save, restore after save), with the same restore-date and
					// non-empty fallbacks as the backup renderer.
					if (column == 5 && after(CL_Dateformat.getddMMyyyyHHmm().parse(alLogs.get(row).getSaveDateLastExecution()),CL_Dateformat.getddMMyyyyHHmm().parse(alLogs.get(row).getReplaceDateLastExecution()))) {
						if (alLogs.get(row).getSaveFailLastExecution().equals("1")) setBackground(new Color(200,255,200));
						if (alLogs.get(row).getSaveFailLastExecution().equals("2")) setBackground(new Color(255,226,79));
						if (alLogs.get(row).getSaveFailLastExecution().equals("3")) setBackground(new Color(255,200,200));
					}
				} catch (Exception e) {
					try {
				// Date illisible : save date > restore date
				if (column == 5 && after(CL_Dateformat.getddMMyyyyHHmm().parse(alLogs.get(row).getSaveDateLastExecution()),CL_Dateformat.getddMMyyyyHHmm().parse(alLogs.get(row).getRestoreDateLastExecution()))) {
					if (alLogs.get(row).getSaveFailLastExecution().equals("1")) setBackground(new Color(200,255,200));
					if (alLogs.get(row).getSaveFailLastExecution().equals("2")) setBackground(new Color(255,226,79));
					if (alLogs.get(row).getSaveFailLastExecution().equals("3")) setBackground(new Color(255,200,200));
				}
					} catch (Exception e1) {
						if (column == 5 && !alLogs.get(row).getSaveDateLastExecution().equals("")) {
							if (alLogs.get(row).getSaveFailLastExecution().equals("1")) setBackground(new Color(200,255,200));
							if (alLogs.get(row).getSaveFailLastExecution().equals("2")) setBackground(new Color(255,226,79));
							if (alLogs.get(row).getSaveFailLastExecution().equals("3")) setBackground(new Color(255,200,200));
						}
					}
				}
				try {
					if (column == 7 && after(CL_Dateformat.getddMMyyyyHHmm().parse(alLogs.get(row).getReplaceDateLastExecution()),CL_Dateformat.getddMMyyyyHHmm().parse(alLogs.get(row).getSaveDateLastExecution()))) {
						if (alLogs.get(row).getReplaceFailLastExecution().equals("1")) setBackground(new Color(200,255,200));
						if (alLogs.get(row).getReplaceFailLastExecution().equals("2")) setBackground(new Color(255,226,79));
						if (alLogs.get(row).getReplaceFailLastExecution().equals("3")) setBackground(new Color(255,200,200));
					}	
				} catch (Exception e) {
				// Date illisible : replace date > restore date
				try {
					if (column == 7 && after(CL_Dateformat.getddMMyyyyHHmm().parse(alLogs.get(row).getReplaceDateLastExecution()),CL_Dateformat.getddMMyyyyHHmm().parse(alLogs.get(row).getRestoreDateLastExecution()))) {
						if (alLogs.get(row).getReplaceFailLastExecution().equals("1")) setBackground(new Color(200,255,200));
						if (alLogs.get(row).getReplaceFailLastExecution().equals("2")) setBackground(new Color(255,226,79));
						if (alLogs.get(row).getReplaceFailLastExecution().equals("3")) setBackground(new Color(255,200,200));
					}
				} catch (Exception e1) {
					if (column == 7 && !alLogs.get(row).getReplaceDateLastExecution().equals("")) {
						if (alLogs.get(row).getReplaceFailLastExecution().equals("1")) setBackground(new Color(200,255,200));
						if (alLogs.get(row).getReplaceFailLastExecution().equals("2")) setBackground(new Color(255,226,79));
						if (alLogs.get(row).getReplaceFailLastExecution().equals("3")) setBackground(new Color(255,200,200));
					}
				}
				}
				try {
					if (column == 9 && after(CL_Dateformat.getddMMyyyyHHmm().parse(alLogs.get(row).getRestoreDateLastExecution()),CL_Dateformat.getddMMyyyyHHmm().parse(alLogs.get(row).getSaveDateLastExecution()))) {
						if (alLogs.get(row).getRestoreFailLastExecution().equals("1")) setBackground(new Color(200,255,200));
						if (alLogs.get(row).getRestoreFailLastExecution().equals("2")) setBackground(new Color(255,226,79));
						if (alLogs.get(row).getRestoreFailLastExecution().equals("3")) setBackground(new Color(255,200,200));
					}	
				} catch (Exception e) {
					// Date illisible : restore date > replace date
					try {
						if (column == 9 && after(CL_Dateformat.getddMMyyyyHHmm().parse(alLogs.get(row).getRestoreDateLastExecution()),CL_Dateformat.getddMMyyyyHHmm().parse(alLogs.get(row).getReplaceDateLastExecution()))) {
							if (alLogs.get(row).getRestoreFailLastExecution().equals("1")) setBackground(new Color(200,255,200));
							if (alLogs.get(row).getRestoreFailLastExecution().equals("2")) setBackground(new Color(255,226,79));
							if (alLogs.get(row).getRestoreFailLastExecution().equals("3")) setBackground(new Color(255,200,200));
						}
					} catch (Exception e1) {
						if (column == 9 && !alLogs.get(row).getRestoreDateLastExecution().equals("")) {
							if (alLogs.get(row).getRestoreFailLastExecution().equals("1")) setBackground(new Color(200,255,200));
							if (alLogs.get(row).getRestoreFailLastExecution().equals("2")) setBackground(new Color(255,226,79));
							if (alLogs.get(row).getRestoreFailLastExecution().equals("3")) setBackground(new Color(255,200,200));
						}
					}
				}
				if (value != null) setText(value.toString());
				return this;
			}
		}
	}


	/*
	 *******************************************************************************
	 * CLASS MyCheckBoxRenderer												               *
	 ******************************************************************************* 
	 */
	public class MyCheckBoxRenderer extends JCheckBox implements TableCellRenderer {
		/**
		 * Draws column 0. Each call also writes the cell's flag to CL_Backups and refreshes the
		 * summary image, so a box ticked in the editor is stored when the cell is next painted.
		 */
		private static final long serialVersionUID = 8618176883417046299L;
		public Component getTableCellRendererComponent(JTable table, Object value,
		                                        boolean isSelected, boolean hasFocus, int row, int column) {
			if (row % 2 == 0) setBackground(new Color(224,224,224));
			else setBackground(Color.WHITE);
			// A null value is drawn unticked.
			setSelected(value != null && ((Boolean)value).booleanValue());
			// The row is mapped through m_iDatas, so this must only run after displayAll has built
			// the array for the current rows.
			CL_Backups.updateSelectedByID(m_iDatas[row],(Boolean)value);
			// Summary image: not-OK if any ticked backup has save code "3", OK if no ticked backup
			// has code "2" or "3", and problem otherwise. Ticked codes "1" and "2" give the
			// problem icon; "1" and "3" give not-OK; no ticks give OK.
			if (isCompleteOK()) m_lblImage.setIcon(okImg);else
			if (isCompleteNotOK()) m_lblImage.setIcon(notokImg);else 
			m_lblImage.setIcon(problemImg);
			if (isSelected) setBackground(Color.CYAN);
			return this;
		}
	}
	
	/**
	 * <font color="blue"><u><b>isCompleteOK</b></u></font><br>
	 * <code>private boolean isCompleteOK()</code><br>
	 * @return
	 */
	private boolean isCompleteOK()	{
		// Reloads the group from CL_Backups and replaces al with it. It returns false as soon as a
		// ticked backup has save code "2" or "3", and true otherwise, including for an empty group
		// or when nothing is ticked.
		al = CL_Backups.selectAllByGroup(m_cboGroups.getSelectedItem().toString());
		for (int i=0;i<al.size();i++)
			if (al.get(i).getSelected()==true&&(al.get(i).getSaveFailLastExecution().equals("2") || al.get(i).getSaveFailLastExecution().equals("3")))
				return false;
		return true;
	}

	/**
	 * <font color="blue"><u><b>isCompleteNotOK</b></u></font><br>
	 * <code>private boolean isCompleteNotOK()</code><br>
	 * @return
	 */
	private boolean isCompleteNotOK()	{
		// Reloads al in the same way, and returns true as soon as a ticked backup has save code
		// "3".
		al = CL_Backups.selectAllByGroup(m_cboGroups.getSelectedItem().toString());
		for (int i=0;i<al.size();i++)
			if (al.get(i).getSelected()==true&&al.get(i).getSaveFailLastExecution().equals("3"))
				return true;
		return false;
	}

	/**
	 * <font color="blue"><u><b>cut</b></u></font><br>
	 * <code>private String cut(String _s)</code><br>
	 * @param _s
	 * @return
	 */
	private String cut(String _s) {
		// Strings of up to 40 characters are kept as they are; a 55-character path becomes its
		// first 40 characters followed by ..., 43 in all. The argument must not be null.
		if (_s.length()>40) return _s.substring(0,40)+"...";
		else return _s;
	}
	
	/**
	 * <font color="blue"><u><b>isViewProgress</b></u></font><br>
	 * <code>public boolean isViewProgress()</code><br>
	 * @return
	 */
	public boolean isViewProgress() {
		// Reads the check box itself, so a change that has not been stored yet is already seen.
		return m_chkViewProgress.isSelected();
	}
	
	/**
	 * <font color="blue"><u><b>isViewNotifications</b></u></font><br>
	 * <code>public boolean isViewNotifications()</code><br>
	 * @return
	 */
	public boolean isViewNotifications() {
		// Reads the notifications box live, like isViewProgress.
		return m_chkViewNotifications.isSelected();
	}
	
	/*
	 *******************************************************************************
	 * CLASS Save													               *
	 ******************************************************************************* 
	 */
	class Save extends Thread {
		/**
		 * Worker for the single-row save. The selected row is read from the table on this thread
		 * when run starts, and a non-zero result from saveBackup is reported as an error.
		 */
		public void run()	{
			if (CL_Save.saveBackup(m_controller,m_iDatas[m_BackupTable.getSelectedRow()],0,1,false,false,false,null) != 0) m_controller.setMessageError(CL_Translations.translateByID(23, CL_Application.m_sLang));
			else m_controller.setMessage(CL_Translations.translateByID(25, CL_Application.m_sLang));
			// The save log opened in actionPerformed is closed before the shutdown check, so it is
			// closed even when the application ends below.
			CL_LogSave.close();
			// Unless CL_Save.STOP is set, the progress dialog's switch-off or log-off choice is
			// carried out, and System.exit then ends the application, so nothing below runs.
			if (!CL_Save.STOP) {
				if (m_controller.getProgressDlg().isSwitchOffSelected()) {
					CL_OS.shutdown(m_controller);
					System.exit(0);
				}
				if (m_controller.getProgressDlg().isLogOffSelected()) {
					CL_OS.Logout(m_controller);
					System.exit(0);
				}
			}
			// Otherwise the icon text is updated, the table is rebuilt on the event thread, the
			// work icon is cleared and the dialog is shown again with fresh rows.
			m_controller.setIconTextB();
			displayAll();
			m_controller.setIconFree();
			showBackupsDlg();
		}
	}

	/*
	 *******************************************************************************
	 * CLASS Force													               *
	 ******************************************************************************* 
	 */
	class Force extends Thread {
		/**
		 * Forced save: the selected row's replace date is cleared and its replace code set to "0"
		 * in CL_Backups, then saveBackup runs with its fifth argument true. A failed update is
		 * ignored and the save still runs. al and m_iDatas must be in the same row order.
		 */
		public void run()	{
			// Reset Value of ReplaceDate	
			CL_BeanBackup bb = al.get(m_BackupTable.getSelectedRow());
			bb.setReplaceDateLastExecution("");
			bb.setReplaceFailLastExecution("0");
			try {
				CL_Backups.updateRecord(bb);
			} catch (Exception e) {
			}
			if (CL_Save.saveBackup(m_controller,m_iDatas[m_BackupTable.getSelectedRow()],0,1,true,false,false,null)!=0) m_controller.setMessageError(CL_Translations.translateByID(23, CL_Application.m_sLang));
			else m_controller.setMessage(CL_Translations.translateByID(25, CL_Application.m_sLang));
			CL_LogSave.close();
			if (!CL_Save.STOP) {
				if (m_controller.getProgressDlg().isSwitchOffSelected()) {
					CL_OS.shutdown(m_controller);
					System.exit(0);
				}
				if (m_controller.getProgressDlg().isLogOffSelected()) {
					CL_OS.Logout(m_controller);
					System.exit(0);
				}
			}
			m_controller.setIconTextB();
			displayAll();
			m_controller.setIconFree();
			showBackupsDlg();
		}
	}

	/*
	 *******************************************************************************
	 * CLASS SaveAll													           *
	 ******************************************************************************* 
	 */
	class SaveAll extends Thread {
		/**
		 * Saves the whole group named in the combo; the boolean from saveAllBackups selects the
		 * message.
		 */
		public void run() {
			if (!CL_Save.saveAllBackups(m_controller,m_cboGroups.getSelectedItem().toString(),false,false,null)) m_controller.setMessageError(CL_Translations.translateByID(23, CL_Application.m_sLang));
			else m_controller.setMessage(CL_Translations.translateByID(25, CL_Application.m_sLang));
			if (!CL_Save.STOP) {
				if (m_controller.getProgressDlg().isSwitchOffSelected()) {
					CL_OS.shutdown(m_controller);
					System.exit(0);
				}
				if (m_controller.getProgressDlg().isLogOffSelected()) {
					CL_OS.Logout(m_controller);
					System.exit(0);
				}
			}
			m_controller.setIconTextB();
			displayAll();
			m_controller.setIconFree();
			showBackupsDlg();
		}
	}

	/*
	 *******************************************************************************
	 * CLASS SaveSelected													           *
	 ******************************************************************************* 
	 */
	class SaveSelected extends Thread {
		public void run() {
			// Passes the group, false and null to saveSelectedBackups; the messages carry (X).
			if (!CL_Save.saveSelectedBackups(m_controller,m_cboGroups.getSelectedItem().toString(), false, null)) m_controller.setMessageError(CL_Translations.translateByID(23, CL_Application.m_sLang)+"(X)");
			else m_controller.setMessage(CL_Translations.translateByID(25, CL_Application.m_sLang)+"(X)");
			if (!CL_Save.STOP) {
				if (m_controller.getProgressDlg().isSwitchOffSelected()) {
					CL_OS.shutdown(m_controller);
					System.exit(0);
				}
				if (m_controller.getProgressDlg().isLogOffSelected()) {
					CL_OS.Logout(m_controller);
					System.exit(0);
				}
			}
			m_controller.setIconTextB();
			displayAll();
			m_controller.setIconFree();
			showBackupsDlg();
		}
	}

	/*
	 *******************************************************************************
	 * CLASS Replace													           *
	 ******************************************************************************* 
	 */
	class Replace extends Thread {
		public void run() {
			// The selection is checked again because this runs on another thread. saveBackup is
			// called with its sixth argument true, and the result uses the replace messages.
			if (m_BackupTable.getSelectedRowCount() > 0) {
				if (CL_Save.saveBackup(m_controller,m_iDatas[m_BackupTable.getSelectedRow()],0,1,false,true,false,null)!=0) m_controller.setMessageError(CL_Translations.translateByID(86, CL_Application.m_sLang));
				else m_controller.setMessage(CL_Translations.translateByID(85, CL_Application.m_sLang));
				CL_LogSave.close();
				if (!CL_Save.STOP) {
					if (m_controller.getProgressDlg().isSwitchOffSelected()) {
						CL_OS.shutdown(m_controller);
						System.exit(0);
					}
					if (m_controller.getProgressDlg().isLogOffSelected()) {
						CL_OS.Logout(m_controller);
						System.exit(0);
					}
				}
				// Replace runs end with setIconTextSR, where the save runs use setIconTextB.
				m_controller.setIconTextSR();
				displayAll();
				m_controller.setIconFree();
				showBackupsDlg();
			}
		}
	}

	/*
	 *******************************************************************************
	 * CLASS ReplaceAll												           *
	 ******************************************************************************* 
	 */
	class ReplaceAll extends Thread {
		public void run()	{
			// saveAllBackups is called with its third argument true for the group-wide replace.
			if (!CL_Save.saveAllBackups(m_controller,m_cboGroups.getSelectedItem().toString(),true,false,null))	m_controller.setMessageError(CL_Translations.translateByID(86, CL_Application.m_sLang));
			else m_controller.setMessage(CL_Translations.translateByID(85, CL_Application.m_sLang));
			if (!CL_Save.STOP) {
				if (m_controller.getProgressDlg().isSwitchOffSelected()) {
					CL_OS.shutdown(m_controller);
					System.exit(0);
				}
				if (m_controller.getProgressDlg().isLogOffSelected()) {
					CL_OS.Logout(m_controller);
					System.exit(0);
				}
			}
			m_controller.setIconTextSR();
			displayAll();
			m_controller.setIconFree();
			showBackupsDlg();
		}
	}

	/*
	 *******************************************************************************
	 * CLASS ReplaceSelected													               *
	 ******************************************************************************* 
	 */
	class ReplaceSelected extends Thread {
		public void run()	{
			// Same as SaveSelected but with true passed to saveSelectedBackups and the replace
			// messages.
			if (!CL_Save.saveSelectedBackups(m_controller,m_cboGroups.getSelectedItem().toString(),true,null)) m_controller.setMessageError(CL_Translations.translateByID(86, CL_Application.m_sLang)+"(X)");
			else m_controller.setMessage(CL_Translations.translateByID(85, CL_Application.m_sLang)+"(X)");
			if (!CL_Save.STOP) {
				if (m_controller.getProgressDlg().isSwitchOffSelected()) {
					CL_OS.shutdown(m_controller);
					System.exit(0);
				}
				if (m_controller.getProgressDlg().isLogOffSelected()) {
					CL_OS.Logout(m_controller);
					System.exit(0);
				}
			}
			m_controller.setIconTextSR();
			displayAll();
			m_controller.setIconFree();
			showBackupsDlg();
		}
	}

	/*
	 *******************************************************************************
	 * CLASS Restore												               *
	 ******************************************************************************* 
	 */
	class Restore extends Thread {
		public void run() {
			// Restore for the highlighted row. The progress options are set again here, and the
			// work icon uses setIconWork(false) as in the other restore workers; restoreBackup
			// returns 0 on success.
			if (m_BackupTable.getSelectedRowCount() > 0) {
				m_controller.getProgressDlg().setSwitchOffVisible(true,false);
				m_controller.getProgressDlg().setLogOffVisible(true,false);
				m_controller.setIconWork(false);
				if (CL_Restore.restoreBackup(m_controller,m_iDatas[m_BackupTable.getSelectedRow()],0,1)==0)	m_controller.setMessage(CL_Translations.translateByID(26, CL_Application.m_sLang));
 				else m_controller.setMessageError(CL_Translations.translateByID(24, CL_Application.m_sLang));
				// Closes the restore log opened in actionPerformed.
				CL_LogRestore.close();
				if (!CL_Save.STOP) {
					if (m_controller.getProgressDlg().isSwitchOffSelected()) {
						CL_OS.shutdown(m_controller);
						System.exit(0);
					}
					if (m_controller.getProgressDlg().isLogOffSelected()) {
						CL_OS.Logout(m_controller);
						System.exit(0);
					}
				}
				m_controller.setIconTextR();
				displayAll();
				m_controller.setIconFree();
			}
		}
	}

	/*
	 *******************************************************************************
	 * CLASS RestoreAll												               *
	 ******************************************************************************* 
	 */
	class RestoreAll extends Thread	{
		public void run()	{
			// Asks for confirmation from this worker thread; a No answer ends the thread with
			// nothing changed.
			int n = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(63, CL_Application.m_sLang)), "EasyBackup", JOptionPane.YES_NO_OPTION);
			if (n == JOptionPane.YES_OPTION) {
				m_controller.getProgressDlg().setSwitchOffVisible(true,false);
				m_controller.getProgressDlg().setLogOffVisible(true,false);
				m_controller.setIconWork(false);
				// The dialog is hidden only after Yes, so it stays open while the question is
				// asked.
				m_controller.getBackupsDlg().setVisible(false);
				// The boolean from restoreAllBackups selects the message; CL_Save.STOP is then
				// checked as in the save workers.
				if (!CL_Restore.restoreAllBackups(m_controller,m_cboGroups.getSelectedItem().toString()))	m_controller.setMessageError(CL_Translations.translateByID(24, CL_Application.m_sLang));
				else m_controller.setMessage(CL_Translations.translateByID(26, CL_Application.m_sLang));
				if (!CL_Save.STOP) {
					if (m_controller.getProgressDlg().isSwitchOffSelected()) {
						CL_OS.shutdown(m_controller);
						System.exit(0);
					}
					if (m_controller.getProgressDlg().isLogOffSelected()) {
						CL_OS.Logout(m_controller);
						System.exit(0);
					}
				}
				m_controller.setIconTextR();
				displayAll();
				m_controller.setIconFree();
			}
		}
	}

	/*
	 *******************************************************************************
	 * CLASS RestoreSelected													               *
	 ******************************************************************************* 
	 */
	class RestoreSelected extends Thread {
		public void run() {
			// Same flow as RestoreAll, with (X) texts and restoreSelectedBackups.
			int n = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(63, CL_Application.m_sLang)+"(X)"), "EasyBackup", JOptionPane.YES_NO_OPTION);
			if (n == JOptionPane.YES_OPTION) {
				m_controller.getProgressDlg().setSwitchOffVisible(true,false);
				m_controller.getProgressDlg().setLogOffVisible(true,false);
				m_controller.setIconWork(false);
				m_controller.getBackupsDlg().setVisible(false);
				if (!CL_Restore.restoreSelectedBackups(m_controller,m_cboGroups.getSelectedItem().toString())) m_controller.setMessageError(CL_Translations.translateByID(24, CL_Application.m_sLang)+"(X)");
				else m_controller.setMessage(CL_Translations.translateByID(26, CL_Application.m_sLang)+"(X)");
				if (!CL_Save.STOP) {
					if (m_controller.getProgressDlg().isSwitchOffSelected()) {
						CL_OS.shutdown(m_controller);
						System.exit(0);
					}
					if (m_controller.getProgressDlg().isLogOffSelected()) {
						CL_OS.Logout(m_controller);
						System.exit(0);
					}
				}
				m_controller.setIconTextR();
				displayAll();
				m_controller.setIconFree();
			}
		}
	}
	
	/*
	 *******************************************************************************
	 * CLASS SaveAllException														*
	 ******************************************************************************* 
	 */
	class SaveAllException extends Thread {
		public void run() {
			// Asks for a target directory, starting from DIRECTORYEXCEPTION. A cancelled choice
			// skips the save, but the rest of run still executes.
			File dir = CL_OptionSavePane.showSaveDialogDirectory(m_this, new JFileChooser(), CL_Translations.translateByID(4, CL_Application.m_sLang)+"(X)**", CL_Translations.translateByID(21, CL_Application.m_sLang), new File(CL_Parameters.get("DIRECTORYEXCEPTION")));
			if (dir != null) {
				m_controller.getProgressDlg().setSwitchOffVisible(true,false);
				m_controller.getProgressDlg().setLogOffVisible(true,false);
				m_controller.setIconWork(true);
				m_controller.getBackupsDlg().setVisible(false);
				// Only paths longer than three characters are stored: "C:\" (3) is used for this
				// run but not kept, while "C:\Save" (7) becomes the new default.
				if (dir.getPath().length()>3) CL_Parameters.set("DIRECTORYEXCEPTION", dir.getPath());
				// The menu label is rebuilt from the stored parameter, so after a short path it
				// still shows the previous directory.
				m_mnuSaveAllException.setText(CL_Translations.translateByID(4, CL_Application.m_sLang)+" (X)** ("+cut(CL_Parameters.get("DIRECTORYEXCEPTION"))+")");
				// This call passes an extra true and the chosen path as the last argument, where
				// SaveSelected passes null.
				if (!CL_Save.saveSelectedBackups(m_controller,m_cboGroups.getSelectedItem().toString(), false, true, dir.getPath())) m_controller.setMessageError(CL_Translations.translateByID(23, CL_Application.m_sLang)+" (X)** ("+CL_Parameters.get("DIRECTORYEXCEPTION")+")");
				else m_controller.setMessage(CL_Translations.translateByID(25, CL_Application.m_sLang));
			}
			if (!CL_Save.STOP) {
				if (m_controller.getProgressDlg().isSwitchOffSelected()) {
					CL_OS.shutdown(m_controller);
					System.exit(0);
				}
				if (m_controller.getProgressDlg().isLogOffSelected()) {
					CL_OS.Logout(m_controller);
					System.exit(0);
				}
			}
			// setIconTextSREE marks this kind of run before the table is rebuilt.
			m_controller.setIconTextSREE();
			displayAll();
			m_controller.setIconFree();
		}
	}
	
	/**
	 * after
	 * @param _d1
	 * @param _d2
	 * @return 
	 */
	private boolean after(Date _d1, Date _d2) {		
		// True when _d1 is strictly later than _d2; equal dates give false, which is why the
		// renderer tests equality separately. Neither date may be null.
		return _d2.before(_d1);
	}

	/**
	 * refreshGroups
	 */
	public void refreshGroups() {
		// Clears and refills the combo from CL_Backups. Once the item listener is attached, the
		// refill triggers displayAll as soon as a group becomes selected.
		m_cboGroups.removeAllItems();
		ArrayList<String> alGroups = CL_Backups.selectAllDistinctGroups();
		// Groups are added in the order selectAllDistinctGroups returns them, and the first one
		// added to the empty combo becomes its selection.
		for (int i = 0;i < alGroups.size();i++) m_cboGroups.addItem(alGroups.get(i));
	}
	
}
