package com.meltelin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * A file in the device's secure storage directory. The system property "securefile.dir" points it
 * at another directory.
 */
public class SecureFile {
	private static final String DIR = System.getProperty("securefile.dir", "/data/secure");

	private final File mFile;

	public SecureFile(String name) {
		mFile = new File(DIR, name);
	}

	public boolean exists() {
		return mFile.exists();
	}

	/**
	 * Reads the file's first bytes into buffer; returns how many were read, or -1 when it cannot
	 * be read.
	 */
	public int read(byte[] buffer) {
		try (FileInputStream in = new FileInputStream(mFile)) {
			return in.readNBytes(buffer, 0, buffer.length);
		} catch (IOException e) {
			return -1;
		}
	}
}
