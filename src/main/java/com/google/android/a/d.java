package com.google.android.a;

import android.os.Parcel;
import android.os.RemoteException;

/**
 * A dispatcher that {@link b#onTransact} hands a transaction to, when one is set, in place of
 * {@link b}'s own fallback; it returns whether it handled the transaction.
 */
public interface d {

    boolean a(b binder, int code, Parcel data, Parcel reply, int flags) throws RemoteException;
}
