// Stand-in for JPush's data-collection consent switch.
package cn.jiguang.api.utils;

import android.content.Context;

public final class JCollectionAuth {
    public static void setAuth(Context context, boolean auth) {
    }
}
