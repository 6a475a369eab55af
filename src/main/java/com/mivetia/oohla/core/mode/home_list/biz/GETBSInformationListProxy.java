/*
 * Wraps every success or fault handler so that a one-count latch is released once the handler
 * returns or throws; waitFor waits on that latch. Start the request with proxyAsyncExecute, then
 * call waitFor from a worker thread.
 */
package com.mivetia.oohla.core.mode.home_list.biz;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

/**
 * GETBSInformationList for callers that wait for it: waitFor blocks until the request has ended
 * and its success or fault handler has run on the UI thread, so it must not be called there.
 */
public class GETBSInformationListProxy extends GETBSInformationList {

	/**
	 * The latch counts down once and never resets, so after the first completion waitFor returns
	 * at once, even for a later run.
	 */
	private final CountDownLatch done = new CountDownLatch(1);

	public GETBSInformationListProxy(Context context, String type, String page, String menuId, String lastId) {
		super(context, type, page, menuId, lastId);
		// Installs latch-releasing handlers even when the caller sets none. done is already set
		// here because field initialisers run before the constructor body.
		setOnSuccessHandler(null);
		setOnFaultHandler(null);
	}

	@Override
	public void setOnSuccessHandler(final OnSuccessHandler handler) {
		super.setOnSuccessHandler((service, result) -> {
			try {
				// A handler set later replaces this wrapper with a new one that still releases the
				// latch; extra countDown calls on a released latch do nothing.
				if (handler != null) handler.onSuccess(service, result);
			} finally {
				// Runs in finally, so a handler that throws still frees the waiting thread.
				done.countDown();
			}
		});
	}

	@Override
	public void setOnFaultHandler(final OnFaultHandler handler) {
		super.setOnFaultHandler((service, e) -> {
			try {
				if (handler != null) handler.onFault(service, e);
			} finally {
				done.countDown();
			}
		});
	}

	public void proxyAsyncExecute() {
		asyncExecute();
	}

	public void waitFor() throws InterruptedException {
		done.await();
	}
}
