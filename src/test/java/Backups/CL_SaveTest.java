/*
 * Runs save, replace, restore and forced jobs through the backups window's menu items or straight
 * through CL_Save and CL_Restore, then checks the destination's files, the archive entries and the
 * status strings stored per record. A menu run returns only after joinWorkers has waited for the
 * window's worker threads. The statuses checked are "0" before any run, "1" after success, "2" for
 * a save whose source or destination is missing, and "3" for the damaged archive, the wrong
 * password and the unreachable restore.
 */
package Backups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Application.CL_Application;
import Application.Model.CL_Backups;
import Application.Model.CL_Logs;
import Application.Model.CL_Translations;

import Bean.CL_BeanBackup;

import Logs.CL_LogSave;

import Util.CL_Path;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.Test;

/**
 * The save, replace and restore jobs, as the backups window and the start run them.
 */
public class CL_SaveTest extends CL_Test {

	/**
	 * Reads the entry names with zip4j, turns backslashes into slashes and drops one leading
	 * slash, so "\sub\b.txt" and "sub/b.txt" both compare as "sub/b.txt".
	 */
	private static ArrayList<String> entries(File _fZip) throws Exception {
		ArrayList<String> al = new ArrayList<String>();
		for (Object o : new net.lingala.zip4j.core.ZipFile(_fZip).getFileHeaders()) al.add(((net.lingala.zip4j.model.FileHeader)o).getFileName().replace('\\', '/').replaceFirst("^/", ""));
		return al;
	}

	@Test
	public void saveFolderAsPlainCopy() throws Exception {
		int iId = add("docs", "*", false, false);
		CL_BeanBackup bb = get(iId);
		bb.setSaveExcludes(true);
		// Excluding ".tmp" must keep c.tmp out of the copy.
		bb.setSaveExtensions(".tmp");
		CL_Backups.updateRecord(bb);
		select(0);
		menu("m_mnuSave");

		// A plain copy lands in a folder named after the backup inside the destination.
		File fCopy = new File(m_fDest, "docs");
		assertEquals("aaa", Files.readString(new File(fCopy, "a.txt").toPath()));
		assertTrue(new File(fCopy, "sub/b.txt").exists());
		assertFalse(new File(fCopy, "c.tmp").exists());
		bb = get(iId);
		assertEquals("1", bb.getSaveFailLastExecution());
		assertFalse(bb.getSaveDateLastExecution().isEmpty());
		assertEquals(1, CL_Logs.selectAll().size());
		// The save log in the program's folder names the copied file by its full source path.
		assertTrue(Files.readString(new File(CL_Path.getDefault() + "SAVE.LOG").toPath()).contains(new File(m_fSource, "a.txt").getPath()));
		assertTrue(controller().getBackupsDlg().isVisible());
	}

	@Test
	public void saveCompressedThenUpdateTheArchive() throws Exception {
		int iId = add("docs", "*", true, false);
		select(0);
		menu("m_mnuSave");
		// The archive is named from the backup's name and the ".zip" extension that add stores.
		File fZip = new File(m_fDest, "docs.zip");
		assertTrue(entries(fZip).containsAll(List.of("a.txt", "sub/b.txt")));

		// A file added after the first save has to join the existing archive next to the earlier
		// entries.
		write(new File(m_fSource, "d.txt"), "ddd");
		select(0);
		menu("m_mnuSave");
		assertTrue(entries(fZip).containsAll(List.of("a.txt", "sub/b.txt", "d.txt")));
		assertEquals("1", get(iId).getSaveFailLastExecution());

		// A damaged archive fails its update; the next archive is updated all the same.
		int iOther = add("other", "*", true, false);
		// Row 1 is the record added second, "other".
		select(1);
		menu("m_mnuSave");
		File fOther = new File(m_fDest, "other.zip");
		byte[] ab = Files.readAllBytes(fOther.toPath());
		// The first byte of the first entry's data now starts a block of a reserved type.
		ab[30 + (ab[26] & 0xFF) + ((ab[27] & 0xFF) << 8) + (ab[28] & 0xFF) + ((ab[29] & 0xFF) << 8)] = (byte)0xFF;
		// The damaged archive is written back, so its next save stores "3".
		Files.write(fOther.toPath(), ab);
		select(1);
		menu("m_mnuSave");
		assertEquals("3", get(iOther).getSaveFailLastExecution());
		write(new File(m_fSource, "e.txt"), "eee");
		select(0);
		menu("m_mnuSave");
		assertEquals("1", get(iId).getSaveFailLastExecution());
		// e.txt in docs.zip shows that the update after the failed one still ran.
		assertTrue(entries(fZip).contains("e.txt"));
	}

