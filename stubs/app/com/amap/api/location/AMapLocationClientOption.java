// Stand-in for the AMap location SDK's request options (location is a device service that can't
// be had here).
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean needAddress = true;

    public AMapLocationMode getLocationMode() { return locationMode; }

    public void setLocationMode(AMapLocationMode mode) { this.locationMode = mode; }

    public boolean isNeedAddress() { return needAddress; }

    public void setNeedAddress(boolean needAddress) { this.needAddress = needAddress; }

    public void setOnceLocation(boolean once) { }

    public void setMockEnable(boolean mockEnable) { }

    public void setHttpTimeOut(long timeoutMs) { }
}
