package com.google.firebase.iid;

/**
 * Stand-in for Firebase's InstanceIdResult (com.google.firebase.iid): the device's token.
 */
public class InstanceIdResult {

    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
