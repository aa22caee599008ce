/*
 * A base for Binder objects that register under a descriptor and route incoming transactions in
 * two stages. First, a passes system codes to Binder and checks the caller's interface token. Then
 * a shared static dispatcher, or b when none is set, handles the rest.
 */
package com.google.android.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class b extends Binder implements IInterface {
    /**
     * Static, so one dispatcher is shared by every instance of every subclass.
     */
    private static d dispatcher;

    protected b(final String descriptor) {
        // attachInterface makes queryLocalInterface return this object when an in-process caller
        // asks for the same descriptor.
        attachInterface(this, descriptor);
    }

    protected boolean a(final int code, final Parcel data,
            final Parcel reply, final int flags) throws RemoteException {
        // codes above the last user transaction are handled by Binder itself
        if (code > 0xFFFFFF) {
            return super.onTransact(code, data, reply, flags);
        }
        // enforceInterface throws SecurityException when the parcel's token differs from this
        // descriptor, so mismatched calls never reach dispatch.
        data.enforceInterface(getInterfaceDescriptor());
        return false;
    }

    @Override
    public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags)
            throws RemoteException {
        if (a(code, data, reply, flags)) {
            return true;
        }
        // Without dispatcher, dispatch falls back to b, which by default handles nothing.
        if (dispatcher == null) {
            return b(code, data, reply, flags);
        }
        return dispatcher.a(this, code, data, reply, flags);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
    protected boolean b(final int code, final Parcel data, final Parcel reply,
            final int flags) throws RemoteException {
        return false;
    }
}
