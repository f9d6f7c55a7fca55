package Backups;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Backups;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanBackup;

import Constants.CL_Constants;

import Eval.CL_EvalDirectorySize;

import Util.CL_AWT;
import Util.CL_Crypto;
import Util.CL_Octet;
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

/**
 * <p>
 * Fenêtre de création d'une nouvelle sauvegarde
 * </p>
 * <p>
 * Window to create a new save
 * </p>
 */
public class CL_AddBackupDialog extends JDialog implements CL_Constants, ActionListener
{

	/**
	 * <p>
	 * Versionnage
	 * </p>
	 * <p>
	 * Versioning
	 * </p>
	 */
	private static final long serialVersionUID = -7821497888177722419L;

	//
	// Attributs
	//
	private CL_Controller m_controller = null;			// Controlleur de l'application // Application controller
	// Boutons
	private JButton m_btnSave = null;
	private JButton m_btnCancel = null;
	private JButton m_btnSource = null;
	private JButton m_btnDestination = null;
	private JButton m_btnEvalSource = null;
	private JButton m_btnEvalDestination = null;
	private JButton m_btnUncrypted = null;
	// Autres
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
	private JRadioButton m_radFolder = null;
	private JRadioButton m_radCompressed = null;
	private JComboBox m_cboLevelCompression = null;
	private JRadioButton m_radProtected = null;
	private JPasswordField m_txtPassword = null;
	private JComboBox m_cboEncoding = null;
	private JLabel m_lblFreeSpace = null;
	private JLabel m_lblSourceSpace = null;
	private JTabbedPane m_tabPane = null;
	private CL_AddBackupDialog m_this = null;

