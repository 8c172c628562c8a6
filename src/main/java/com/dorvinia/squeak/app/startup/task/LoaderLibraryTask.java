/*
 * Loads the audioprocess, encoder, decoder and resample native libraries in that order. If one
 * throws an Exception, the rest are skipped and the error is logged, and run returns true either
 * way.
 */
package com.dorvinia.squeak.app.startup.task;

import com.dorvinia.cylavik.sdk.platformtools.LoadLibrary;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.Task;

public class LoaderLibraryTask extends Task {
	
	@Override
	public boolean run() {
		try {
			LoadLibrary.load("audioprocess");
			LoadLibrary.load("encoder");
			LoadLibrary.load("decoder");
			LoadLibrary.load("resample");
		} catch (Exception e) {
			LogzTagUtils.setTag("com/dorvinia/squeak/app/startup/task/LoaderLibraryTask");
			LogzTagUtils.e(e);
		}

		return true;
	}

	@Override
	public String toString() {
		return "LoaderLibrary";
	}
}
