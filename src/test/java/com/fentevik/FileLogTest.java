/*
 * Checks FileLog in the activity's external files directory. The activity is started by GameDriver
 * and closed after each test. Deleting log.txt first makes each write start a fresh file, and each
 * line written ends with a newline.
 */
package com.fentevik;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FileLogTest {
	/**
	 * The running activity supplies the external files directory the log is checked in.
	 */
	private final GameDriver mGame = new GameDriver();

	@After
	public void tearDown() {
		mGame.close();
	}

	/** Lines are appended to log.txt and the version token at its end is read back. */
	@Test
	public void writesLinesAndReadsTheVersionBack() throws Exception {
		File file = new File(mGame.activity.getExternalFilesDir(null), "log.txt");
		// Deleting first keeps earlier runs from adding lines.
		file.delete();
		FileLog log = FileLog.getInstance();

		log.writeLog("v1.2.3");
		assertEquals("v1.2.3", log.getLastLineFromLogFile());

		file.delete();
		log.writeLog("started");
		log.writeLog("v1.2.3");
		// Two writes give two newline-ended lines in the order written.
		assertEquals("started\nv1.2.3\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		assertEquals("v1.2.3", log.getLastLineFromLogFile());
	}
}