	@Test
	public void singleFileReplacedAndUpdatedInItsArchive() throws Exception {
		File fFile = new File(m_fSource, "a.txt");
		// A file of the user's beside the backups, under the source's name.
		write(new File(m_fDest, "a.txt"), "mine");
		// Both records point at a single file instead of a folder, one as a plain copy and one
		// zipped.
		for (int iId : new int[] {add("one", "*", false, false), add("two", "*", true, false)}) {
			CL_BeanBackup bb = get(iId);
			bb.setSource(fFile.getPath());
			CL_Backups.updateRecord(bb);
		}
		select(0);
		menu("m_mnuSave");
		select(0);
		// A replace of the plain copy writes into the "one" folder and leaves the user's a.txt
		// beside it as it was.
		menu("m_mnuReplace");
		assertEquals("aaa", Files.readString(new File(m_fDest, "one/a.txt").toPath()));
		assertEquals("mine", Files.readString(new File(m_fDest, "a.txt").toPath()));

		select(1);
		menu("m_mnuSave");
		write(fFile, "version 2");
		select(1);
		menu("m_mnuSave");
		// Read with java.util.zip to see the names as stored: after the second save the archive
		// still holds one entry, a.txt, with the new text.
		try (ZipFile zf = new ZipFile(new File(m_fDest, "two.zip"))) {
			assertEquals(List.of("a.txt"), Collections.list(zf.entries()).stream().map(ZipEntry::getName).toList());
			assertEquals("version 2", new String(zf.getInputStream(zf.getEntry("a.txt")).readAllBytes()));
		}
	}

