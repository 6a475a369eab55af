/*
 * Base for business-logic services; its constructor stores the context that subclasses read in
 * onExecute.
 */
package com.oohla.android.common.service;

import android.content.Context;

/** Business logic: runs one or more remote or database services inside onExecute. */
public abstract class BizService extends Service {

	public BizService(Context context) {
		this.context = context;
	}
}
