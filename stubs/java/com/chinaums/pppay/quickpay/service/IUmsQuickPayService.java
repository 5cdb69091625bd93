// Stands in for the Chinaums quick-pay AIDL service. Billing stand-in: whatever binder it is
// given, Stub.asInterface gives a service whose payOrder answers at once that the user
// cancelled (resultStatus "cancel", resultInfo "用户取消").
package com.chinaums.pppay.quickpay.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public interface IUmsQuickPayService {
    void payOrder(Bundle params, IUmsQuickPayResultListener listener) throws RemoteException;

    class Stub {
        public static IUmsQuickPayService asInterface(IBinder binder) {
            return new IUmsQuickPayService() {
                @Override
                public void payOrder(Bundle params, IUmsQuickPayResultListener listener)
                        throws RemoteException {
                    Bundle result = new Bundle();
                    result.putString("resultStatus", "cancel");
                    result.putString("resultInfo", "用户取消");
                    listener.umsServiceResult(result);
                }
            };
        }
    }
}
