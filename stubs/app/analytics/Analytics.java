// Stand-in for the app's analytics SDK (analytics service, not served): init and identify are accepted and dropped.
package analytics;

import android.content.Context;

public final class Analytics {
    public static void init(Context context, String appId, boolean debug) {
    }

    public static void identify(String identifier) {
    }
}
