/*
 * Robolectric tests that build MainActivity through setup and check the figures on its main
 * screen, a full clean run and the crash handler. Storage is faked with ShadowStatFs and running
 * processes with the ActivityManager shadow. The clean ends on a worker thread, so awaitResult
 * idles the main looper until the progress dialog gives way to the result dialog.
 */
package com.braranor.phonecleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void mainScreenShowsMemoryAndStorage() {
		// With 4096-byte blocks, 250 available blocks are 1,024,000 bytes, shown as 1000 KB; the
		// other 750 of the 1000 blocks are 3,072,000 bytes, which is 2.93 MB.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 300, 250);
		MainActivity activity = start();
		assertEquals("1000 KB", activity.txtAvaiableStorage.getText().toString());
		assertEquals("2.93 MB", activity.txtUsedStorage.getText().toString());
		// Memory comes from the host, so only the shape of the text is checked.
		assertTrue(activity.txtAvaiableMemory.getText().toString().matches("[\\d.]+ [KMGT]B"));
	}

	@Test
	public void cleanStopsOtherAppsAndShowsResultAndInterstitial() throws Exception {
		MainActivity activity = start();
		shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(
				new RunningAppProcessInfo("com.example.one", 102, new String[] { "com.example.one" }),
				new RunningAppProcessInfo("com.example.two", 103, new String[] { "com.example.two" }),
				new RunningAppProcessInfo(ConfigAds.packageName, 101, new String[] { ConfigAds.packageName })));
		// The cache shrinks by 1 GB during the clean.
		activity.Cached = activity.getTotalCache_Buffer() + 1024 * 1024;
		activity.ckbCleanApp.setChecked(true);
		activity.ckbCleanBack.setChecked(true);
		activity.btnStart.performClick();

		Dialog result = awaitResult();
		// Three processes are listed, but the app's own package is not counted, which leaves two
		// stopped.
		assertEquals("2", text(result, R.id.tvapp_stop));
		// The shadow keeps the last package asked to stop: the other app before its own.
		assertEquals("com.example.two", shadowOf(activity.getSystemService(ActivityManager.class)).getBackgroundPackage());
		assertTrue(text(result, R.id.tvcache_removed).matches("[\\d.]+ [KMGT]B"));
		assertEquals("0 files", text(result, R.id.tvjunk_removed));
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").stream().anyMatch(item -> item.msg.contains("interstitial")));
		result.onBackPressed();
		// Back does not close the result dialog; only its close button does.
		assertTrue(result.isShowing());
		result.findViewById(R.id.ibtnClose).performClick();
		assertFalse(result.isShowing());

		activity.ckbCleanApp.setChecked(false);
		activity.ckbCleanBack.setChecked(false);
		activity.btnStart.performClick();
		// With both options cleared, no process is stopped.
		assertEquals("0", text(awaitResult(), R.id.tvapp_stop));
	}

	@Test
	public void crashOnAnotherThreadReachesTheHandler() throws Exception {
		start();
		RuntimeException crash = new RuntimeException("crash");
		Thread thread = new Thread(() -> {
			throw crash;
		});
		thread.start();
		// join returns only after the dying thread has run the default handler, so the log is
		// complete when it is checked.
		thread.join();
		assertTrue(ShadowLog.getLogsForTag("UnCaughtException").stream().anyMatch(item -> item.throwable == crash));
	}

	/** Waits for the worker thread to dismiss the progress dialog, then returns the result dialog. */
	private static Dialog awaitResult() throws InterruptedException {
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		// Up to 100 rounds of 100 ms, about ten seconds, each running what the worker posted to
		// the main thread.
		for (int i = 0; i < 100 && progress.isShowing(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Dialog result = ShadowDialog.getLatestDialog();
		assertTrue(result != progress && result.isShowing());
		return result;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
