// Stands in for the Chinaums quick-pay AIDL result callback: hears the payment's outcome.
package com.chinaums.pppay.quickpay.service;

import android.os.Bundle;
import android.os.RemoteException;

public interface IUmsQuickPayResultListener {
    void umsServiceResult(Bundle result) throws RemoteException;

    abstract class Stub implements IUmsQuickPayResultListener {
    }
}
