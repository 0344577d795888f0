/*
 * Plain holder for a device's system version, model and brand strings, each with a getter and
 * setter. The fields are null until set, and nothing in this class fills them.
 */
package com.fendatro.sdk.webview.model;

public class DeviceInfo {




    String systemversion;

    String model;

    String devicebrand;


    public String getDevicebrand() {
        return devicebrand;
    }


    public String getModel() {
        return model;
    }


    public String getSystemversion() {
        return systemversion;
    }

    public void setDevicebrand(String devicebrand) {
        this.devicebrand = devicebrand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSystemversion(String systemversion) {
        this.systemversion = systemversion;
    }

}
