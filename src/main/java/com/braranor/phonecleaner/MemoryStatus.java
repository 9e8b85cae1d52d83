/*
 * Reads the free and total bytes of the internal data partition from StatFs, and formats byte or
 * kilobyte counts as short text with a binary unit.
 */
package com.braranor.phonecleaner;

import android.os.Environment;
import android.os.StatFs;

import java.text.DecimalFormat;

public class MemoryStatus {
	private static final String[] UNITS = { "B", "KB", "MB", "GB", "TB" };

	public static long getAvailableInternalMemorySize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}

	public static long getTotalInternalMemorySize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return stat.getBlockCountLong() * stat.getBlockSizeLong();
	}

	/**
	 * Unit 1 means the size is in bytes, 2 in kilobytes (the figures read from /proc/meminfo).
	 * A negative size keeps its sign and is scaled by its magnitude.
	 */
	public static String formatSize(long size, int unit) {
		double value = Math.abs((double) size);
		// Example: 3817472 at unit 2 starts in KB and is divided twice, giving 3.64 GB; once TB is
		// reached the loop stops, so larger values stay in TB however big.
		int i = unit - 1;
		while (value >= 1024 && i < UNITS.length - 1) {
			value /= 1024;
			i++;
		}
		return new DecimalFormat("#.##").format(Math.signum(size) * value) + " " + UNITS[i];
	}
}
