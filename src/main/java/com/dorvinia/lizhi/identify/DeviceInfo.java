/*
 * Plain mutable holder of five identifier strings; each starts null and keeps whatever its setter
 * last received, with no checking or formatting.
 */
package com.dorvinia.lizhi.identify;

/**
 * The device's identifiers, collected by {@link DeviceInfoHelper}.
 */
public class DeviceInfo {
    private String androidId;
    private String model;
    private String serial;
    private String macAddress;
    private String imei;

    /**
     * Getters hand back the stored reference as is, so an identifier that was never set reads as
     * null, not as an empty string.
     */
    public String getAndroidId() { return androidId; }

    public void setAndroidId(String androidId) { this.androidId = androidId; }

    public String getModel() { return model; }

    public void setModel(String model) { this.model = model; }

    public String getSerial() { return serial; }

    public void setSerial(String serial) { this.serial = serial; }

    public String getMacAddress() { return macAddress; }

    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }

    public String getImei() { return imei; }

    public void setImei(String imei) { this.imei = imei; }
}
