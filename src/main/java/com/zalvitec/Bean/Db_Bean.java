package com.zalvitec.Bean;

public class Db_Bean {
    /**
     * Package-private, so code outside com.zalvitec.Bean must go through the accessors.
     */
    String deviceid;

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }
}
