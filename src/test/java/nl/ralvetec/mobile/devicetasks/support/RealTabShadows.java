package nl.ralvetec.mobile.devicetasks.support;

import android.app.TabActivity;
import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's default ShadowTabHost/ShadowTabSpec/ShadowTabActivity are fakes: tabs are only
 * recorded and Intent content is never launched. These empty shadows replace them (via
 * robolectric.properties (shadows=...)) so the real framework code runs.
 */
public final class RealTabShadows {
    /**
     * Never instantiated. Only the nested shadow classes are used.
     */
    private RealTabShadows() {}

    /**
     * Extends the ViewGroup shadow so the superclass shadowing stays in place while TabHost's own
     * code runs unshadowed.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {}

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {}

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivityGroup {}
}