	@Test
	public void relativeSourceFolderKeepsItsEntryNames() throws Exception {
		// A source typed relative to the program's folder, one level deep.
		File fRel = new File("rel");
		write(new File(fRel, "a.txt"), "aaa");
		write(new File(fRel, "sub/b.txt"), "bbb");
		try {
			// Three records in group "G": zipped, protected, and protected with an include filter.
			int[] aiIds = {add("zip", "G", true, false), add("aes", "G", false, true), add("aestxt", "G", false, true)};
			for (int iId : aiIds) {
				CL_BeanBackup bb = get(iId);
				bb.setSource("rel");
				// Only "aestxt" turns the .txt include filter on; the others keep the text with
				// the filter off.
				bb.setSaveIncludes(bb.getName().equals("aestxt"));
				bb.setSaveIncludesExtensions(".txt");
				CL_Backups.updateRecord(bb);
			}
			assertTrue(CL_Save.saveAllBackups(controller(), "G", false, false, null));
			for (int iId : aiIds) {
				// Each archive must hold exactly a.txt and sub/b.txt, with no "rel" prefix on the
				// names.
				assertEquals(List.of("a.txt", "sub/b.txt"), entries(new File(m_fDest, get(iId).getName() + ".zip")).stream().sorted().toList());
			}
		} finally {
			try (java.util.stream.Stream<java.nio.file.Path> st = Files.walk(fRel.toPath())) {
				// Reverse order walks the deepest paths first, so files are deleted before their
				// folders.
				st.sorted(Collections.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		}
	}

	@Test
	public void saveProtectedThenRestore() throws Exception {
		int iId = add("docs", "*", false, true);
		select(0);
		menu("m_mnuSave");
		net.lingala.zip4j.core.ZipFile zf = new net.lingala.zip4j.core.ZipFile(new File(m_fDest, "docs.zip"));
		assertTrue(zf.isEncrypted());
		try {
			// Extracting without the password must throw ZipException; reaching fail means the
			// archive was not protected.
			zf.extractAll(m_tmp.newFolder("nopassword").getPath());
			fail("extracted without the password");
		} catch (net.lingala.zip4j.exception.ZipException e) {
			// The password is needed.
		}

		// A wrong password fails the restore; the next one, with the right password, succeeds.
		new File(m_fSource, "a.txt").delete();
		CL_BeanBackup bb = get(iId);
		// The stored password changes, so the restore tries "wrong1" on an archive made with
		// "secret1" and stores "3".
		bb.setPassword("wrong1");
		CL_Backups.updateRecord(bb);
		select(0);
		menu("m_mnuRestore");
		assertEquals("3", get(iId).getRestoreFailLastExecution());
		bb = get(iId);
		bb.setPassword("secret1");
		CL_Backups.updateRecord(bb);
		select(0);
		menu("m_mnuRestore");
		assertEquals("aaa", Files.readString(new File(m_fSource, "a.txt").toPath()));
		assertEquals("1", get(iId).getRestoreFailLastExecution());

		// An archive holding a folder entry, as other zip tools write it, is restored too.
		int iOther = add("other", "*", true, false);
		// The archive is written by hand with java.util.zip, with a "sub/" folder entry before the
		// file, in place of one the program saved.
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(new File(m_fDest, "other.zip")))) {
			zos.putNextEntry(new ZipEntry("sub/"));
			zos.putNextEntry(new ZipEntry("sub/e.txt"));
			zos.write("eee".getBytes());
		}
		// restoreBackup is called directly, without the window or a worker thread.
		assertEquals(CL_Restore.isOk, CL_Restore.restoreBackup(controller(), iOther, 0, 1));
		assertEquals("eee", Files.readString(new File(m_fSource, "sub/e.txt").toPath()));
	}

	@Test
	public void replaceRebuildsAndForceSaveSetsBothDates() throws Exception {
		int iId = add("docs", "*", true, false);
		select(0);
		menu("m_mnuSave");
		new File(m_fSource, "a.txt").delete();
		select(0);
		menu("m_mnuReplace");
		// After a.txt was deleted the replace leaves only c.tmp and sub/b.txt, with no entry for
		// the deleted file.
		assertEquals(List.of("c.tmp", "sub/b.txt"), entries(new File(m_fDest, "docs.zip")).stream().sorted().toList());
		CL_BeanBackup bb = get(iId);
		assertEquals("1", bb.getSaveFailLastExecution());
		assertEquals("1", bb.getReplaceFailLastExecution());

		// A failed save is only offered a forced save: it clears the replace date and saves.
		bb.setSaveFailLastExecution("3");
		// An old replace date is stored so that the force can be seen to overwrite it with the
		// save date.
		bb.setReplaceDateLastExecution("01/01/2000 10:00");
		CL_Backups.updateRecord(bb);
		select(0);
		menu("m_mnuForce");
		bb = get(iId);
		assertEquals("1", bb.getSaveFailLastExecution());
		assertEquals("1", bb.getReplaceFailLastExecution());
		assertEquals(bb.getSaveDateLastExecution(), bb.getReplaceDateLastExecution());
	}

