package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

/**
 * Stand-in for Firebase Instance ID (com.google.firebase.iid.FirebaseInstanceId), which can't be
 * had here: it holds this install's messaging token, made once per process, or the last one handed
 * to the messaging service stand-in as a new token.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized Task<InstanceIdResult> getInstanceId() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return new Task<>(new InstanceIdResult(token));
    }

    /** Called by the messaging service stand-in when it is handed a new token. */
    public synchronized void setToken(String token) {
        this.token = token;
    }
}
