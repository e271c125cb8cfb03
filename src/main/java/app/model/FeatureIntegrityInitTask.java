/*
 * Switches FeatureIntegrity on and sets its sampling flag from a gatekeeper lookup, guarded by
 * FensaTix crash checks on both ModelManager and FeatureIntegrity.
 */
package app.model;

import com.facebook.appevents.ml.ModelManager;

import app.fensatix.FensaTix;

import com.facebook.FacebookSdk;
import com.facebook.internal.FetchedAppGateKeepersManager;

import integrity.FeatureIntegrity;


public final class FeatureIntegrityInitTask implements Runnable {
	@Override
	public final void run() {
		if (!FensaTix.isObjectCrashing(ModelManager.class)) {
			try {
				FeatureIntegrity featureIntegrity = FeatureIntegrity.INSTANCE;
				if (!FensaTix.isObjectCrashing(FeatureIntegrity.class)) {
					try {
						// enabled is set before the gatekeeper lookup, so it stays true even if
						// that lookup throws.
						FeatureIntegrity.enabled = true;
						FetchedAppGateKeepersManager featureFlags = FetchedAppGateKeepersManager.INSTANCE;
						// The trailing false is the default used when the gatekeeper key is absent
						// for this application ID.
						FeatureIntegrity.sampleEnabled = FetchedAppGateKeepersManager.getGateKeeperForKey("FBSDKFeatureIntegritySample", FacebookSdk.getApplicationId(), false);
					} catch (Throwable th) {
						FensaTix.handleCrash(FeatureIntegrity.class, th);
					}
				}
			} catch (Throwable th) {
				FensaTix.handleCrash(ModelManager.class, th);
			}
		}
	}
}