	@Test
	public void restorePlainCopy() throws Exception {
		int iId = add("docs", "*", false, false);
		select(0);
		menu("m_mnuSave");
		new File(m_fSource, "sub/b.txt").delete();
		select(0);
		menu("m_mnuRestore");
		assertEquals("bbb", Files.readString(new File(m_fSource, "sub/b.txt").toPath()));
		assertEquals("1", get(iId).getRestoreFailLastExecution());
		// The restore log names the restored file.
		assertTrue(Files.readString(new File(CL_Path.getDefault() + "RESTORE.LOG").toPath()).contains("b.txt"));

		// Restore all runs every backup of the group, ticked or not.
		new File(m_fSource, "sub/b.txt").delete();
		// One YES is queued for the confirm box that restore all opens.
		answer(1, JOptionPane.YES_OPTION);
		menu("m_mnuRestoreAll");
		assertEquals("bbb", Files.readString(new File(m_fSource, "sub/b.txt").toPath()));
	}

	@Test
	public void saveGroupTickedAllAndToAnotherFolder() throws Exception {
		int iTicked = add("one", "G", false, false);
		add("two", "G", false, false);
		int iElsewhere = add("three", "*", false, false);
		// "one" is ticked in group "G", and "three" is ticked in "*".
		CL_Backups.updateSelectedByID(iTicked, true);
		CL_Backups.updateSelectedByID(iElsewhere, true);

		// Only "one" is saved: "two" is not ticked and "three" belongs to another group.
		assertTrue(CL_Save.saveSelectedBackups(controller(), "G", false, null));
		assertTrue(new File(m_fDest, "one/a.txt").exists());
		assertFalse(new File(m_fDest, "two").exists());
		assertFalse(new File(m_fDest, "three").exists());

		// Saving all of "G" also saves the unticked "two".
		assertTrue(CL_Save.saveAllBackups(controller(), "G", false, false, null));
		assertTrue(new File(m_fDest, "two/a.txt").exists());

		// Save (X)** runs the ticked backups into the folder chosen, as an external save.
		File fOther = m_tmp.newFolder("usb");
		// The save date from before the external save, which it must leave as it is.
		String sDate = get(iTicked).getSaveDateLastExecution();
		assertTrue(CL_Save.saveSelectedBackups(controller(), "G", false, true, fOther.getPath()));
		assertTrue(new File(fOther, "one/sub/b.txt").exists());
		assertFalse(new File(fOther, "two").exists());
		ArrayList<CL_BeanBackup> alLogs = CL_Logs.selectAll();
		// The newest history line marks the external save with "**" at the end of its date.
		assertTrue(alLogs.get(alLogs.size() - 1).getSaveDateLastExecution().endsWith("**"));
		// The record keeps its own destination, so the external folder is used only for this run.
		assertEquals(m_fDest.getPath(), get(iTicked).getDestination());
		assertEquals(sDate, get(iTicked).getSaveDateLastExecution());
	}

	@Test
	public void startSavesTheTickedBackupNeverSaved() throws Exception {
		int iId = add("docs", "*", false, false);
		CL_Backups.updateSelectedByID(iId, true);
		// True while the ticked record has never been saved.
		assertTrue(CL_Save.recallSelectedBackups());
		CL_BackupsDialog dlgFirst = controller().getBackupsDlg();
		// main is called a second time, as a restart would call it; the first start's window is
		// disposed afterwards.
		CL_Application.main(new String[0]);
		dlgFirst.dispose();
		assertTrue(new File(m_fDest, "docs/a.txt").exists());
		assertEquals("1", get(iId).getSaveFailLastExecution());
		JTable table = field(controller().getBackupsDlg(), "m_BackupTable");
		// Column 5 of the backups table shows the stored save date.
		assertEquals(get(iId).getSaveDateLastExecution(), table.getValueAt(0, 5));
		// False once the ticked record has been saved.
		assertFalse(CL_Save.recallSelectedBackups());
	}

