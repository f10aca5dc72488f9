/*
 * Mutable record of a device's name, address and signal strength, all as text.
 */
package app.bralaro.com.data.model

data class BluEntity(
    var mDeviceName: String,
    var mDeviceAddress: String,
    var mRssi: String
)
