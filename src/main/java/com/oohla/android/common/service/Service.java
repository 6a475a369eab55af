/*
 * Runs a unit of work defined by onExecute, either directly on the caller's thread or on a shared
 * cached thread pool. An asynchronous run posts its outcome back to the main looper. The handler
 * fields are read inside the posted runnables, so set the handlers before calling asyncExecute.
 * When a handler is null, its result or exception is dropped.
 */
package com.oohla.android.common.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One unit of work (business logic, remote call or database operation). syncExecute runs it on the
 * calling thread; asyncExecute runs it on a worker thread and hands the result or the failure to
 * the handlers on the UI thread.
 */
public abstract class Service {

	public interface OnSuccessHandler {
		void onSuccess(Service service, Object result);
	}

	public interface OnFaultHandler {
		void onFault(Service service, Exception e);
	}

	public interface OnCancelHandler {
		void onCancel(Service service, Object data);
	}

	/**
	 * One pool serves every Service; a cached pool adds threads as needed, so concurrent calls do
	 * not queue behind each other.
	 */
	private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
	/**
	 * Bound to the main looper, so success and fault callbacks always run on the UI thread,
	 * whichever thread called asyncExecute.
	 */
	private static final Handler UI = new Handler(Looper.getMainLooper());

	protected Context context;
	private OnSuccessHandler onSuccessHandler;
	private OnFaultHandler onFaultHandler;
	private OnCancelHandler onCancelHandler;

	protected abstract Object onExecute() throws Exception;

	/**
	 * Exceptions from onExecute reach the caller, and no handler is called on this path.
	 */
	public Object syncExecute() throws Exception {
		return onExecute();
	}

	public void asyncExecute() {
		WORKERS.execute(this::run);
	}

	void run() {
		try {
			// Any Exception goes to the fault handler instead of the success handler; an Error is
			// not caught here.
			final Object result = onExecute();
			UI.post(() -> {
				if (onSuccessHandler != null) onSuccessHandler.onSuccess(this, result);
			});
		} catch (final Exception e) {
			UI.post(() -> {
				if (onFaultHandler != null) onFaultHandler.onFault(this, e);
			});
		}
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setOnSuccessHandler(OnSuccessHandler onSuccessHandler) {
		this.onSuccessHandler = onSuccessHandler;
	}

	public void setOnFaultHandler(OnFaultHandler onFaultHandler) {
		this.onFaultHandler = onFaultHandler;
	}

	public void setOnCancelHandler(OnCancelHandler onCancelHandler) {
		this.onCancelHandler = onCancelHandler;
	}

	public OnCancelHandler getOnCancelHandler() {
		return onCancelHandler;
	}
}
