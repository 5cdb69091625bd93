/*
 * Base for one-shot background tasks, patterned on Android's AsyncTask. executeOnExecutor checks
 * that the task is still PENDING, marks it RUNNING, runs onPreExecute on the calling thread,
 * stores the params in the worker and hands the FutureTask wrapping that worker to an executor.
 * postResult sends the task and its result to a shared handler as message 1. finish calls either
 * onCancelled or onPostExecute, then marks the task FINISHED.
 */
package com.zenbevio.secure.task;

import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BackgroundTask {
	private static final ThreadFactory sThreadFactory = new TaskThreadFactory();

	private static final BlockingQueue sPoolWorkQueue = new LinkedBlockingQueue(10);

	/**
	 * 5 core threads, at most 128, extra threads dropped after 1 second idle; with a queue of 10,
	 * threads beyond 5 start only once 10 tasks wait, and a task arriving with 128 threads busy
	 * and 10 queued is rejected by the default policy.
	 */
	public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS, sPoolWorkQueue,
			sThreadFactory);

	public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

	private static final InternalHandler sHandler = new InternalHandler();

	private static volatile Executor sDefaultExecutor = SERIAL_EXECUTOR;

	private final WorkerImpl mWorker = new TaskWorker(this);

	private final FutureTask mFuture = new TaskFuture(this, mWorker);

	private volatile Status mStatus = Status.PENDING;

	private final AtomicBoolean mCancelled = new AtomicBoolean();

	/**
	 * Package-visible; while it is still false, postResultIfNotInvoked posts the given result, and
	 * once true it posts nothing.
	 */
	final AtomicBoolean mTaskInvoked = new AtomicBoolean();

	/** Gives the other classes of this package access to postResultIfNotInvoked. */
	static void callPostResultIfNotInvoked(BackgroundTask task, Object result) {
		task.postResultIfNotInvoked(result);
	}

	protected abstract Object doInBackground(Object... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Object result) {
	}

	protected void onProgressUpdate(Object... values) {
	}

	protected void onCancelled(Object result) {
		onCancelled();
	}

	protected void onCancelled() {
	}

	private void postResultIfNotInvoked(Object result) {
		boolean wasTaskInvoked = this.mTaskInvoked.get();
		if (!wasTaskInvoked)
			postResult(result);
	}

	final Object postResult(Object result) {
		// What 1 and an AsyncTaskResult pairing this task with the result are what the handler
		// receives.
		Message message = sHandler.obtainMessage(1, new AsyncTaskResult(this, result));

		message.sendToTarget();
		return result;
	}

	final void finish(Object result) {
		// A task cancelled at any time before this point gets onCancelled(result) instead of
		// onPostExecute, even if its work completed.
		if (isCancelled()) {
			onCancelled(result);
		} else {
			onPostExecute(result);
		}

		this.mStatus = Status.FINISHED;
	}

	public final boolean isCancelled() {
		return this.mCancelled.get();
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		// The flag is set first, so isCancelled turns true even when the future has already
		// completed and cancel returns false.
		this.mCancelled.set(true);
		return this.mFuture.cancel(mayInterruptIfRunning);
	}

	public final BackgroundTask execute(Object... params) {
		return executeOnExecutor(sDefaultExecutor, params);
	}

	public final BackgroundTask executeOnExecutor(Executor exec, Object... params) {
		// Only a PENDING task may start: a second call throws, whether the task is running or
		// finished.
		if (this.mStatus != Status.PENDING) {
			switch (this.mStatus) {
			case RUNNING:
				throw new IllegalStateException("Cannot execute task: the task is already running.");
			case FINISHED:
				throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
			default:
				break;
			}
		}

		this.mStatus = Status.RUNNING;

		onPreExecute();

		// The params are stored before the future is handed to the executor, where they are read.
		this.mWorker.params = params;
		exec.execute(this.mFuture);

		return this;
	}
}
