package com.miletra.zhengwuting.query.ui;

import com.miletra.qrcode.BikeScanActivity;

/**
 * The scan screen of the service hall and the wallet: the same screen as BikeScanActivity, which
 * returns the code read as the extra "eventNo" with result code 0, as these callers expect.
 */
public class EventCaptureActivity extends BikeScanActivity {
}
