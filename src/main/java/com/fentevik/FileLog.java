/*
 * Appends lines to log.txt in the activity's external files directory and reads a short
 * version-like tag back from the end of that file. A process-wide instance from getInstance needs
 * setActivity before use. Without it, writeLog returns silently, while getLastLineFromLogFile
 * needs the activity to locate the file.
 */
package com.fentevik;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class FileLog {

	private final String LOG_FILE_NAME = "log.txt";

	private static FileLog instance = null;

	private Activity mActivity = null;

	public FileLog() {
	}

	public void setActivity(Activity pActivity) {
		this.mActivity = pActivity;
	}

	public static FileLog getInstance() {
		if (instance == null) {
			instance = new FileLog();
		}
		return instance;
	}

	public void writeLog(String pMessage) {
		if (this.mActivity == null)
			return;
		final File data_file = new File(this.mActivity.getExternalFilesDir(null), LOG_FILE_NAME);
		try {
			final OutputStream outStream;
			if (data_file.exists()) {
				outStream = new FileOutputStream(data_file, true);
			} else {
				outStream = new FileOutputStream(data_file);
			}
			try {
				// getBytes uses the platform default charset.
				outStream.write(pMessage.getBytes());
				// The trailing newline ends each entry, which the tail read below skips.
				outStream.write('\n');
			} finally {
				outStream.close();
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public String getLastLineFromLogFile() {
		String strLastLine = "";
		final byte[] buffer = new byte[6];
		final File data_file =
				new File(this.mActivity.getExternalFilesDir(null), LOG_FILE_NAME);
		RandomAccessFile raf = null;
		try {
			if (data_file.exists()) {
				raf = new RandomAccessFile(data_file, "r");
				// This reads the six bytes just before the final byte. For "x v1.2\n" (7 bytes),
				// the start is 7-6-1=0 and it reads "x v1.2".
				final long startReadPos = raf.length() - buffer.length - 1;
				// Files of six bytes or fewer return an empty string.
				if (startReadPos >= 0) {
					raf.seek(startReadPos);
					raf.read(buffer, 0, buffer.length);
					for (int i = 0; i < buffer.length; ++i) {
						// Keeps only 'v', '.' and digits, so "x v1.2" becomes "v1.2".
						if ((buffer[i] == 'v') || (buffer[i] == '.') || ((buffer[i] >= '0') && (buffer[i] <= '9'))) {
							strLastLine = strLastLine + String.valueOf((char) buffer[i]);
						}
					}
				}
			}
		} catch (final Exception e) {
			// Any read failure yields an empty string rather than a partial tag.
			strLastLine = "";
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
		}
		return strLastLine;
	}
}
