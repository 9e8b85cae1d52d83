/*
 * Logs every uncaught throwable with the package and thread name. It then passes the throwable on
 * to the handler that was the default when this object was built; if there was none, the crash is
 * only logged.
 */
package com.braranor.phonecleaner;

import android.content.Context;
import android.util.Log;

public class UnCaughtException implements Thread.UncaughtExceptionHandler {
	private final Context context;
	private final Thread.UncaughtExceptionHandler defaultHandler;

	public UnCaughtException(Context context) {
		this.context = context;
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("UnCaughtException", "Crash report: " + context.getPackageName() + ", thread " + thread.getName(), ex);
		// The platform's handler still ends the app, as it does for any crash.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
