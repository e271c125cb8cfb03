package app.model;

import com.facebook.appevents.ml.ModelManager;

import app.fensatix.FensaTix;

import mlfeature.EnableTask;
import mlfeature.FeatureEnabler;

import sdk.AppIdProvider;

/**
 * Submits an EnableTask to the SDK executor unless ModelManager or FeatureEnabler is flagged as
 * crashing.
 */
public final class ExecutorDispatchTask implements Runnable {
	@Override
	public final void run() {
		if (!FensaTix.isObjectCrashing(ModelManager.class)) {
			try {
				FeatureEnabler featureEnabler = FeatureEnabler.INSTANCE;
				// The lock covers only the submission, not the task's own run.
				synchronized (FeatureEnabler.class) {
					if (!FensaTix.isObjectCrashing(FeatureEnabler.class)) {
						try {
							AppIdProvider.getExecutor().execute(new EnableTask());
						} catch (Throwable th) {
							FensaTix.handleCrash(FeatureEnabler.class, th);
						}
					}
				}
			} catch (Throwable th) {
				FensaTix.handleCrash(ModelManager.class, th);
			}
		}
	}
}
