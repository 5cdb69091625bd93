/*
 * Robolectric tests of the payment SDK's cashier page against the stub gateway. The helper pay
 * starts PaymentActivity the way a shop would, through startPay from a caller activity, and then
 * drives its lifecycle. After create the WebView holds the cashier asset, and after resume the
 * last loaded URL is the initCashier call that carries the order. The tests then act on the page's
 * JavaScript bridge or its activity results. Each test uses result to check that the page finished
 * with RESULT_OK and to read its returnCode.
 */
package com.selbelix.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belretra.citybao.TestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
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

    /**
     * The page create() loads first. After resume, the last loaded URL is the initCashier
     * javascript: call instead.
     */
    private static final String CASHIER = "file:///android_asset/newui/cashier.html";

    private ActivityController<PaymentActivity> controller;

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // controller is set by pay, which every test here calls.
        controller.destroy();
    }

    /** Starts the cashier as a shop payment does; its page loads as on a device. */
    private PaymentActivity pay(String rptUuid) {
        // startPay needs a real activity to start from. The cashier is then built from the intent
        // it started for result, checked by request code.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PaymentActivity.startPay(caller,
                "{\"rptUuid\":\"" + rptUuid + "\",\"userTokenNo\":\"t1\",\"userMobile\":\"13800000001\"}",
                "{\"title\":\"小店\"}",
                "{\"userInfos\":[{\"cardNo\":\"6222021234567890\",\"mobileNo\":\"13800000001\",\"bankName\":\"工商银行\","
                        + "\"cardType\":\"00\",\"certNo\":\"370702199001011234\",\"custName\":\"张三\"}]}");
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.PAYACTIVITY_REQUEST_CODE, started.requestCode);
        // Called before create so that the page's asset loads as it would on a device.
        TestSupport.sdkPagesLoad();
        controller = Robolectric.buildActivity(PaymentActivity.class, started.intent).create();
        assertEquals(CASHIER, shadowOf(controller.get().getWebView()).getLastLoadedUrl());
        controller.start().postCreate(null).resume().visible();
        return controller.get();
    }

    /**
     * Cancelled and failed payments also come back as RESULT_OK. The outcome is in the
     * "returnCode" extra, for example "02" for cancelled and "01" for failed.
     */
    private static Intent result(Activity a) {
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent();
    }

    @Test
    public void theCashierPageGetsTheUnpaidOrderAndTheCardsAndAChosenCardReachesTheGateway() throws Exception {
        PaymentActivity pay = pay("R100");
        assertTrue(TestSupport.asset(CASHIER).contains("function initCashier(o, display)"));
        String js = shadowOf(pay.getWebView()).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:initCashier(") && js.contains("R100") && js.contains("小店"));

        // What the page's script does: it lists the cards, and a chosen card is pre-ordered.
        VnbAppPayJS bridge = (VnbAppPayJS) shadowOf(pay.getWebView()).getJavascriptInterface("VnbAppPayJS");
        JSONObject card = new JSONArray(bridge.getUserInfoList()).getJSONObject(0);
        assertEquals("工商银行", card.getString("bankName"));
        String answer = bridge.callExpressPreOrd("R100", card.getString("cardNo"), card.getString("bankName"),
                card.getString("cardType"), card.getString("mobileNo"), card.getString("certNo"),
                card.getString("custName"), "hkrt002");
        // The gateway refuses the pre-order, and the error is handed back to the page as JSON. The
        // cashier stays open, so the user can choose again.
        assertEquals("支付通道暂不可用", new JSONObject(answer).getString("errorMsg"));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void leavingThePageReportsACancelledPayment() {
        PaymentActivity pay = pay("R101");
        ((VnbAppPayJS) shadowOf(pay.getWebView()).getJavascriptInterface("VnbAppPayJS")).goBack();
        // The main looper is idled so that any work goBack posted runs before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("02", result(pay).getStringExtra("returnCode"));
    }

    @Test
    public void backingOutOfTheWeChatScreenLeavesTheCashierOpen() {
        PaymentActivity pay = pay("R102");
        pay.startWeChat("{}");
        // A cancelled result from the WeChat screen leaves the cashier running.
        shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertFalse(pay.isFinishing());
    }

    @Test
    public void anOrderTheGatewayDoesNotKnowFailsWithItsMessage() {
        // With an empty rptUuid, the gateway's "order does not exist" reply ends the page during
        // pay's own start-up. It finishes with returnCode "01" and the gateway's message.
        Intent data = result(pay(""));
        assertEquals("01", data.getStringExtra("returnCode"));
        assertEquals("订单不存在", data.getStringExtra("errorMsg"));
    }
}
