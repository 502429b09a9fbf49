/*
 * Tests CreateTempFile mostly by running its main class in a child JVM, with a chosen working
 * directory and java.io.tmpdir. Each run stores the child's combined stdout and stderr in a shared
 * field, which helpers then parse. The tests check exit codes, messages, where the temp file was
 * created, and that it is gone once the child exits.
 */
package com.telsalix.jbrown.ctf;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CreateTempFileTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Overwritten by each run call, so it always holds the latest child's output.
	 */
	private String output;

	/** Runs the program in a child JVM in dir, with tmpDir as its default temp directory. */
	private int run(File dir, File tmpDir, String... args) throws Exception {
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java",
				"-Djava.io.tmpdir=" + tmpDir, "-cp", System.getProperty("java.class.path"),
				CreateTempFile.class.getName()));
		command.addAll(List.of(args));
		Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		// Reads all output before waitFor so the child cannot stall on a full pipe buffer.
		output = new String(process.getInputStream().readAllBytes());
		return process.waitFor();
	}

	private File createdFile() {
		// The path is the text between the two markers; this throws if the first marker is
		// missing.
		String created = output.split("successfully created: ")[1];
		return new File(created.substring(0, created.indexOf("(will be deleted")));
	}

	private static void assertTempFileIn(File dir, File tmp) throws Exception {
		// Canonical forms are compared so that links or relative paths on either side still match.
		assertEquals(dir.getCanonicalFile(), tmp.getCanonicalFile().getParentFile());
		assertTrue(tmp.getName().startsWith("p4j") && tmp.getName().endsWith(".tmp"));
	}

	@Test
	public void createsTempFileBesideExistingFileAndDeletesItOnExit() throws Exception {
		File dir = folder.newFolder();
		new File(dir, "existing").createNewFile();
		assertEquals(0, run(dir, folder.newFolder(), "existing"));
		assertTempFileIn(dir, createdFile());
		// Only the original file remains, which shows the temp file was deleted on exit.
		assertArrayEquals(new String[] {"existing"}, dir.list());
	}

	@Test
	public void nullCreatesTempFileInDefaultTempDirectory() throws Exception {
		File tmpDir = folder.newFolder();
		assertEquals(0, run(folder.getRoot(), tmpDir, "null"));
		assertTrue(output, output.contains("Creating file in null"));
		assertTempFileIn(tmpDir, createdFile());
		assertEquals(0, tmpDir.list().length);
	}

	@Test
	public void checkedMistakesExitWithTheirMessages() throws Exception {
		File dir = folder.getRoot();
		assertEquals(1, run(dir, dir));
		assertTrue(output, output.contains("Please provide the name of an existing file."));
		assertEquals(2, run(dir, dir, "missing"));
		assertTrue(output, output.contains("File 'missing' does not exist."));
	}

	@Test
	public void createTempFileNameCreatesFileInGivenDirectory() throws Exception {
		File dir = folder.newFolder();
		// Runs in this JVM rather than a child, so only the file's creation and location are
		// checked.
		File tmp = new File(CreateTempFile.createTempFileName(dir.getPath()));
		assertTrue(tmp.exists());
		assertTempFileIn(dir, tmp);
	}
}
