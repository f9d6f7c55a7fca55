/*
 * Edits one stored backup definition in a modal dialog and writes the edited version back to the
 * backup list. The constructor loads the record by id into m_bb and builds four tabs: name and
 * group, source and save type, destination and restore option, and folder or extension filters. It
 * then calls initialize(), which copies the loaded record into the widgets. Every button reports
 * to actionPerformed. Save runs controls(), stores the current choices as defaults through
 * saveParameters(), builds a new bean, and updates the record. controlsSource and
 * controlsDestination are narrower checks that run before the size and free-space evaluations.
 */
package Backups;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Backups;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import static Application.CL_Application.m_sLang;
import static Application.Model.CL_Translations.translateByID;
import static Util.CL_Octet.convert;

import Bean.CL_BeanBackup;

import Constants.CL_Constants;

import Eval.CL_EvalDirectorySize;

import Util.CL_AWT;
import Util.CL_Crypto;
import Util.CL_OptionOpenPane;
import Util.CL_OptionPane;
import Util.CL_OptionSavePane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.xml.sax.SAXException;

/**
 * Buttons are created with this dialog passed in, and actionPerformed tells them apart by
 * comparing the event source with the stored button fields.
 */
public class CL_ModifyBackupDialog extends JDialog implements CL_Constants,ActionListener {
	/**
	 * SERIAL VERSION UID
	 */
	private static final long serialVersionUID = -7821497888177722419L;

	/**
	 * Used to report load or save errors and, after a successful save, to reach the backups list
	 * so it can be refreshed.
	 */
	private CL_Controller m_controller = null;

	/**
	 * BUTTONS
	 */
	private JButton m_btnSave = null;
	private JButton m_btnCancel = null;
	private JButton m_btnSource = null;
	private JButton m_btnDestination = null;
	private JButton m_btnEvalSource = null;
	private JButton m_btnEvalDestination = null;
	private JButton m_btnUncrypted = null;
	/**
	 * Editable, so the user can pick an existing group or type a new one; Save stores whatever
	 * getSelectedItem returns, as text.
	 */
	private JComboBox m_cboGroups = null;
	
