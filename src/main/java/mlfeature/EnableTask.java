package mlfeature;

import com.facebook.appevents.ml.ModelManager;

/** Turns on the SDK's on-device model features (ModelManager loads its models in the background). */
public final class EnableTask implements Runnable {
    @Override
    public void run() {
        ModelManager.enable();
    }
}
