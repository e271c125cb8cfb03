/*
 * Queues an EnableTask on the Facebook SDK executor, skipping the work whenever FensaTix reports
 * ModelManager as crashing and sending any throwable to FensaTix.handleCrash.
 */
package app.model;

import com.facebook.appevents.ml.ModelManager;

import app.fensatix.FensaTix;

import com.facebook.FacebookSdk;

import mlfeature.EnableTask;

/**
 * Submits an EnableTask to the SDK executor unless ModelManager is flagged as crashing.
 */
public final class ExecutorDispatchTask implements Runnable {
	@Override
	public final void run() {
		if (!FensaTix.isObjectCrashing(ModelManager.class)) {
			try {
				ModelManager featureEnabler = ModelManager.INSTANCE;
				synchronized (ModelManager.class) {
					// Rechecked under the class lock, since the flag may change between the first
					// check and acquiring the lock.
					if (!FensaTix.isObjectCrashing(ModelManager.class)) {
						try {
							FacebookSdk.getExecutor().execute(new EnableTask());
						} catch (Throwable th) {
							FensaTix.handleCrash(ModelManager.class, th);
						}
					}
				}
			} catch (Throwable th) {
				FensaTix.handleCrash(ModelManager.class, th);
			}
		}
	}
}