	private JTextField m_txtName = null;
	private JTextField m_txtDesignation = null;
	private JTextField m_txtSource = null;
	private JTextField m_txtDestination = null;
	private JCheckBox m_chkSaveOverwriteFiles = null;
	private JCheckBox m_chkSaveEmptyDirectory = null;
	private JCheckBox m_chkSaveSubDirectories = null;
	private JCheckBox m_chkSaveExcludes = null;
	private JCheckBox m_chkSaveIncludes = null;
	private JTextField m_txtSaveExtensions = null;
	private JTextField m_txtSaveIncludesExtensions = null;
	private JCheckBox m_chkSaveExcludesDossier = null;
	private JCheckBox m_chkSaveIncludesDossier = null;
	private JTextField m_txtSaveExtensionsDossier = null;
	private JTextField m_txtSaveIncludesExtensionsDossier = null;
	private JCheckBox m_chkRestoreOverwriteFiles = null;
	/**
	 * The folder, compressed and protected radios share one ButtonGroup, so at most one save type
	 * is selected; the folder radio starts selected.
	 */
	private JRadioButton m_radFolder = null;
	private JRadioButton m_radCompressed = null;
	private JComboBox m_cboLevelCompression = null;
	private JRadioButton m_radProtected = null;
	private JPasswordField m_txtPassword = null;
	private JComboBox m_cboEncoding = null; 
	private JLabel m_lblFreeSpace = null;
	private JLabel m_lblSourceSpace = null;
	/**
	 * The record loaded in the constructor. Save keeps its id, time, length and some
	 * last-execution values, and controls() uses its id to let the record keep its own name.
	 */
	private CL_BeanBackup m_bb = null;
	/**
	 * Parent component passed to the file choosers opened from actionPerformed.
	 */
	private CL_ModifyBackupDialog m_this = null;
	/**
	 * The tab order fixes the indexes 0 to 3 that the validation methods pass to setSelectedIndex
	 * to show the tab holding a failing field.
	 */
	private JTabbedPane m_tabPane = null;
	
	
	
	
	/* ############################################################### */
	/* # CONSTRUCTOR ################################################# */
	/* ############################################################### */
	public CL_ModifyBackupDialog(CL_Controller _controller, int _iId) {
		super();

		setFont(FONT_ARIAL_PLAIN_13);
		setTitle(CL_Translations.translateByID(57,m_sLang));
        setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/easybackup.gif"));
		// Because the dialog is modal, a caller's setVisible(true) blocks until Save or Cancel
		// hides it again.
		setModal(true);

		m_controller = _controller;
		m_this = this;

		try {
			// If loading fails with a parse or I/O error, the error is reported and the
			// constructor returns before any widget is built or initialize runs.
			m_bb = CL_Backups.getById(_iId);
		} catch (SAXException e1) { 
			m_controller.setMessageError(CL_Translations.translateByID(56,m_sLang) + "BACKUPS.XML");
			return;
		} catch (IOException e1) { 
			m_controller.setMessageError(CL_Translations.translateByID(56,m_sLang) + "BACKUPS.XML");
			return;
		}

		/********/
		/* PNL1 */
		/********/ 
		JPanel pnl1 = new JPanel();  
		pnl1.setLayout(new GridBagLayout());
		GridBagConstraints c1 = new GridBagConstraints();
		// Each panel follows the same pattern: one GridBagConstraints is reused and gridx or gridy
		// is moved before each add. NONE fill with WEST anchor keeps components at their preferred
		// size and aligned left. Empty JLabels act as spacers.
		c1.fill = GridBagConstraints.NONE;  
		c1.anchor = GridBagConstraints.WEST;  
		c1.gridx = 0;
		c1.gridy = 0;
		pnl1.add(CL_AWT.createLabel400B(translateByID(53,m_sLang)), c1);
		c1.gridx = 0;
		c1.gridy = 1;
		pnl1.add(m_txtName = CL_AWT.createTextField500B20(), c1);
		c1.gridx = 0;
		c1.gridy = 2;
		pnl1.add(new JLabel(" "), c1);
		c1.gridx = 0;
		c1.gridy = 3;
		pnl1.add(CL_AWT.createLabel400B(translateByID(54,m_sLang)), c1);
		c1.gridx = 0;
		c1.gridy = 4;
		pnl1.add(m_txtDesignation = CL_AWT.createTextField500B20(), c1);
		c1.gridx = 0;
		c1.gridy = 5;
		pnl1.add(new JLabel(" "), c1);
		c1.gridx = 0;
		c1.gridy = 6;
		pnl1.add(new JLabel(" "), c1);
		c1.gridx = 0;
		c1.gridy = 7;
		pnl1.add(CL_AWT.createLabel400B(translateByID(148,m_sLang)), c1);
		c1.gridx = 0;
		c1.gridy = 8;
		pnl1.add(m_cboGroups = CL_AWT.createCombo500B20(), c1);
		// Filled before initialize so the stored group can be selected. Because the box is
		// editable, setSelectedItem also shows a group name that is not among the listed distinct
		// groups.
		m_cboGroups.setEditable(true);
		refreshGroups();



		/********/
		/* PNL2 */
		/********/ 
		JPanel pnl2 = new JPanel();  
		pnl2.setLayout(new GridBagLayout());
		GridBagConstraints c2 = new GridBagConstraints();
		c2.fill = GridBagConstraints.NONE;  
		c2.anchor = GridBagConstraints.WEST;  
		c2.gridx = 0;
		c2.gridy = 0;
		pnl2.add(CL_AWT.createLabel400B20(translateByID(47,m_sLang)), c2);
		c2.gridx = 1;
		c2.gridy = 1;
		// Starts as a placeholder; the source evaluation button replaces it with the formatted
		// size of the source.
		pnl2.add(m_lblSourceSpace = CL_AWT.createLabel100("(0 Ko)"), c2);
		m_lblSourceSpace.setForeground(Color.RED);
		c2.gridx = 0;
		c2.gridy = 2;
		pnl2.add(m_txtSource = CL_AWT.createTextField500(), c2);
		c2.gridx = 1;
		c2.gridy = 2;
		pnl2.add(m_btnSource = CL_AWT.createButton100(this,translateByID(22,m_sLang)), c2);
		c2.gridx = 0;
		c2.gridy = 3;
		pnl2.add(new JLabel("   "), c2);
		c2.gridx = 1;
		c2.gridy = 3;
		// Its caption stays fixed; pressing it recomputes the source size shown in
		// m_lblSourceSpace.
		pnl2.add(m_btnEvalSource = CL_AWT.createButton100(this,"xx Ko"), c2);
		c2.gridx = 0;
		c2.gridy = 4;
		pnl2.add(new JLabel(" "), c2);
		/* PNLSAVETYPE ***************** */
		JPanel pnlSaveType = new JPanel();  
		pnlSaveType.setLayout(new GridBagLayout());
		// A thicker left edge (5 pixels) sets the three save-type choices apart as a group.
		pnlSaveType.setBorder(BorderFactory.createMatteBorder(1, 5, 1, 1, Color.BLUE));
		GridBagConstraints cst = new GridBagConstraints();
		cst.fill = GridBagConstraints.NONE;  
		cst.anchor = GridBagConstraints.WEST;  
		cst.gridx = 0;
		cst.gridy = 0;
		pnlSaveType.add(new JLabel(" "), cst);
		cst.gridx = 0;
		cst.gridy = 1;
		pnlSaveType.add(m_radFolder = CL_AWT.createRadio300(translateByID(142,m_sLang),true ), cst);
		cst.gridx = 0;
		cst.gridy = 2;
		pnlSaveType.add(new JLabel(" "), cst);
		/* pnl22 */
		JPanel pnl22 = new JPanel();  
		pnl22.setLayout(new GridBagLayout());
		GridBagConstraints c22 = new GridBagConstraints();
		c22.fill = GridBagConstraints.NONE;  
		c22.anchor = GridBagConstraints.WEST;  
		c22.gridx = 0;
		c22.gridy = 0;
		pnl22.add(m_radCompressed = CL_AWT.createRadio300(translateByID(70,m_sLang),false), c22);
		c22.gridx = 1;
		c22.gridy = 0; 
		pnl22.add(m_cboLevelCompression = CL_AWT.createCombo200(), c22);
		// Three levels, stored by index 0 to 2. initialize passes the stored level to
		// setSelectedIndex, which throws IllegalArgumentException for any index outside -1 to 2.
		m_cboLevelCompression.addItem(translateByID(71,m_sLang));
		m_cboLevelCompression.addItem(translateByID(72,m_sLang));
		m_cboLevelCompression.addItem(translateByID(73,m_sLang));
		c22.gridx = 2;
		c22.gridy = 0;
		pnlSaveType.add(new JLabel("   "), c22);
		cst.gridx = 0;
		cst.gridy = 3;
		pnlSaveType.add(pnl22, cst);

		cst.gridx = 0;
		cst.gridy = 4;
		pnlSaveType.add(new JLabel(" "), cst);
		/* pnl222 */
		JPanel pnl222 = new JPanel();  
		pnl222.setLayout(new GridBagLayout());
		GridBagConstraints c222 = new GridBagConstraints();
		c222.fill = GridBagConstraints.NONE;  
		c222.anchor = GridBagConstraints.WEST;  
		c222.gridx = 0;
		c222.gridy = 0;
		pnl222.add(m_radProtected = CL_AWT.createRadio300(translateByID(104,m_sLang),false), c222);
		c222.gridx = 1;
		c222.gridy = 0; 
		pnl222.add(m_cboEncoding = CL_AWT.createCombo100(), c222);
		// Stored by index 0 to 2, with the same setSelectedIndex range rule in initialize as the
		// compression level.
		m_cboEncoding.addItem("AES 128");
		m_cboEncoding.addItem("AES 192");
		m_cboEncoding.addItem("AES 256");
		c222.gridx = 0;
		c222.gridy = 1;
		c222.anchor = GridBagConstraints.EAST;  
		JLabel lblPwd = null;
		pnl222.add(lblPwd = CL_AWT.createLabel150(translateByID(105,m_sLang)), c222);
		lblPwd.setForeground(Color.GRAY);
		c222.gridx = 1;
		c222.gridy = 1;
		c222.anchor = GridBagConstraints.WEST;  
		pnl222.add(m_txtPassword = CL_AWT.createPasswordField150(), c222);
		c222.gridx = 2;
		c222.gridy = 1;
		// Opens a plain-text input prompt as a second way to enter the password.
		pnl222.add(m_btnUncrypted = CL_AWT.createButton20(this,"..."), c222);
		// Orange marks fields needed only under a condition. controls() resets them to orange and
		// turns a failing one red.
		m_txtPassword.setBackground(Color.ORANGE);
		cst.gridx = 0;
		cst.gridy = 5;
		pnlSaveType.add(pnl222, cst);
		
		
		cst.gridx = 0;
		cst.gridy = 6;
		pnlSaveType.add(new JLabel(" "), cst);

		
		/* END PNLSAVETYPE ***************** */
		c2.gridx = 0;
		c2.gridy = 11;
		c2.gridwidth = 1;
		pnl2.add(pnlSaveType, c2);

		
		// Grouping makes the three radios exclusive. Selecting compressed or protected clears the
		// folder radio, which was selected when created.
		ButtonGroup bg = new ButtonGroup();
		bg.add(m_radFolder);
		bg.add(m_radCompressed);
		bg.add(m_radProtected);
		c2.gridx = 0;
		c2.gridy = 14;
		pnl2.add(new JLabel(" "), c2);
		 	 	
		c2.gridx = 0;
		c2.gridy = 15;
		pnl2.add(CL_AWT.createLabel400B(translateByID(49,m_sLang)), c2); 
		
		c2.gridx = 0;
		c2.gridy = 16;
		pnl2.add(new JLabel(" "), c2);
		c2.gridx = 0;
		c2.gridy = 17;
		c2.gridwidth = 2;
		pnl2.add(m_chkSaveSubDirectories = CL_AWT.createCheckBox500(translateByID(51,m_sLang)), c2);   
		c2.gridx = 0;
		c2.gridy = 18;
		c2.gridwidth = 2;
		pnl2.add(m_chkSaveEmptyDirectory = CL_AWT.createCheckBox500(translateByID(35,m_sLang)), c2);
		// Overwrite-files and save-empty-directories exclude each other: ticking either one
		// unticks the other. Unticking changes nothing, so both may be off.
		m_chkSaveEmptyDirectory.addItemListener(
				new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						if (m_chkSaveEmptyDirectory.isSelected()){
							m_chkSaveOverwriteFiles.setSelected(false);
						}
					}
				});
		c2.gridx = 0;
		c2.gridy = 19;
		c2.gridwidth = 2;
		pnl2.add(m_chkSaveOverwriteFiles = CL_AWT.createCheckBox500(translateByID(34,m_sLang)), c2);
		m_chkSaveOverwriteFiles.addItemListener(
				new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						if (m_chkSaveOverwriteFiles.isSelected()){
							m_chkSaveEmptyDirectory.setSelected(false);
						}
					}
				});
		
		
		
		
		/********/
		/* PNL3 */
		/********/  
		JPanel pnl3 = new JPanel();  
		pnl3.setLayout(new GridBagLayout());
		GridBagConstraints c3 = new GridBagConstraints();
		c3.fill = GridBagConstraints.NONE;  
		c3.anchor = GridBagConstraints.WEST;  
		c3.gridx = 0;
		c3.gridy = 1;
		pnl3.add(CL_AWT.createLabel400B20(translateByID(48,m_sLang)), c3);
		c3.gridx = 1;
		c3.gridy = 2;
		pnl3.add(m_lblFreeSpace = CL_AWT.createLabel100("(0 Ko)"), c3);
		m_lblFreeSpace.setForeground(Color.GREEN);
		c3.gridx = 0;
		c3.gridy = 3;
		pnl3.add(m_txtDestination = CL_AWT.createTextField500(), c3);
		c3.gridx = 1;
		c3.gridy = 3;
		pnl3.add(m_btnDestination = CL_AWT.createButton100(this,translateByID(22,m_sLang)), c3);
		c3.gridx = 0;
		c3.gridy = 4;
		pnl3.add(new JLabel("   "), c3);
		c3.gridx = 1;
		c3.gridy = 4;
		pnl3.add(m_btnEvalDestination = CL_AWT.createButton100(this,"xx Ko"), c3);
		c3.gridx = 0;
		c3.gridy = 5;
		pnl3.add(CL_AWT.createLabel500(translateByID(55,m_sLang)), c3);
		c3.gridx = 0;
		c3.gridy = 6;
		// Created directly rather than through CL_AWT, so the font is set here by hand.
		pnl3.add(m_chkRestoreOverwriteFiles = new JCheckBox(translateByID(34,m_sLang)), c3);
		m_chkRestoreOverwriteFiles.setFont(FONT_ARIAL_BOLD_13);



		/********/
		/* PNL4 */
		/********/ 
		JPanel pnl4 = new JPanel();  
		pnl4.setLayout(new GridBagLayout());
		GridBagConstraints c4 = new GridBagConstraints();
		c4.fill = GridBagConstraints.NONE;  
		c4.anchor = GridBagConstraints.WEST;  
		c4.gridx = 0;
		c4.gridy = 0;
		// These four checkbox and text-field pairs are the filters. Each text field is required by
		// controls() only while its checkbox is ticked.
		pnl4.add(CL_AWT.createLabel400B20(translateByID(49,m_sLang)+" (+)"), c4);
		c4.gridx = 0;
		c4.gridy = 1;
		pnl4.add(new JLabel("   "), c4);
		c4.gridx = 0;
		c4.gridy = 2;
		pnl4.add(m_chkSaveExcludes = CL_AWT.createCheckBox600(translateByID(52,m_sLang)), c4);
		c4.gridx = 0;
		c4.gridy = 3;
		pnl4.add(m_txtSaveExtensions = CL_AWT.createTextField600(), c4);
		m_txtSaveExtensions.setBackground(Color.ORANGE);
		c4.gridx = 0;
		c4.gridy = 4;
		pnl4.add(new JLabel("   "), c4);
		c4.gridx = 0;
		c4.gridy = 5;
		pnl4.add(m_chkSaveIncludes = CL_AWT.createCheckBox600(translateByID(81,m_sLang)), c4);
		c4.gridx = 0;
		c4.gridy = 6;
		pnl4.add(m_txtSaveIncludesExtensions = CL_AWT.createTextField600(), c4);
		m_txtSaveIncludesExtensions.setBackground(Color.ORANGE);
		c4.gridx = 0;
		c4.gridy = 7;
		pnl4.add(new JLabel("   "), c4);
		c4.gridx = 0;
		c4.gridy = 8;
		pnl4.add(m_chkSaveExcludesDossier = CL_AWT.createCheckBox600(translateByID(91,m_sLang)), c4);
		c4.gridx = 0;
		c4.gridy = 9;
		pnl4.add(m_txtSaveExtensionsDossier = CL_AWT.createTextField600(), c4);
		m_txtSaveExtensionsDossier.setBackground(Color.ORANGE);
		c4.gridx = 0;
		c4.gridy = 10;
		pnl4.add(new JLabel("   "), c4);
		c4.gridx = 0;
		c4.gridy = 11;
		pnl4.add(m_chkSaveIncludesDossier = CL_AWT.createCheckBox600(translateByID(92,m_sLang)), c4);
		c4.gridx = 0;
		c4.gridy = 12;
		pnl4.add(m_txtSaveIncludesExtensionsDossier = CL_AWT.createTextField600(), c4);
		m_txtSaveIncludesExtensionsDossier.setBackground(Color.ORANGE);

		
		
		

		// Adding tabs in this order gives the indexes 0 name, 1 source, 2 destination and 3
		// filters.
		m_tabPane = new JTabbedPane(); 
		m_tabPane.add(pnl1, translateByID(42,m_sLang));
		m_tabPane.add(pnl2, translateByID(47,m_sLang));
		m_tabPane.add(pnl3, translateByID(48,m_sLang));
		m_tabPane.add(pnl4, translateByID(49,m_sLang)+" (+)");
		getContentPane().add(m_tabPane, BorderLayout.CENTER);

		JPanel pnlButton = new JPanel();
		pnlButton.add(m_btnSave=CL_AWT.createButton120(this,translateByID(8,m_sLang)));
		pnlButton.add(m_btnCancel=CL_AWT.createButton120(this,translateByID(7,m_sLang)));
		getContentPane().add(pnlButton, BorderLayout.SOUTH);

		
		// Needs m_bb loaded and every widget built, because it reads from the first and writes
		// into the second.
		initialize();
		pack();

		setResizable(false);
		setLocationRelativeTo(null);
		// The dialog is left hidden; showing it is up to the caller.
		setVisible(false);
	}


	
	
	/* ############################################################### */
	/* # saveParameters ############################################## */
	/* ############################################################### */
	private void saveParameters(){
		
		CL_Parameters.set("DEFAULTDESTINATION",m_txtDestination.getText());
		CL_Parameters.set("DEFAULTSAVEOVERWRITEFILES",""+m_chkSaveOverwriteFiles.isSelected());
		CL_Parameters.set("DEFAULTSAVEEMPTYDIRECTORY",""+m_chkSaveEmptyDirectory.isSelected());
		CL_Parameters.set("DEFAULTSAVESUBDIRECTORIES",""+m_chkSaveSubDirectories.isSelected());
		CL_Parameters.set("DEFAULTSAVEEXCLUDES",""+m_chkSaveExcludes.isSelected());
		CL_Parameters.set("DEFAULTSAVEEXTENSIONS",m_txtSaveExtensions.getText());
		CL_Parameters.set("DEFAULTSAVEINCLUDES",""+m_chkSaveIncludes.isSelected());
		CL_Parameters.set("DEFAULTSAVEINCLUDESEXTENSIONS",m_txtSaveIncludesExtensions.getText());

		CL_Parameters.set("DEFAULTSAVEEXCLUDESDOSSIER",""+m_chkSaveExcludesDossier.isSelected());
		CL_Parameters.set("DEFAULTSAVEEXTENSIONSDOSSIER",m_txtSaveExtensionsDossier.getText());
		CL_Parameters.set("DEFAULTSAVEINCLUDESDOSSIER",""+m_chkSaveIncludesDossier.isSelected());
		CL_Parameters.set("DEFAULTSAVEINCLUDESEXTENSIONSDOSSIER",m_txtSaveIncludesExtensionsDossier.getText());

		CL_Parameters.set("DEFAULTRESTOREOVERWRITEFILES",""+m_chkRestoreOverwriteFiles.isSelected());

		CL_Parameters.set("DEFAULTCOMPRESSED",""+m_radCompressed.isSelected());
		CL_Parameters.set("DEFAULTLEVELCOMPRESSION",""+m_cboLevelCompression.getSelectedIndex());
		CL_Parameters.set("DEFAULTPROTECTED",""+m_radProtected.isSelected());
		CL_Parameters.set("DEFAULTENCODING",""+m_cboEncoding.getSelectedIndex());
		// The password is passed through CL_Crypto.cr with the given argument before being stored
		// as a default.
		CL_Parameters.set("DEFAULTPASSWORD",CL_Crypto.cr(new String(m_txtPassword.getPassword()),27));

		
	}
	
	
	
	
	/* ############################################################### */
	/* # CONTROLS #################################################### */
	/* ############################################################### */
	public boolean controls(){
		boolean bOK = true;

		// Colours are reset first so that fields marked red by an earlier attempt turn white or
		// orange once they are corrected.
		m_tabPane.setSelectedIndex(0);
		m_txtName.setBackground(Color.WHITE);
		m_txtDesignation.setBackground(Color.WHITE);
		m_txtSource.setBackground(Color.WHITE);
		m_txtDestination.setBackground(Color.WHITE);
		m_txtPassword.setBackground(Color.ORANGE);
		m_txtSaveExtensions.setBackground(Color.ORANGE);
		m_txtSaveExtensionsDossier.setBackground(Color.ORANGE);
		m_txtSaveIncludesExtensions.setBackground(Color.ORANGE);
		m_txtSaveIncludesExtensionsDossier.setBackground(Color.ORANGE);
		
		
		
		// An empty name fails without switching tabs, because tab 0 was already selected above.
		if (m_txtName.getText().equals("")){
			m_txtName.setBackground(Color.RED);
			bOK = false;
		} else {
			try {
				// the name must be usable as a file name
				if (new File(CL_Path.getDefault()+"Temp/"+m_txtName.getText()+".tmp").createNewFile()){
				new File(CL_Path.getDefault()+"Temp/"+m_txtName.getText()+".tmp").delete();
				} 
				// A duplicate is another record with exactly the same name, case-sensitive, but a
				// different id. Keeping the edited record's own name therefore passes.
				ArrayList<CL_BeanBackup> al = CL_Backups.selectAll();
				for (int i=0 ; i <al.size() ; i++) {
					if ((al.get(i).getName().equals(m_txtName.getText())) && (al.get(i).getId() != m_bb.getId())) {
						m_txtName.setBackground(Color.RED);
						bOK = false;
					}
				}
			} catch (Exception e) {
				m_txtName.setBackground(Color.RED);
				bOK = false;
			}
		}
		if (m_txtSource.getText().equals("")){
			m_txtSource.setBackground(Color.RED);
			m_tabPane.setSelectedIndex(1);
			bOK = false;
		} else if ( !new File(m_txtSource.getText()).exists()){
			m_txtSource.setBackground(Color.RED);
			m_tabPane.setSelectedIndex(1);
			bOK = false;
		}
		// A protected backup needs a password of at least 6 characters; for example, "abc12"
		// fails.
		if (m_radProtected.isSelected() && new String(m_txtPassword.getPassword()).length() < 6) {
			bOK = false;
			m_tabPane.setSelectedIndex(1);
			m_txtPassword.setBackground(Color.RED);
		}
		if (m_txtDestination.getText().equals("")){
			m_txtDestination.setBackground(Color.RED);
			bOK = false;
			m_tabPane.setSelectedIndex(2);
		} else if ( !new File(m_txtDestination.getText()).exists()){ 
			int n = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, 
													CL_AWT.createLabel(CL_Translations.translateByID(31,CL_Application.m_sLang)),
													"EasyBackup",
													JOptionPane.YES_NO_OPTION);
			if (n == JOptionPane.YES_OPTION){
				new File(m_txtDestination.getText()).mkdirs();
				if ( !new File(m_txtDestination.getText()).exists()){
					m_txtDestination.setBackground(Color.RED);
					bOK = false;
					m_tabPane.setSelectedIndex(2);
				}
			} else {
				m_txtDestination.setBackground(Color.RED);
				bOK = false;
				m_tabPane.setSelectedIndex(2);
			}
		}
		// Each filter text field must be non-empty only when its checkbox is ticked.
		if ((m_chkSaveExcludes.isSelected()) && (m_txtSaveExtensions.getText().equals(""))){
			m_txtSaveExtensions.setBackground(Color.RED);
			m_tabPane.setSelectedIndex(3);
			bOK = false;
		}
		if ((m_chkSaveExcludesDossier.isSelected()) && (m_txtSaveExtensionsDossier.getText().equals(""))){
			m_txtSaveExtensionsDossier.setBackground(Color.RED);
			m_tabPane.setSelectedIndex(3);
			bOK = false;
		}
		if ((m_chkSaveIncludes.isSelected()) && (m_txtSaveIncludesExtensions.getText().equals(""))){
			m_txtSaveIncludesExtensions.setBackground(Color.RED);
			m_tabPane.setSelectedIndex(3);
			bOK = false;
		}
		if ((m_chkSaveIncludesDossier.isSelected()) && (m_txtSaveIncludesExtensionsDossier.getText().equals(""))){
			m_txtSaveIncludesExtensionsDossier.setBackground(Color.RED);
			m_tabPane.setSelectedIndex(3);
			bOK = false;
		}
		// When everything passes, the dialog returns to the first tab.
		if (bOK){
			m_tabPane.setSelectedIndex(0);
		}
		
		return bOK;
	}
	
	
	/**
	 * Run before the source size is computed. Only the source path decides the result; a short
	 * password on a protected backup is marked red but does not fail the check.
	 */
	public boolean controlsSource() {
		boolean bOK = true;
		m_txtSource.setBackground(Color.WHITE);
		m_txtPassword.setBackground(Color.ORANGE);
		if (m_txtSource.getText().equals("")){
			m_tabPane.setSelectedIndex(1);
			m_txtSource.setBackground(Color.RED);
			bOK = false;
		} else if ( !new File(m_txtSource.getText()).exists()){
			m_tabPane.setSelectedIndex(1);
			m_txtSource.setBackground(Color.RED);
			bOK = false;
		}
		if (m_radProtected.isSelected() && new String(m_txtPassword.getPassword()).length() < 6) {
			m_txtPassword.setBackground(Color.RED);
		}
		return bOK;
	}
	
	
	/* ############################################################### */
	/* # controlsDestination ######################################### */
	/* ############################################################### */
	public boolean controlsDestination(){
		boolean bOK = true;
		m_txtDestination.setBackground(Color.WHITE);
		if (m_txtDestination.getText().equals("")){
			m_tabPane.setSelectedIndex(2);
			m_txtDestination.setBackground(Color.RED);
			bOK = false;
		} else if ( !new File(m_txtDestination.getText()).exists()){ 
			int n = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, 
													CL_AWT.createLabel(CL_Translations.translateByID(31,CL_Application.m_sLang)),
													"EasyBackup",
													JOptionPane.YES_NO_OPTION);
			if (n == JOptionPane.YES_OPTION){
				new File(m_txtDestination.getText()).mkdirs();
				if ( !new File(m_txtDestination.getText()).exists()){
					m_txtDestination.setBackground(Color.RED);
					m_tabPane.setSelectedIndex(2);
					bOK = false;
				}
			} else {
				m_txtDestination.setBackground(Color.RED);
				m_tabPane.setSelectedIndex(2);
				bOK = false;
			}
		}
		return bOK;
	}
	
	

	/* ############################################################### */
	/* # ACTION PERFORMED ############################################ */
	/* ############################################################### */
	public void actionPerformed(ActionEvent e) {

		String sUncrypted = null;
		boolean bRetry = true;
		
		if (e.getSource() == m_btnUncrypted){
			// Asks again until the user cancels (null) or enters at least 6 characters. Entering
			// "abc" brings the prompt back, and cancelling leaves the previous password untouched.
			while (bRetry) {
				sUncrypted = CL_OptionPane.showInputDialog((JFrame)null,
						  	                               "EasyBackup", 
			  	                                           translateByID(105,m_sLang),
		  	                                               "",
		  	                                               12);
				if (sUncrypted == null) {
					bRetry = false;
				}
 				if ((sUncrypted != null) && ( sUncrypted.length() >= 6) ){
					bRetry = false;
				}
			}
			if (sUncrypted != null){
				m_txtPassword.setText(sUncrypted);
			}
		}
		else if (e.getSource() == m_btnCancel){
			// Hides the dialog without writing the record or the defaults; edited widget values
			// are simply left as they are.
			setVisible(false);
		}
		else if (e.getSource() == m_btnSource){
			// The chooser starts from the current source text and accepts a file or a directory. A
			// null return, such as a cancel, leaves the field unchanged.
			File dir = CL_OptionOpenPane.showOpenDialogFileOrDirectory(m_this, 
																   new JFileChooser(), 
																   translateByID(47,m_sLang),
																   translateByID(21,m_sLang),
																   new File(m_txtSource.getText()));

			if (dir != null) {
				m_txtSource.setText(dir.getPath());
			}
		}
		else if (e.getSource() == m_btnDestination){
			// The destination chooser picks a directory; a null result keeps the current text.
			File dir = CL_OptionSavePane.showSaveDialogDirectory(m_this, 
																new JFileChooser(), 
																translateByID(48,m_sLang),
																translateByID(21,m_sLang),
																new File(m_txtDestination.getText()));

			if (dir != null) {
				m_txtDestination.setText(dir.getPath());
			}
		}
		else if (e.getSource() == m_btnEvalSource){
			// The size is computed only for a valid source. It uses the filter values currently
			// shown in the dialog, not the stored ones, and is computed on the event thread, so
			// the dialog waits until it finishes. convert receives the size as a decimal string.
			if (controlsSource()) {
				m_lblSourceSpace.setText("("+
										 convert(""+CL_EvalDirectorySize.evalSize(new File(m_txtSource.getText()), 
										                                           m_chkSaveExcludes.isSelected(),
										                                           m_txtSaveExtensions.getText(),
										                                           m_chkSaveIncludes.isSelected(),
										                                           m_txtSaveIncludesExtensions.getText(),
										                                           m_chkSaveExcludesDossier.isSelected(),
										                                           m_txtSaveExtensionsDossier.getText(),
										                                           m_chkSaveIncludesDossier.isSelected(),
										                                           m_txtSaveIncludesExtensionsDossier.getText()
										                                           ))+")");
			}
		}
		else if (e.getSource() == m_btnEvalDestination){
			if (controlsDestination()){
				// File.getFreeSpace gives the free bytes of the destination's partition, which
				// convert formats. The preceding check ensures the path exists, creating it if the
				// user agrees.
				m_lblFreeSpace.setText("("+convert(""+new File(m_txtDestination.getText()).getFreeSpace())+")");
			}
		}
		else if (e.getSource() == m_btnSave){

			if (controls()){
				// Defaults are written before the record is updated, so they stay changed even if
				// updateRecord fails.
				saveParameters();
				// A new bean is built rather than editing m_bb. Id, time, length, the save failure
				// flag and both restore values are copied from m_bb, and the other settings come
				// from the widgets. Both delete flags are forced true, the save and replace dates
				// are cleared, the replace failure is set to "0", and the compression extension is
				// fixed to ".zip".
				CL_BeanBackup bb = new CL_BeanBackup();
				bb.setId(m_bb.getId());
				bb.setName(m_txtName.getText());
				bb.setDesignation(m_txtDesignation.getText());
				bb.setSource(m_txtSource.getText());
				bb.setDestination(m_txtDestination.getText());
				bb.setTime(m_bb.getTime());
				bb.setLength(m_bb.getLength());
				bb.setSaveOverwriteFiles(m_chkSaveOverwriteFiles.isSelected());
				bb.setSaveEmptyDirectory(m_chkSaveEmptyDirectory.isSelected());
				bb.setSaveSubDirectories(m_chkSaveSubDirectories.isSelected());
				bb.setSaveExcludes(m_chkSaveExcludes.isSelected());
				bb.setSaveExtensions(m_txtSaveExtensions.getText());
				bb.setSaveIncludes(m_chkSaveIncludes.isSelected());
				bb.setSaveIncludesExtensions(m_txtSaveIncludesExtensions.getText());
				bb.setSaveExcludesDossier(m_chkSaveExcludesDossier.isSelected());
				bb.setSaveExtensionsDossier(m_txtSaveExtensionsDossier.getText());
				bb.setSaveIncludesDossier(m_chkSaveIncludesDossier.isSelected());
				bb.setSaveIncludesExtensionsDossier(m_txtSaveIncludesExtensionsDossier.getText());
				bb.setRestoreOverwriteFiles(m_chkRestoreOverwriteFiles.isSelected());
				bb.setDeleteEmptyDirectories(true);
				bb.setDeleteOldFiles(true);
				bb.setCompressed(m_radCompressed.isSelected());
				bb.setLevelCompression(m_cboLevelCompression.getSelectedIndex());
				bb.setProtected(m_radProtected.isSelected());
				bb.setPassword(new String(m_txtPassword.getPassword()));
				bb.setEncoding(m_cboEncoding.getSelectedIndex());
				bb.setSaveFailLastExecution(m_bb.getSaveFailLastExecution());
				bb.setSaveDateLastExecution("");
				bb.setReplaceFailLastExecution("0");
				bb.setReplaceDateLastExecution("");
				bb.setRestoreFailLastExecution(m_bb.getRestoreFailLastExecution());
				bb.setRestoreDateLastExecution(m_bb.getRestoreDateLastExecution());
				bb.setCompressionExtension(".zip");
				bb.setGroup(m_cboGroups.getSelectedItem().toString());
				try {
					// On a write error the message is reported and the dialog stays open with its
					// values, so Save can be tried again.
					CL_Backups.updateRecord(bb);
				} catch (SAXException e1) {
					m_controller.setMessageError(CL_Translations.translateByID(56,m_sLang) + "BACKUPS.XML");
					return;
				} catch (IOException e1) {
					m_controller.setMessageError(CL_Translations.translateByID(56,m_sLang) + "BACKUPS.XML");
					return;
				}
				// The backups list is refreshed before the dialog hides, so the caller sees the
				// updated record.
				m_controller.getBackupsDlg().displayAll();
				setVisible(false);
			}
		}
	}

	
	
	

	
	
	
	/* ############################################################### */
	/* # initialize ################################################## */
	/* ############################################################### */
	public void initialize() {

		m_txtName.setBackground(Color.WHITE);
		m_txtDesignation.setBackground(Color.WHITE);
		m_cboGroups.setBackground(Color.WHITE);
		m_txtSource.setBackground(Color.WHITE);
		m_txtDestination.setBackground(Color.WHITE);
		m_txtSaveExtensions.setBackground(Color.ORANGE);
		m_txtSaveExtensionsDossier.setBackground(Color.ORANGE);
		m_txtSaveIncludesExtensions.setBackground(Color.ORANGE);
		m_txtSaveIncludesExtensionsDossier.setBackground(Color.ORANGE);
		
		
		m_txtName.setText(m_bb.getName());
		m_txtDesignation.setText(m_bb.getDesignation());
		m_txtSource.setText(m_bb.getSource());
		m_txtDestination.setText(m_bb.getDestination());
		// The order matters because of the exclusive checkbox listeners. If the record has both
		// overwrite and empty-directory set, overwrite is ticked first, and ticking
		// empty-directory then clears it, so empty-directory wins.
		m_chkSaveOverwriteFiles.setSelected(m_bb.getSaveOverwriteFiles());
		m_chkSaveEmptyDirectory.setSelected(m_bb.getSaveEmptyDirectory());
		m_chkSaveSubDirectories.setSelected(m_bb.getSaveSubDirectories());
		m_chkSaveExcludes.setSelected(m_bb.getSaveExcludes());
		m_txtSaveExtensions.setText(m_bb.getSaveExtensions());
		m_chkSaveIncludes.setSelected(m_bb.getSaveIncludes());
		m_txtSaveIncludesExtensions.setText(m_bb.getSaveIncludesExtensions());
		m_chkSaveExcludesDossier.setSelected(m_bb.getSaveExcludesDossier());
		m_txtSaveExtensionsDossier.setText(m_bb.getSaveExtensionsDossier());
		m_chkSaveIncludesDossier.setSelected(m_bb.getSaveIncludesDossier());
		m_txtSaveIncludesExtensionsDossier.setText(m_bb.getSaveIncludesExtensionsDossier());
		m_chkRestoreOverwriteFiles.setSelected(m_bb.getRestoreOverwriteFiles());
		// Compressed is applied before protected. If the record has both set, the ButtonGroup
		// leaves protected selected. If both are false, the folder radio keeps its initial
		// selection.
		m_radCompressed.setSelected(m_bb.getCompressed());
		m_cboLevelCompression.setSelectedIndex(m_bb.getLevelCompression());
		m_radProtected.setSelected(m_bb.getProtected());
		m_cboEncoding.setSelectedIndex(m_bb.getEncoding());
		m_txtPassword.setText(m_bb.getPassword());
		m_cboGroups.setSelectedItem(m_bb.getGroup());
	}

	

	
	
	/* ############################################################### */
	/* # refreshGroups ############################################### */
	/* ############################################################### */
	public void refreshGroups(){
		m_cboGroups.removeAllItems();
		ArrayList<String> alGroups = CL_Backups.selectAllDistinctGroups();
		for (int i=0 ; i <alGroups.size() ; i++) {
			m_cboGroups.addItem(alGroups.get(i));
		}
	}
}
