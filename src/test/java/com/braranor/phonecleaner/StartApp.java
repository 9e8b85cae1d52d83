/*
 * Fills the emulated data partition with this machine's disk figures, builds MainActivity, prints
 * its memory and storage texts and renders its window into a PNG. Native graphics mode lets the
 * Canvas draw real pixels, which Robolectric's default mode would not.
 */
package com.braranor.phonecleaner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its host would (not a test): gives the device this machine's disk, creates
 * MainActivity, prints the main screen's figures and saves a picture of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		File disk = new File(".");
		long block = ShadowStatFs.BLOCK_SIZE;
		// Counts are in ShadowStatFs blocks: free space maps to free blocks, and usable space,
		// what this process may write, maps to available blocks.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (disk.getTotalSpace() / block),
				(int) (disk.getFreeSpace() / block), (int) (disk.getUsableSpace() / block));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		System.out.println("Available memory: " + activity.txtAvaiableMemory.getText());
		System.out.println("Used memory: " + activity.txtUsedMemory.getText());
		System.out.println("Available storage: " + activity.txtAvaiableStorage.getText());
		System.out.println("Used storage: " + activity.txtUsedStorage.getText());

		View screen = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory, and the stream closes even if compressing
		// fails.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture of the main screen: target/main-screen.png");
	}
}