	/**
	 * <p>
	 * Constructeur
	 * </p>
	 * <p>
	 * Constructor
	 * </p>
	 * <p>
	 * @param _controller Controlleur de l'application // Application controller
	 */
	public CL_AddBackupDialog(CL_Controller _controller)
	{
		//
		// Description de la fenêtre
		// Window description
		//
		this.setFont(FONT_ARIAL_PLAIN_13);
		this.setTitle(CL_Translations.translateByID(46, CL_Application.m_sLang));
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/easybackup.gif"));
		this.setModal(true);

		//
		// Initialisation du controller
		// Controller initialization
		//
		m_controller = _controller;

		//
		// Initialisation de l'attribut de classe
		// Initializing the class attribute
		//
		m_this = this;

		//
		//	Panel de description de la sauvegardes
		//	Description panel of saves
		//
		JPanel pnl1 = new JPanel();
		pnl1.setLayout(new GridBagLayout());
		GridBagConstraints c1 = new GridBagConstraints();
		c1.fill = GridBagConstraints.NONE;
		c1.anchor = GridBagConstraints.WEST;
		c1.gridx = 0;
		c1.gridy = 0;
		pnl1.add(CL_AWT.createLabel400B(CL_Translations.translateByID(53, CL_Application.m_sLang)), c1);
		c1.gridx = 0;
		c1.gridy = 1;
		pnl1.add(m_txtName = CL_AWT.createTextField500B20(), c1);
		c1.gridx = 0;
		c1.gridy = 2;
		pnl1.add(new JLabel(" "), c1);
		c1.gridx = 0;
		c1.gridy = 3;
		pnl1.add(CL_AWT.createLabel400B(CL_Translations.translateByID(54, CL_Application.m_sLang)), c1);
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
		pnl1.add(CL_AWT.createLabel400B(CL_Translations.translateByID(148, CL_Application.m_sLang)), c1);
		c1.gridx = 0;
		c1.gridy = 8;
		pnl1.add(m_cboGroups = CL_AWT.createCombo500B20(), c1);
		m_cboGroups.setEditable(true);
		refreshGroups();

		//
		//	Panel des sources
		//	Sources panel
		//
		JPanel pnl2 = new JPanel();
		pnl2.setLayout(new GridBagLayout());
		GridBagConstraints c2 = new GridBagConstraints();
		c2.fill = GridBagConstraints.NONE;
		c2.anchor = GridBagConstraints.WEST;
		c2.gridx = 0;
		c2.gridy = 0;
		pnl2.add(CL_AWT.createLabel400B20(CL_Translations.translateByID(47, CL_Application.m_sLang)), c2);
		c2.gridx = 1;
		c2.gridy = 1;
		pnl2.add(m_lblSourceSpace = CL_AWT.createLabel100("(0 Ko)"), c2);
		m_lblSourceSpace.setForeground(Color.RED);
		c2.gridx = 0;
		c2.gridy = 2;
		pnl2.add(m_txtSource = CL_AWT.createTextField500(), c2);
		c2.gridx = 1;
		c2.gridy = 2;
		pnl2.add(m_btnSource = CL_AWT.createButton100(this, CL_Translations.translateByID(22, CL_Application.m_sLang)), c2);
		c2.gridx = 0;
		c2.gridy = 3;
		pnl2.add(new JLabel("   "), c2);
		c2.gridx = 1;
		c2.gridy = 3;
		pnl2.add(m_btnEvalSource = CL_AWT.createButton100(this, "xx Ko"), c2);
		c2.gridx = 0;
		c2.gridy = 4;
		pnl2.add(new JLabel(" "), c2);
		JPanel pnlSaveType = new JPanel();
		pnlSaveType.setLayout(new GridBagLayout());
		pnlSaveType.setBorder(BorderFactory.createMatteBorder(1, 5, 1, 1, Color.BLUE));
		GridBagConstraints cst = new GridBagConstraints();
		cst.fill = GridBagConstraints.NONE;
		cst.anchor = GridBagConstraints.WEST;
		cst.gridx = 0;
		cst.gridy = 0;
		pnlSaveType.add(new JLabel(" "), cst);
		cst.gridx = 0;
		cst.gridy = 1;
		pnlSaveType.add(m_radFolder = CL_AWT.createRadio300(CL_Translations.translateByID(142, CL_Application.m_sLang), true), cst);
		cst.gridx = 0;
		cst.gridy = 2;
		pnlSaveType.add(new JLabel(" "), cst);
		JPanel pnl22 = new JPanel();
		pnl22.setLayout(new GridBagLayout());
		GridBagConstraints c22 = new GridBagConstraints();
		c22.fill = GridBagConstraints.NONE;
		c22.anchor = GridBagConstraints.WEST;
		c22.gridx = 0;
		c22.gridy = 0;
		pnl22.add(m_radCompressed = CL_AWT.createRadio300(CL_Translations.translateByID(70, CL_Application.m_sLang), false), c22);
		c22.gridx = 1;
		c22.gridy = 0;
		pnl22.add(m_cboLevelCompression = CL_AWT.createCombo200(), c22);
		m_cboLevelCompression.addItem(CL_Translations.translateByID(71, CL_Application.m_sLang));
		m_cboLevelCompression.addItem(CL_Translations.translateByID(72, CL_Application.m_sLang));
		m_cboLevelCompression.addItem(CL_Translations.translateByID(73, CL_Application.m_sLang));
		c22.gridx = 2;
		c22.gridy = 0;
		pnlSaveType.add(new JLabel("   "), c22);
		cst.gridx = 0;
		cst.gridy = 3;
		pnlSaveType.add(pnl22, cst);
		cst.gridx = 0;
		cst.gridy = 4;
		pnlSaveType.add(new JLabel(" "), cst);
		JPanel pnl222 = new JPanel();
		pnl222.setLayout(new GridBagLayout());
		GridBagConstraints c222 = new GridBagConstraints();
		c222.fill = GridBagConstraints.NONE;
		c222.anchor = GridBagConstraints.WEST;
		c222.gridx = 0;
		c222.gridy = 0;
		pnl222.add(m_radProtected = CL_AWT.createRadio300(CL_Translations.translateByID(104, CL_Application.m_sLang), false), c222);
		c222.gridx = 1;
		c222.gridy = 0;
		pnl222.add(m_cboEncoding  = CL_AWT.createCombo100(), c222);
		m_cboEncoding.addItem("AES 128");
		m_cboEncoding.addItem("AES 192");
		m_cboEncoding.addItem("AES 256");
		c222.gridx = 0;
		c222.gridy = 1;
		c222.anchor = GridBagConstraints.EAST;
		JLabel lblPwd = null;
		pnl222.add(lblPwd = CL_AWT.createLabel150(CL_Translations.translateByID(105, CL_Application.m_sLang)), c222);
		lblPwd.setForeground(Color.GRAY);
		c222.gridx = 1;
		c222.gridy = 1;
		c222.anchor = GridBagConstraints.WEST;
		pnl222.add(m_txtPassword = CL_AWT.createPasswordField150(), c222);
		c222.gridx = 2;
		c222.gridy = 1;
		pnl222.add(m_btnUncrypted = CL_AWT.createButton20(this, "..."), c222);
		m_txtPassword.setBackground(Color.ORANGE);
		cst.gridx = 0;
		cst.gridy = 5;
		pnlSaveType.add(pnl222, cst);
		cst.gridx = 0;
		cst.gridy = 6;
		pnlSaveType.add(new JLabel(" "), cst);
		c2.gridx = 0;
		c2.gridy = 11;
		c2.gridwidth = 1;
		pnl2.add(pnlSaveType, c2);
		ButtonGroup bg = new ButtonGroup();
		bg.add(m_radFolder);
		bg.add(m_radCompressed);
		bg.add(m_radProtected);

		c2.gridx = 0;
		c2.gridy = 14;
		pnl2.add(new JLabel(" "), c2);
		c2.gridx = 0;
		c2.gridy = 15;
		pnl2.add(CL_AWT.createLabel400B(CL_Translations.translateByID(49, CL_Application.m_sLang)), c2);
		c2.gridx = 0;
		c2.gridy = 16;
		pnl2.add(new JLabel(" "), c2);
		c2.gridx = 0;
		c2.gridy = 17;
		c2.gridwidth = 2;
		pnl2.add(m_chkSaveSubDirectories = CL_AWT.createCheckBox500(CL_Translations.translateByID(51, CL_Application.m_sLang)), c2);
		c2.gridx = 0;
		c2.gridy = 18;
		c2.gridwidth = 2;
		pnl2.add(m_chkSaveEmptyDirectory = CL_AWT.createCheckBox500(CL_Translations.translateByID(35, CL_Application.m_sLang)), c2);
		m_chkSaveEmptyDirectory.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				if (m_chkSaveEmptyDirectory.isSelected())
					m_chkSaveOverwriteFiles.setSelected(false);
			}
		});

		c2.gridx = 0;
		c2.gridy = 19;
		c2.gridwidth = 2;
		pnl2.add(m_chkSaveOverwriteFiles = CL_AWT.createCheckBox500(CL_Translations.translateByID(34, CL_Application.m_sLang)), c2);
		m_chkSaveOverwriteFiles.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				if (m_chkSaveOverwriteFiles.isSelected())
					m_chkSaveEmptyDirectory.setSelected(false);
			}
		});

		//
		//	Panel des destinations
		//	Destination panel
		//
		JPanel pnl3 = new JPanel();
		pnl3.setLayout(new GridBagLayout());
		GridBagConstraints c3 = new GridBagConstraints();
		c3.fill = GridBagConstraints.NONE;
		c3.anchor = GridBagConstraints.WEST;
		c3.gridx = 0;
		c3.gridy = 1;
		pnl3.add(CL_AWT.createLabel400B20(CL_Translations.translateByID(48, CL_Application.m_sLang)), c3);
		c3.gridx = 1;
		c3.gridy = 2;
		pnl3.add(m_lblFreeSpace = CL_AWT.createLabel100("(0 Ko)"), c3);
		m_lblFreeSpace.setForeground(Color.GREEN);
		c3.gridx = 0;
		c3.gridy = 3;
		pnl3.add(m_txtDestination = CL_AWT.createTextField500(), c3);
		c3.gridx = 1;
		c3.gridy = 3;
		pnl3.add(m_btnDestination = CL_AWT.createButton100(this, CL_Translations.translateByID(22, CL_Application.m_sLang)), c3);
		c3.gridx = 0;
		c3.gridy = 4;
		pnl3.add(new JLabel("   "), c3);
		c3.gridx = 1;
		c3.gridy = 4;
		pnl3.add(m_btnEvalDestination = CL_AWT.createButton100(this, "xx Ko"), c3);
		c3.gridx = 0;
		c3.gridy = 5;
		pnl3.add(CL_AWT.createLabel500(CL_Translations.translateByID(55, CL_Application.m_sLang)), c3);
		c3.gridx = 0;
		c3.gridy = 6;
		pnl3.add(m_chkRestoreOverwriteFiles = new JCheckBox(CL_Translations.translateByID(34, CL_Application.m_sLang)), c3);
		m_chkRestoreOverwriteFiles.setFont(FONT_ARIAL_BOLD_13);

		//
		//	Panel des critères d'exclusion- / inclusion+ de fichiers
		//	Panel of criteria of exclusion- / inclusion+ files
		//
		JPanel pnl4 = new JPanel();
		pnl4.setLayout(new GridBagLayout());
		GridBagConstraints c4 = new GridBagConstraints();
		c4.fill = GridBagConstraints.NONE;
		c4.anchor = GridBagConstraints.WEST;
		c4.gridx = 0;
		c4.gridy = 0;
		pnl4.add(CL_AWT.createLabel400B20(CL_Translations.translateByID(49, CL_Application.m_sLang) + " (+)"), c4);
		c4.gridx = 0;
		c4.gridy = 1;
		pnl4.add(new JLabel("   "), c4);
		c4.gridx = 0;
		c4.gridy = 2;
		pnl4.add(m_chkSaveExcludes = CL_AWT.createCheckBox600(CL_Translations.translateByID(52, CL_Application.m_sLang)), c4);
		c4.gridx = 0;
		c4.gridy = 3;
		pnl4.add(m_txtSaveExtensions = CL_AWT.createTextField600(), c4);
		m_txtSaveExtensions.setBackground(Color.ORANGE);
		c4.gridx = 0;
		c4.gridy = 4;
		pnl4.add(new JLabel("   "), c4);
		c4.gridx = 0;
		c4.gridy = 5;
		pnl4.add(m_chkSaveIncludes = CL_AWT.createCheckBox600(CL_Translations.translateByID(81, CL_Application.m_sLang)), c4);
		c4.gridx = 0;
		c4.gridy = 6;
		pnl4.add(m_txtSaveIncludesExtensions = CL_AWT.createTextField600(), c4);
		m_txtSaveIncludesExtensions.setBackground(Color.ORANGE);
		c4.gridx = 0;
		c4.gridy = 7;
		pnl4.add(new JLabel("   "), c4);
		c4.gridx = 0;
		c4.gridy = 8;
		pnl4.add(m_chkSaveExcludesDossier = CL_AWT.createCheckBox600(CL_Translations.translateByID(91, CL_Application.m_sLang)), c4);
		c4.gridx = 0;
		c4.gridy = 9;
		pnl4.add(m_txtSaveExtensionsDossier = CL_AWT.createTextField600(), c4);
		m_txtSaveExtensionsDossier.setBackground(Color.ORANGE);
		c4.gridx = 0;
		c4.gridy = 10;
		pnl4.add(new JLabel("   "), c4);
		c4.gridx = 0;
		c4.gridy = 11;
		pnl4.add(m_chkSaveIncludesDossier = CL_AWT.createCheckBox600(CL_Translations.translateByID(92, CL_Application.m_sLang)), c4);
		c4.gridx = 0;
		c4.gridy = 12;
		pnl4.add(m_txtSaveIncludesExtensionsDossier = CL_AWT.createTextField600(), c4);
		m_txtSaveIncludesExtensionsDossier.setBackground(Color.ORANGE);

		//
		//	Création du panneau à onglets
		//	Creating the tabbed panel
		//
		m_tabPane = new JTabbedPane();
		m_tabPane.add(pnl1, CL_Translations.translateByID(42, CL_Application.m_sLang));
		m_tabPane.add(pnl2, CL_Translations.translateByID(47, CL_Application.m_sLang));
		m_tabPane.add(pnl3, CL_Translations.translateByID(48, CL_Application.m_sLang));
		m_tabPane.add(pnl4, CL_Translations.translateByID(49, CL_Application.m_sLang) + " (+)");
		getContentPane().add(m_tabPane, BorderLayout.CENTER);

		//
		//	Ajoute le bouton de creation d'une sauvegarde
		//	Add the button for creating a new backup
		//
		JPanel pnlButton = new JPanel();
		pnlButton.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(8, CL_Application.m_sLang)));
		pnlButton.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(7, CL_Application.m_sLang)));
		getContentPane().add(pnlButton, BorderLayout.SOUTH);

		//
		//	Restauration des paramètres
		//	Restoring parameters
		//
		restoreParameters();

		//
		//	Parametres de la fenetre
		//	Setting of the window
		//
		pack();
		setResizable(false);
		setLocationRelativeTo(null);								// permet de centrer la fenetre à l'écran // allows to center the window
		setVisible(false);
	}

	/**
	 * <p>
	 * Restauration des paramètres
	 * </p>
	 * <p>
	 * Restoring parameters
	 * </p>
	 */
	private void restoreParameters()
	{
		//
		// Création de l'interface à partir des paramètres
		// Creating the interface from the parameters
		//
		m_txtDestination.setText(CL_Parameters.get("DEFAULTDESTINATION"));
		m_chkSaveOverwriteFiles.setSelected(Boolean.parseBoolean(CL_Parameters.get("DEFAULTSAVEOVERWRITEFILES")));
		m_chkSaveEmptyDirectory.setSelected(Boolean.parseBoolean(CL_Parameters.get("DEFAULTSAVEEMPTYDIRECTORY")));
		m_chkSaveSubDirectories.setSelected(Boolean.parseBoolean(CL_Parameters.get("DEFAULTSAVESUBDIRECTORIES")));
		m_chkSaveExcludes.setSelected(Boolean.parseBoolean(CL_Parameters.get("DEFAULTSAVEEXCLUDES")));
		m_txtSaveExtensions.setText(CL_Parameters.get("DEFAULTSAVEEXTENSIONS"));
		m_chkSaveIncludes.setSelected(Boolean.parseBoolean(CL_Parameters.get("DEFAULTSAVEINCLUDES")));
		m_txtSaveIncludesExtensions.setText(CL_Parameters.get("DEFAULTSAVEINCLUDESEXTENSIONS"));
		m_chkSaveExcludesDossier.setSelected(Boolean.parseBoolean(CL_Parameters.get("DEFAULTSAVEEXCLUDESDOSSIER")));
		m_txtSaveExtensionsDossier.setText(CL_Parameters.get("DEFAULTSAVEEXTENSIONSDOSSIER"));
		m_chkSaveIncludesDossier.setSelected(Boolean.parseBoolean(CL_Parameters.get("DEFAULTSAVEINCLUDESDOSSIER")));
		m_txtSaveIncludesExtensionsDossier.setText(CL_Parameters.get("DEFAULTSAVEINCLUDESEXTENSIONSDOSSIER"));
		m_chkRestoreOverwriteFiles.setSelected(Boolean.parseBoolean(CL_Parameters.get("DEFAULTRESTOREOVERWRITEFILES")));
		// Folder first: in the button group, setSelected(false) does not clear a choice left open.
		m_radFolder.setSelected(true);
		m_radCompressed.setSelected(Boolean.parseBoolean(CL_Parameters.get("DEFAULTCOMPRESSED")));
		m_radProtected.setSelected(Boolean.parseBoolean(CL_Parameters.get("DEFAULTPROTECTED")));
		m_cboLevelCompression.setSelectedIndex(Integer.parseInt(CL_Parameters.get("DEFAULTLEVELCOMPRESSION")));
		m_cboEncoding.setSelectedIndex(Integer.parseInt(CL_Parameters.get("DEFAULTENCODING")));
		m_txtPassword.setText(CL_Crypto.decr(CL_Parameters.get("DEFAULTPASSWORD"), 27));
	}

	/**
	 * <p>
	 * Sauvegarde des paramètres
	 * </p>
	 * <p>
	 * Saving parameters
	 * </p>
	 */
	private void saveParameters()
	{
		//
		// Sauvegarde des paramètres à partir de l'interface
		// Saving parameters from the interface
		//
		CL_Parameters.set("DEFAULTDESTINATION", m_txtDestination.getText());
		CL_Parameters.set("DEFAULTSAVEOVERWRITEFILES", m_chkSaveOverwriteFiles.isSelected() + "");
		CL_Parameters.set("DEFAULTSAVEEMPTYDIRECTORY", m_chkSaveEmptyDirectory.isSelected() + "");
		CL_Parameters.set("DEFAULTSAVESUBDIRECTORIES", m_chkSaveSubDirectories.isSelected() + "");
		CL_Parameters.set("DEFAULTSAVEEXCLUDES", m_chkSaveExcludes.isSelected() + "");
		CL_Parameters.set("DEFAULTSAVEEXTENSIONS", m_txtSaveExtensions.getText());
		CL_Parameters.set("DEFAULTSAVEINCLUDES", m_chkSaveIncludes.isSelected() + "");
		CL_Parameters.set("DEFAULTSAVEINCLUDESEXTENSIONS", m_txtSaveIncludesExtensions.getText());
		CL_Parameters.set("DEFAULTSAVEEXCLUDESDOSSIER", m_chkSaveExcludesDossier.isSelected() + "");
		CL_Parameters.set("DEFAULTSAVEEXTENSIONSDOSSIER", m_txtSaveExtensionsDossier.getText());
		CL_Parameters.set("DEFAULTSAVEINCLUDESDOSSIER", m_chkSaveIncludesDossier.isSelected() + "");
		CL_Parameters.set("DEFAULTSAVEINCLUDESEXTENSIONSDOSSIER", m_txtSaveIncludesExtensionsDossier.getText());
		CL_Parameters.set("DEFAULTRESTOREOVERWRITEFILES", m_chkRestoreOverwriteFiles.isSelected() + "");
		CL_Parameters.set("DEFAULTCOMPRESSED", m_radCompressed.isSelected() + "");
		CL_Parameters.set("DEFAULTLEVELCOMPRESSION", m_cboLevelCompression.getSelectedIndex() + "");
		CL_Parameters.set("DEFAULTPROTECTED", m_radProtected.isSelected() + "");
		CL_Parameters.set("DEFAULTENCODING", m_cboEncoding.getSelectedIndex() + "");
		CL_Parameters.set("DEFAULTPASSWORD", CL_Crypto.cr(new String(m_txtPassword.getPassword()), 27));
	}

	/**
	 * Controles
	 * <p>
	 * Controls
	 * </p>
	 * <p>
	 * @return true si les données saisies sont conformes
	 */
	public boolean controls()
	{
		boolean bOK = true;

		//
		// On débute au premier onglet
		// We start at the first tab
		//
		m_tabPane.setSelectedIndex(0);

		//
		// On rend blancs les fonds des champs
		// or the background of the fields in white
		//
		m_txtName.setBackground(Color.WHITE);
		m_txtDesignation.setBackground(Color.WHITE);
		m_txtSource.setBackground(Color.WHITE);
		m_txtDestination.setBackground(Color.WHITE);
		m_txtPassword.setBackground(Color.ORANGE);
		m_txtSaveExtensions.setBackground(Color.ORANGE);
		m_txtSaveExtensionsDossier.setBackground(Color.ORANGE);
		m_txtSaveIncludesExtensions.setBackground(Color.ORANGE);
		m_txtSaveIncludesExtensionsDossier.setBackground(Color.ORANGE);

		//
		// Vérifie si le nom n'est pas vide
		// Controls if the name is not empty
		//
		if (m_txtName.getText().equals(""))
		{
			m_txtName.setBackground(Color.RED);
			bOK = false;
		}
		else
			//
			// Vérifie si la création d'un fichier est possible
			// Contrôle if creating a file is possible
			//
			try
			{
				if (new File(CL_Path.getDefault() + "Temp/" + m_txtName.getText() + ".tmp").createNewFile())
					new File(CL_Path.getDefault() + "Temp/" + m_txtName.getText() + ".tmp").delete();
				//
				//	Vérifie si le nom n'existe pas déjà au niveau de la base de données
				//	Controls if name does not already exist in the database
				//
				ArrayList<CL_BeanBackup> al = CL_Backups.selectAll();
				for (int i = 0; i < al.size(); i++)
					if (al.get(i).getName().equals(m_txtName.getText()))
					{
						m_txtName.setBackground(Color.RED);
						bOK = false;
					}
			}
			//
			// Nom interdit
			// Prohibited name
			//
			catch (Exception e)
			{
				m_txtName.setBackground(Color.RED);
				bOK = false;
			}

		//
		// Vérifie si la source est saisie
		// Controls if the source is seized
		//
		if (m_txtSource.getText().equals(""))
		{
			m_txtSource.setBackground(Color.RED);
			m_tabPane.setSelectedIndex(1);
			bOK = false;
		}
		//
		// Vérifie si la source existe
		// Controls if the source exists
		//
		else
			if (!new File(m_txtSource.getText()).exists())
			{
				m_txtSource.setBackground(Color.RED);
				m_tabPane.setSelectedIndex(1);
				bOK = false;
			}

		//
		// Vérifie si le mot de passe est saisi
		// Controls is the password is seized
		//
		if (m_radProtected.isSelected())
			if (new String(m_txtPassword.getPassword()).length() < 6)
			{
				bOK = false;
				m_tabPane.setSelectedIndex(1);
				m_txtPassword.setBackground(Color.RED);
			}

		//
		// Vérifie si la destination est saisie
		// Controls if the destination is seized
		//
		if (m_txtDestination.getText().equals(""))
		{
			m_txtDestination.setBackground(Color.RED);
			bOK = false;
			m_tabPane.setSelectedIndex(2);
		}
		//
		//	Vérifie si la destination existe
		//	Controls if the destination exists
		//
		else
			if (!new File(m_txtDestination.getText()).exists())
			{
				int n = CL_OptionPane.showConfirmDialog(
									  CL_Application.m_controller,
									  CL_AWT.createLabel(CL_Translations.translateByID(31, CL_Application.m_sLang)),
									  "EasyBackup",
									  JOptionPane.YES_NO_OPTION);
				if (n == JOptionPane.YES_OPTION)
				{
					new File(m_txtDestination.getText()).mkdirs();
					//
					// Si elle n'a pas été créé, on signale une erreur
					// If it has not been created, we report an error
					//
					if (!new File(m_txtDestination.getText()).exists())
					{
						m_txtDestination.setBackground(Color.RED);
						bOK = false;
						m_tabPane.setSelectedIndex(2);
					}
				}
				//
				//	si la destination n'existe pas et on ne souhaite pas la créer, on signale une erreur
				//	If the destination does not exist and we do not wish to created, we report an error
				//
				else
				{
					m_txtDestination.setBackground(Color.RED);
					bOK = false;
					m_tabPane.setSelectedIndex(2);
				}
			}

		//
		// Vérifie que les extensions sont saisies quand le critère est coché
		// Controls that the extensions are seized when the criterion is checked
		//
		if (m_chkSaveExcludes.isSelected())
			if (m_txtSaveExtensions.getText().equals(""))
			{
				m_txtSaveExtensions.setBackground(Color.RED);
				m_tabPane.setSelectedIndex(3);
				bOK = false;
			}
		if (m_chkSaveExcludesDossier.isSelected())
			if (m_txtSaveExtensionsDossier.getText().equals(""))
			{
				m_txtSaveExtensionsDossier.setBackground(Color.RED);
				m_tabPane.setSelectedIndex(3);
				bOK = false;
			}
		if (m_chkSaveIncludes.isSelected())
			if (m_txtSaveIncludesExtensions.getText().equals(""))
			{
				m_txtSaveIncludesExtensions.setBackground(Color.RED);
				m_tabPane.setSelectedIndex(3);
				bOK = false;
			}
		if (m_chkSaveIncludesDossier.isSelected())
			if (m_txtSaveIncludesExtensionsDossier.getText().equals(""))
			{
				m_txtSaveIncludesExtensionsDossier.setBackground(Color.RED);
				m_tabPane.setSelectedIndex(3);
				bOK = false;
			}
		//
		// On se positionne au niveau du premier onglet
		// We position at the tabs first
		//
		if (bOK)
			m_tabPane.setSelectedIndex(0);

		return bOK;
	}

	/**
	 * Controles source
	 * <p>
	 * Contraols source
	 * </p>
	 * <p>
	 * @return true si les données saisies sont conformes
	 */
	public boolean controlsSource()
	{
		boolean bOK = true;

		m_txtSource.setBackground(Color.WHITE);
		m_txtPassword.setBackground(Color.ORANGE);

		//
		// Vérifie si la source est saisie
		// Controls if the source is seized
		//
		if (m_txtSource.getText().equals(""))
		{
			m_tabPane.setSelectedIndex(1);
			m_txtSource.setBackground(Color.RED);
			bOK = false;
		}
		//
		// Vérifie si la source existe
		// Controls if the source exists
		//
		else
			if (!new File(m_txtSource.getText()).exists())
			{
				m_tabPane.setSelectedIndex(1);
				m_txtSource.setBackground(Color.RED);
				bOK = false;
			}

		//
		// Vérifie si le mot de passe est saisi
		// Controls is the password is seized
		//
		if (m_radProtected.isSelected())
			if (new String(m_txtPassword.getPassword()).length() < 6)
			{
				m_txtPassword.setBackground(Color.RED);
			}

		return bOK;
	}

	/**
	 * Controles destination
	 * <p>
	 * Check destination
	 * </p>
	 * <p>
	 * @return true si les données saisies sont conformes
	 */
	public boolean controlsDestination()
	{
		boolean bOK = true;

		//
		// On rend blancs les fonds des champs
		// On rends blanc les champs de fond
		//
		m_txtDestination.setBackground(Color.WHITE);

		//
		// Vérifie si la destination est saisie
		// Controls if the destination is seized
		//
		if (m_txtDestination.getText().equals(""))
		{
			m_tabPane.setSelectedIndex(2);
			m_txtDestination.setBackground(Color.RED);
			bOK = false;
		}
		//
		// Vérifie si la destination existe
		// Controls if the destination exists
		//
		else
			if (!new File(m_txtDestination.getText()).exists())
			{
				int n = CL_OptionPane.showConfirmDialog(
									  CL_Application.m_controller,
									  CL_AWT.createLabel(CL_Translations.translateByID(31, CL_Application.m_sLang)),
									  "EasyBackup",
									  JOptionPane.YES_NO_OPTION);
				if (n == JOptionPane.YES_OPTION)
				{
					new File(m_txtDestination.getText()).mkdirs();
					//
					// Si elle n'a pas été créé, on signale une erreur
					// If it has not been created, we report an error
					//
					if (!new File(m_txtDestination.getText()).exists())
					{
						m_txtDestination.setBackground(Color.RED);
						m_tabPane.setSelectedIndex(2);
						bOK = false;
					}
				}
				//
				//	si la destination n'existe pas et on ne souhaite pas la créer, on signale une erreur
				//	If the destination does not exist and we do not wish to created, we report an error
				//
				else
				{
					m_txtDestination.setBackground(Color.RED);
					m_tabPane.setSelectedIndex(2);
					bOK = false;
				}
			}

		return bOK;
	}

	/**
	 * <p>
	 * Controle des actions sur les boutons
	 * </p>
	 * <p>
	 * Control of the actions on the buttons
	 * </p>
	 * <p>
	 * @param _e Element evenementiel
	 */
	public void actionPerformed(ActionEvent _e)
	{
		//
		// Bouton d'affichage du mot de passe clair
		// Button to display the clear password
		//
		if (_e.getSource() == m_btnUncrypted)
		{
			String sUncrypted = null;
			boolean bRetry = true;

			while (bRetry)
			{
				sUncrypted = CL_OptionPane.showInputDialog((JFrame)null, "EasyBackup", CL_Translations.translateByID(105, CL_Application.m_sLang), "", 12);
				if (sUncrypted == null)
					bRetry = false;
				if (sUncrypted != null)
					if (sUncrypted.length() >= 6)
						bRetry = false;
			}
			if (sUncrypted != null)
				m_txtPassword.setText(sUncrypted);
		}

		//
		// Bouton d'annulation
		// Cancel button
		//
		else
			if (_e.getSource() == m_btnCancel)
				setVisible(false);

			//
			// Bouton d'affichage de la fenêtre de définition du répertoire source
			// Button to display the window to defines the source directory
			//
			else
				if (_e.getSource() == m_btnSource)
				{
					File dir = CL_OptionOpenPane.showOpenDialogFileOrDirectory(m_this,
									new JFileChooser(),
									CL_Translations.translateByID(47, CL_Application.m_sLang),
									CL_Translations.translateByID(21, CL_Application.m_sLang),
									new File(m_txtSource.getText()));
					if (dir != null)
						m_txtSource.setText(dir.getPath());
				}

				//
				// Bouton de calcul de la taille du repertoire source
				// Button to calculate the size of the source directory
				//
				else
					if (_e.getSource() == m_btnEvalSource)
					{
						if (controlsSource())
							m_lblSourceSpace.setText("("
													 + CL_Octet.convert((CL_EvalDirectorySize.evalSize(new File(m_txtSource.getText()),
																			 m_chkSaveExcludes.isSelected(),
																			 m_txtSaveExtensions.getText(),
																			 m_chkSaveIncludes.isSelected(),
																			 m_txtSaveIncludesExtensions.getText(),
																			 m_chkSaveExcludesDossier.isSelected(),
																			 m_txtSaveExtensionsDossier.getText(),
																			 m_chkSaveIncludesDossier.isSelected(),
																			 m_txtSaveIncludesExtensionsDossier.getText())) + "")
													 + ")");
					}

					//
					// Bouton de calcul du nombre d'espace libre disponible à la racine de la destination
					// Button to calculate the size of free space available at the root of the destination
					//
					else
						if (_e.getSource() == m_btnEvalDestination)
						{
							if (controlsDestination())
								m_lblFreeSpace.setText("(" + CL_Octet.convert(new File(m_txtDestination.getText()).getFreeSpace() + "") + ")");
						}

						//
						// Bouton d'affichage de la fenêtre de définition du répertoire cible
						// Button to display the window to define the target directory
						//
						else
							if (_e.getSource() == m_btnDestination)
							{
								File dir = CL_OptionSavePane.showSaveDialogDirectory(m_this,
												new JFileChooser(),
												CL_Translations.translateByID(48, CL_Application.m_sLang),
												CL_Translations.translateByID(21, CL_Application.m_sLang),
												new File(m_txtDestination.getText()));
								if (dir != null)
									m_txtDestination.setText(dir.getPath());
							}

							//
							// Bouton d'enregistrement
							// Save button
							//
							else
								if (_e.getSource() == m_btnSave)
								{
									if (controls())
									{
										saveParameters();
										CL_BeanBackup bb = new CL_BeanBackup();

										// Attributs du bean
										// Attributes bean
										bb.setName(m_txtName.getText());
										bb.setDesignation(m_txtDesignation.getText());
										bb.setSource(m_txtSource.getText());
										bb.setDestination(m_txtDestination.getText());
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
										bb.setSaveFailLastExecution("0");
										bb.setReplaceFailLastExecution("0");

										bb.setCompressionExtension(".zip");

										// Groupe // Group
										bb.setGroup(m_cboGroups.getSelectedItem().toString());

										// Ajout dans la base de données
										// Database add
										CL_Backups.addRecord(bb);

										// Rafraichis l'affichage
										// Refresh display
										m_controller.getBackupsDlg().displayAll();

										//
										// Ferme la fenetre
										// Close the window
										//
										setVisible(false);
									}
								}
	}

	/**
	 * Procedure qui permet de mettre a jour la liste des groupes.
	 * <p>
	 * Procedure allowing the user to refresh the group list.
	 * </p>
	 */
	public void refreshGroups()
	{
		m_cboGroups.removeAllItems();
		ArrayList<String> alGroups = CL_Backups.selectAllDistinctGroups();

		for (int i = 0; i < alGroups.size(); i++)
			m_cboGroups.addItem(alGroups.get(i));
	}

	/**
	 * <p>
	 * Initialisation
	 * </p>
	 * <p>
	 * Initialization
	 * </p>
	 */
	public void initialize()
	{
		m_txtName.setText("");
		m_txtDesignation.setText("");
		m_cboGroups.setSelectedItem("*");
		m_txtSource.setText("");
		m_txtName.setBackground(Color.WHITE);
		m_txtDesignation.setBackground(Color.WHITE);
		m_cboGroups.setBackground(Color.WHITE);
		m_txtSource.setBackground(Color.WHITE);
		m_txtDestination.setBackground(Color.WHITE);
		m_txtPassword.setBackground(Color.ORANGE);
		m_txtSaveExtensions.setBackground(Color.ORANGE);
		m_txtSaveExtensionsDossier.setBackground(Color.ORANGE);
		m_txtSaveIncludesExtensions.setBackground(Color.ORANGE);
		m_txtSaveIncludesExtensionsDossier.setBackground(Color.ORANGE);
		restoreParameters();
	}
}
