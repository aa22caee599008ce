/*
 * Carries six device and contact strings, set once in the constructor and read only through
 * getters.
 */
package com.zalvitec.Bean;

/**
 * The device details that CommonUtils.registerMobile1 sends.
 */
public class MobileDataModel {
    /**
     * Private with no setters, so the values are fixed after construction; nulls are kept as they
     * were passed.
     */
    private String partenerId, deviceId, model, brand, mobile, email;

    public MobileDataModel(String partenerId, String deviceId, String model, String brand, String mobile, String email) {
        this.partenerId = partenerId;
        this.deviceId = deviceId;
        this.model = model;
        this.brand = brand;
        this.mobile = mobile;
        this.email = email;
    }

    public String getPartenerId() {
        return partenerId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getModel() {
        return model;
    }

    public String getBrand() {
        return brand;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }
}
