package com.selbelix.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.belretra.citybao.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The cashier: startPay hands the order to the page, which asks the gateway about it. */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    private ActivityController<PaymentActivity> controller;

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /** Starts the cashier as a shop payment does and lets its page finish loading. */
    private PaymentActivity pay(String rptUuid) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PaymentActivity.startPay(caller,
                "{\"rptUuid\":\"" + rptUuid + "\",\"userTokenNo\":\"t1\",\"userMobile\":\"13800000001\"}",
                "{\"title\":\"小店\"}",
                "{\"userInfos\":[{\"cardNo\":\"6222021234567890\",\"mobileNo\":\"13800000001\",\"bankName\":\"工商银行\"}]}");
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.PAYACTIVITY_REQUEST_CODE, started.requestCode);
        controller = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup();
        WebView page = controller.get().getWebView();
        assertEquals("file:///android_asset/newui/cashier.html", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        return controller.get();
    }

    private static Intent result(Activity a) {
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent();
    }

    @Test
    public void theUnpaidOrderAndTheUsersCardsReachTheCashierPage() {
        PaymentActivity pay = pay("R100");
        String js = shadowOf(pay.getWebView()).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:initCashier(") && js.contains("R100") && js.contains("小店"));
        VnbAppPayJS bridge = (VnbAppPayJS) shadowOf(pay.getWebView()).getJavascriptInterface("VnbAppPayJS");
        assertEquals("1", bridge.getUserInfosSize());
        assertTrue(bridge.getUserInfosByCardAndMobile("6222021234567890", "13800000001").contains("工商银行"));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void leavingThePageReportsACancelledPayment() {
        PaymentActivity pay = pay("R101");
        ((VnbAppPayJS) shadowOf(pay.getWebView()).getJavascriptInterface("VnbAppPayJS")).goBack();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("02", result(pay).getStringExtra("returnCode"));
    }

    @Test
    public void anOrderTheGatewayDoesNotKnowFailsWithItsMessage() {
        Intent data = result(pay(""));
        assertEquals("01", data.getStringExtra("returnCode"));
        assertEquals("订单不存在", data.getStringExtra("errorMsg"));
    }
}
