package nl.ralvetec.mobile.devicetasks.support;

import android.app.Activity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's ShadowActivity.getParent() returns a shadow-only field (set by setParent) and
 * ignores Activity.mParent, which the real Activity.attach sets for LocalActivityManager children.
 * Registered for all tests in robolectric.properties (shadows=...).
 */
@Implements(Activity.class)
public class ShadowActivityRealParent extends ShadowActivity {
    @RealObject private Activity realActivity;

    @Implementation
    @Override
    protected Activity getParent() {
        // Read reflectively because mParent is not reachable through public API.
        Activity parent = ReflectionHelpers.getField(realActivity, "mParent");
        // Falls back to the shadow's field for activities whose parent was set with setParent and
        // not by attach.
        return parent != null ? parent : super.getParent();
    }
}
