/*
 * Slows a download stream so that it settles near a share of its measured bandwidth. A caller
 * builds one ThrottleState per download, sets lastCheckTime and windowStart to the current time,
 * and calls throttle after each chunk read with that chunk's byte count. On each check interval,
 * throttle turns the bytes counted since the last check into a speed. It takes the first speed
 * above the configured minimum as the bandwidth estimate, and from then on scales a per-chunk
 * delay toward the target share of that estimate. With windowing on, the estimate is dropped at
 * the end of each window and measured again.
 */
package app.download;

import android.util.Log;

import app.configuration.ConfigurationManager;
import app.support.Configuration2;

public final class AdaptiveThrottle {

    /**
     * Mutable per-download state that throttle reads and writes without any locking, so one
     * instance belongs to one reading thread at a time.
     */
    public static final class ThrottleState {
        public long minAcceptableBandwidth;
        public long initialInterval;
        public long normalInterval;
        public int minDelay;
        public int maxDelay;
        public float targetRatio;
        public long windowDuration;
        public boolean windowingEnabled;

        public ThrottleState() {
            // Compared directly with currentSpeed, which throttle computes in bytes per second.
            // getInteger takes the default first and the key second, while getFloat below takes
            // them the other way round.
            minAcceptableBandwidth = Configuration2.getInteger(150000, "LanrevanUtils.Resources.AdaLimit.kMinimumAcceptableBW.kbps");
            initialInterval = Configuration2.getInteger(5000, "LanrevanUtils.Resources.AdaLimit.kInitialInterval.ms");
            normalInterval = Configuration2.getInteger(1000, "LanrevanUtils.Resources.AdaLimit.kNormalInterval.ms");
            minDelay = Configuration2.getInteger(5000, "LanrevanUtils.Resources.AdaLimit.kMinThrottleDelayNS.ns");
            maxDelay = Configuration2.getInteger(150000, "LanrevanUtils.Resources.AdaLimit.kMaxThrottleDelayNS.ns.android");
            targetRatio = Configuration2.getFloat("LanrevanUtils.Resources.AdaLimit.kTargetBandwidthRatio", 0.5f);
            windowingEnabled = ConfigurationManager.getInstance().getBoolean("LanrevanUtils.Resources.AdaLimit.enableWindowing");
            windowDuration = Configuration2.getInteger(10000, "LanrevanUtils.Resources.AdaLimit.kWindowDurationMS.ms");
            windowStart = 0;
            lastCheckTime = 0;
            // The first checks use the longer initial interval; once a bandwidth estimate exists,
            // the interval drops to normalInterval.
            checkInterval = initialInterval;
            bytesSinceCheck = 0;
            estimatedBandwidth = 0;
            currentSpeed = 0;
            delay = 0; // initial delay

            throttling = false;

            chunkCount = 0;
        }

        public long bytesSinceCheck;

        /**
         * Zero means no estimate yet; throttle keeps measuring until it sees a speed above
         * minAcceptableBandwidth.
         */
        public float estimatedBandwidth;

        public long lastCheckTime;
        public long checkInterval;

        public boolean throttling;
        public int delay;   // in nano seconds
        /**
         * Start of the current windowing period; the window reset in throttle compares against it
         * and moves it forward.
         */
        public long windowStart;

        public float currentSpeed;

        public int chunkCount;

    }

    public static void throttle(int len, ThrottleState s) {
        (s.bytesSinceCheck) += len;
        s.chunkCount++;

        long curr = System.currentTimeMillis();
        long timePassed;
        // The measurement block runs only once more than checkInterval milliseconds have passed;
        // otherwise the call just sleeps the current delay.
        if ((timePassed = (curr - s.lastCheckTime)) > s.checkInterval) {
            // Example: 600000 bytes over 2000 ms gives 600000 / 2000 * 1000 = 300000 bytes per
            // second.
            s.currentSpeed = ((float) s.bytesSinceCheck) / timePassed * 1000;

            Log.i("SPEED", "speed is: " + (s.currentSpeed / 1000) + "" + timePassed + " kilobytes: " + ((float) s.bytesSinceCheck) / 1000 + " chunks: " + s.chunkCount);


            if (s.estimatedBandwidth == 0) {

                if (s.currentSpeed > s.minAcceptableBandwidth) {
                    s.estimatedBandwidth = s.currentSpeed;
                    s.checkInterval = s.normalInterval;
                    Log.i("SPEED", "BANDWIDTH IS ESTIMATED: " + (s.estimatedBandwidth / 1000) + " KB/s will try to limit it to " + (s.targetRatio * 100) + "% ---> " + ((s.estimatedBandwidth * s.targetRatio) / 1000) + "");
                    s.throttling = true;
                } else {
                    // keep checking
                    Log.i("SPEED", "minimum bw not acceptable: " + (s.currentSpeed) + " min: " + (s.minAcceptableBandwidth));
                }
            } else if (s.windowingEnabled && ((curr - s.windowStart) > s.windowDuration)) {
                // turn off throttle after windowDuration is over
                Log.i("SPEED", "window reached! resetting....");
                // Clearing the estimate sends the next check back to the measuring branch above,
                // with the initial interval and no delay.
                s.estimatedBandwidth = 0;
                s.checkInterval = s.initialInterval;
                s.throttling = false;
                s.windowStart = curr;
                s.delay = 0;
            }
            if (s.throttling) {

                // calculate delay in nanoseconds so that:
                // average performance is at the desired level: target_bandwidth
                float target_bandwidth = s.estimatedBandwidth * s.targetRatio;

                if (s.delay == 0) {
                    // First delay after an estimate: the bytes above what the target rate allowed
                    // in this interval, spread over its chunks. With 600000 bytes, 2000 ms, 75
                    // chunks and a target of 150000: (600000 - 300000) / (150000 * 75) * 1000000
                    // gives about 26666.
                    float delayST1 = (int) ((((float) s.bytesSinceCheck) - (float) timePassed * target_bandwidth / 1000f) / ((float) target_bandwidth * s.chunkCount) * 1000000.f);
                    Log.i("SPEED", "delay must be: " + (delayST1) + " nanoSeconds");
                    s.delay = (int) delayST1;
                } else {
                    // Scales the delay by currentSpeed / target_bandwidth. At 200000 against a
                    // target of 150000, a delay of 26666 grows to about 35554; a speed below
                    // target shrinks it.
                    s.delay = (int) ((s.currentSpeed - target_bandwidth) / target_bandwidth * s.delay + s.delay);
                }

                // Clamped to [minDelay, maxDelay]. With a positive minDelay the delay stays
                // nonzero, so the first-delay formula runs again only after a window reset.
                s.delay = Math.min(Math.max(s.delay, s.minDelay), s.maxDelay);

                Log.i("SPEED", " delayXXXX set to " + s.delay);
            }

            // The counters restart so that the next speed covers only the following interval.
            s.lastCheckTime = curr;
            s.bytesSinceCheck = 0;
            s.chunkCount = 0;
        }

        try {
            // Runs on every call, throttling or not. The delay is divided by 1000 before sleep,
            // which takes milliseconds, so any value under 1000 sleeps zero ms.
            Thread.sleep((s.delay) / 1000);
        } catch (InterruptedException e) {
            throw sneakyThrow(e);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the checked exception leaves without a throws clause. The method
        // never returns normally; callers put throw before it only to satisfy the compiler.
        throw (T) thrown;
    }


}
