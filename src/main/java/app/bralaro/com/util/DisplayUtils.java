/*
 * Converts dp values to pixels using the display density of the application instance's resources.
 */
package app.bralaro.com.util;

import app.bralaro.com.BobApplication;

public class DisplayUtils {
    public static float getDensity() {
        return BobApplication.Companion.getInstance().getResources().getDisplayMetrics().density;
    }


    /**
     * Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which the cast makes 28.
     */
    public static int dpToPx(float dp) {
        // dp 转 px，四舍五入
        return (int) (dp * getDensity() + 0.5f);
    }


}