	@Test
	public void missingSourceOrDestinationFailsAndKeepsRunning() throws Exception {
		int iId = add("docs", "*", false, false);
		CL_BeanBackup bb = get(iId);
		bb.setSource(new File(m_tmp.getRoot(), "gone").getPath());
		CL_Backups.updateRecord(bb);
		answer(1, JOptionPane.OK_OPTION);
		// A missing source fails with status "2" and one box, answered OK, showing translation 89.
		assertEquals(CL_Save.ISFAIL, CL_Save.saveBackup(controller(), iId, 0, 1, false, false, false, null));
		assertEquals("2", get(iId).getSaveFailLastExecution());
		assertEquals(CL_Translations.translateByID(89, CL_Application.m_sLang), m_alMessages.get(0));

		bb = get(iId);
		bb.setSource(m_fSource.getPath());
		bb.setDestination(new File(m_tmp.getRoot(), "unplugged").getPath());
		CL_Backups.updateRecord(bb);
		answer(1, JOptionPane.OK_OPTION);
		assertEquals(CL_Save.ISFAIL, CL_Save.saveBackup(controller(), iId, 0, 1, false, false, false, null));
		// The missing destination folder is not created by the failed run.
		assertFalse(new File(m_tmp.getRoot(), "unplugged").exists());
		// This failure is stored in the replace status.
		assertEquals("2", get(iId).getReplaceFailLastExecution());

		// A restore that cannot reach the destination is stored as failed.
		answer(1, JOptionPane.OK_OPTION);
		// The restore from the same unreachable destination stores "3".
		assertEquals(CL_Restore.ISFAIL, CL_Restore.restoreBackup(controller(), iId, 0, 1));
		assertEquals("3", get(iId).getRestoreFailLastExecution());
	}

	@Test
	public void stopFlagFailsTheRunUntilTheNextStart() throws Exception {
		int iId = add("docs", "*", false, false);
		CL_Save.STOP = true;
		// With STOP set, the run fails and leaves the record's status at "0".
		assertEquals(CL_Save.ISFAIL, CL_Save.saveBackup(controller(), iId, 0, 1, false, false, false, null));
		assertEquals("0", get(iId).getSaveFailLastExecution());
		select(0);
		menu("m_mnuSave");
		// The menu run clears STOP and then succeeds, storing "1".
		assertFalse(CL_Save.STOP);
		assertEquals("1", get(iId).getSaveFailLastExecution());
	}

	@Test
	public void filtersOfFilesAndFolders() throws Exception {
		write(new File(m_fSource, "skip/e.txt"), "eee");
		int iId = add("docs", "*", false, false);
		CL_BeanBackup bb = get(iId);
		bb.setSaveIncludes(true);
		bb.setSaveIncludesExtensions(".txt");
		bb.setSaveExcludesDossier(true);
		bb.setSaveExtensionsDossier("skip");
		CL_Backups.updateRecord(bb);
		CL_LogSave.open();
		// With the .txt include and the "skip" folder excluded, a.txt and sub/b.txt are copied
		// while c.tmp and the skip folder stay out.
		assertEquals(CL_Save.isOk, CL_Save.saveBackup(controller(), iId, 0, 1, false, false, false, null));
		CL_LogSave.close();
		File fCopy = new File(m_fDest, "docs");
		assertTrue(new File(fCopy, "sub/b.txt").exists());
		assertFalse(new File(fCopy, "c.tmp").exists());
		assertTrue(new File(fCopy, "a.txt").exists());
		assertFalse(new File(fCopy, "skip").exists());

		// An exclusion list left empty excludes nothing.
		bb = get(add("all", "*", false, false));
		bb.setSaveExcludes(true);
		bb.setSaveExtensions("");
		CL_Backups.updateRecord(bb);
		CL_LogSave.open();
		assertEquals(CL_Save.isOk, CL_Save.saveBackup(controller(), bb.getId(), 0, 1, false, false, false, null));
		CL_LogSave.close();
		// Both files arrive, so the empty exclusion list removed nothing.
		assertTrue(new File(m_fDest, "all/a.txt").exists());
		assertTrue(new File(m_fDest, "all/sub/b.txt").exists());
	}
}
