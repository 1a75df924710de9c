package nl.ralvetec.mobile.devicetasks.support;

import android.content.Context;
import android.content.Intent;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * SDK 34+: ActivityThread.performLaunchActivity (reached by LocalActivityManager.startActivity,
 * i.e. ActivityGroup / TabActivity children) asks SdkSandboxActivityAuthority whether the intent
 * targets the SDK sandbox. With Robolectric that dereferences a null mSystemContext, and then
 * IPackageManager.getSdkSandboxPackageName() is unsupported. No app intent targets the sandbox.
 * Registered for all tests in robolectric.properties (shadows=...).
 */
@Implements(
        className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
        isInAndroidSdk = false,
        minSdk = 34)
public class ShadowSdkSandboxActivityAuthority {
    /**
     * Answering false for every intent keeps performLaunchActivity on the ordinary launch path.
     * Below SDK 34 this shadow is not applied.
     */
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
