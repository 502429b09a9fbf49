package com.telsalix.jbrown.ctf;

import java.io.File;
import java.io.IOException;

/**
 * Tests creating temporary files using java.io.File.createTempFile().
 */
public class CreateTempFile {

	public static final String TMP_FILE_PFX = "p4j";
	public static final String TMP_FILE_SFX = ".tmp";
	/**
	 * main
	 * <br>args[0] = path to an existing file; the temp file is created in that file's
	 *  directory. If it's the String "null", the temp file will be created in the
	 *  system's default temp directory.
	 */
	public static void main(String[] args) {
		if(args.length < 1) {
			System.out.println("Please provide the name of an existing file.");
			System.exit(1);
		}
		String existsFile = args[0];
		File file = null;
		File tmpDir = null;
		String tmpDirPath = null;
		if(!"null".equalsIgnoreCase(existsFile)) {
			try {
				file = new File(existsFile);
				if(!file.exists()) {
					System.out.println("File '" + existsFile + "' does not exist.  Please provide the name of an existing file.");
					System.exit(2);
				}
				// Resolve against the working directory so a bare file name still has a parent
				tmpDir = file.getAbsoluteFile().getParentFile();
				// A root path has no parent, so tmpDirPath stays null and the default temp
				// directory is used.
				if(tmpDir != null) {
					tmpDirPath = tmpDir.getPath();
				}
			} catch (Exception e) {
				// Any failure here also leaves tmpDirPath null.
				e.printStackTrace(System.out);
			}
		}
		String tempFileName;
		try {
			tempFileName = createTempFileName(tmpDirPath);
			System.out.println("Temp file successfully created: " + tempFileName + "(will be deleted on exit)");		
		} catch (IOException e) {
			e.printStackTrace(System.out);
		}
	}
	
	/**
	 * createTempFileName
	 * <br>Create a temporary file object with name of the form "p4jXXXX.tmp".
	 * <p>tmpDirName: the pathname of the directory to create the temporary file in.
	 * Pass null to use the default temp file directory of the operating system.</p>
	 * @see java.io.File#createTempFile(java.lang.String, java.lang.String, java.io.File) 
	 */
	public static String createTempFileName(String tmpDirName) throws IOException {
		File tmpDir = null;
		if(tmpDirName != null) {
			tmpDir = new File(tmpDirName);
		}
		System.out.println("Creating file in " + tmpDir);
		// The prefix must be at least three characters, so "p4j" is the shortest allowed; a null
		// directory means the java.io.tmpdir directory.
		File tmpFile = File.createTempFile(TMP_FILE_PFX, TMP_FILE_SFX, tmpDir);
		// The file is removed only when the JVM exits normally, not when this method returns.
		tmpFile.deleteOnExit();
		return tmpFile.getPath();
	}

}
