/*
 * Checks formatSize at its edges: 1024 is the first value to move up a unit, kilobyte input starts
 * one unit up, TB caps the scale so 2^40 KB stays 1024 TB, and the sign is kept.
 */
package com.braranor.phonecleaner;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MemoryStatusTest {
	@Test
	public void formatSizeScalesByUnitAndKeepsSign() {
		assertEquals("500 B", MemoryStatus.formatSize(500, 1));
		assertEquals("1023 B", MemoryStatus.formatSize(1023, 1));
		assertEquals("1 KB", MemoryStatus.formatSize(1024, 1));
		assertEquals("1.5 KB", MemoryStatus.formatSize(1536, 1));
		assertEquals("3.64 GB", MemoryStatus.formatSize(3817472, 2));
		assertEquals("1024 TB", MemoryStatus.formatSize(1L << 40, 2));
		assertEquals("-39.06 MB", MemoryStatus.formatSize(-40000, 2));
	}
}
