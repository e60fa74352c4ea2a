/*
 * Background task whose doInBackground delegates to buildResult. Because buildResult returns null
 * here, the task's result is null unless it is overridden.
 */
package com.landavan.android.simple.app;

import android.os.AsyncTask;

class MainLoadTask extends AsyncTask<Integer, Integer, String> {
	final MainApplication app;

	MainLoadTask(MainApplication mainApplication) {
		app = mainApplication;
	}

	@Override
	protected String doInBackground(Integer... params) {
		return buildResult(params);
	}

	protected String buildResult(Integer... result) {
		return null;
	}
}
