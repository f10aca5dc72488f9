// Stand-in for the AMap location SDK's client (location is a device service): it asks the host's
// own LocationManager for the last known position and its Geocoder for the city, and reports
// error code 12 when the host has no position or no city for it.
package location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;

import java.util.List;

public class LocationClient {
    private static boolean privacyAgreed;
    private final Context context;
    private LocationResultListener listener;
    private boolean started;

    public LocationClient(Context context) {
        if (!privacyAgreed) throw new IllegalStateException("privacy not agreed");
        this.context = context;
    }

    public static void setPrivacyShown(Context context, boolean shown, boolean contains) {
    }

    public static void setPrivacyAgreed(Context context, boolean agreed) {
        privacyAgreed = agreed;
    }

    /**
     * The option is ignored here, so each start() posts one result to the main thread. The AMap
     * client applies its option, and by default it locates again at an interval until it is
     * stopped.
     */
    public void setOption(AMapLocationClientOption option) {
    }

    public void setListener(LocationResultListener listener) {
        this.listener = listener;
    }

    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (started && listener != null) listener.onLocationChanged(locate());
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    private AMapLocation locate() {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location last = null;
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
            }
            if (last == null) return new AMapLocation(12, null);
            List<Address> addresses = new Geocoder(context).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
            String city = addresses == null || addresses.isEmpty() ? null : addresses.get(0).getLocality();
            return city == null ? new AMapLocation(12, null) : new AMapLocation(0, city);
        } catch (SecurityException | java.io.IOException e) {
            return new AMapLocation(12, null);
        }
    }
}
