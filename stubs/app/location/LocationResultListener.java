// Stand-in for the AMap location SDK's listener.
package location;

import com.amap.api.location.AMapLocation;

public interface LocationResultListener {
    void onLocationChanged(AMapLocation location);
}
