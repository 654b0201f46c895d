/*
 * Base AsyncTask that can pair a task with a LoadingDialog. The dialog is built in the
 * constructor, shown in onPreExecute, and closed in onPostExecute or onCancelled, each step only
 * while the owning Activity is not finishing. Cancelling the dialog can cancel the task and then
 * pass the event to an optional listener. Subclasses override doInBackground, whose default
 * returns null.
 */
package com.aa100.teachers.net;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.aa100.teachers.dialog.LoadingDialog;

public abstract class IWisdomAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {

	protected String errorStr;
	protected Activity taskContext;

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	/**
	 * Only decides whether onPreExecute shows the dialog; if the task was built with isShow false
	 * no dialog exists, so setting it true later shows nothing.
	 */
	private boolean isShow = true;
	private LoadingDialog ld = null;

	public IWisdomAsyncTask(Activity activity) {
		this(activity, null, true, true, true, null);
	}

	public IWisdomAsyncTask(Activity activity,
			final DialogInterface.OnCancelListener listener,
			final boolean interruptTask, final boolean interruptIfRunning,
			boolean isShow, String message) {

		taskContext = activity;

		this.isShow = isShow;
		if (isShow) {
			ld = new LoadingDialog(activity);
			ld.setLoadingMessage(message);

			ld.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {

					// interruptIfRunning goes straight to cancel, so true may interrupt the worker
					// thread.
					if (interruptTask)
						IWisdomAsyncTask.this.cancel(interruptIfRunning);

					if (listener != null)
						listener.onCancel(dialog);
				}
			});
		}
	}

	@Override
	protected Result doInBackground(Params... params) {
		return null;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

		if (taskContext != null && !taskContext.isFinishing() && ld != null)
			ld.close();
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);

		if (taskContext != null && !taskContext.isFinishing() && ld != null)
			ld.close();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		if (taskContext != null && !taskContext.isFinishing() && ld != null
				&& isShow)
			ld.show();
	}
}
