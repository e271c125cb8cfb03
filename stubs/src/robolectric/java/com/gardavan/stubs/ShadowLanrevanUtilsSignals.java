// Stands in for the native library libnz-constants (JNI), which isn't in the tree: its
// LanrevanUtilsSignals.nzSecret() gives the secret the dump requests are signed with. This Robolectric
// shadow skips System.loadLibrary("nz-constants") and returns a fixed secret; the replacement server
// doesn't check the signature. Wired through src/test/resources/robolectric.properties.
package com.gardavan.stubs;

import com.lanrevan.LanrevanUtils.LanrevanUtilsSignals;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = LanrevanUtilsSignals.class, isInAndroidSdk = false)
public class ShadowLanrevanUtilsSignals {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String nzSecret() {
        return "stand-in-secret";
    }
}
