/*
 * Stand-in for the market SDK's binder callback of desktop recommendations, which is not served:
 * the interface and its Stub, a Binder that implements it.
 */
package com.market.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import b.b.c.g;

public interface IDesktopRecommendResponse extends IInterface {
    void onLoadSuccess(g item) throws RemoteException;

    void onLoadFailed() throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one has no onTransact, so Binder calls never reach its
     * methods.
     */
    abstract class Stub extends Binder implements IDesktopRecommendResponse {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
