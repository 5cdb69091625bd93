/*
 * Robolectric tests of QrCodePaymentActivity, the card pay page used when no card is on file.
 * startPay takes the order JSON and a second argument, here empty. The activity turns the order
 * into the URL of the new-card asset, and after resume it loads an initCashier call with the
 * order. Card entries from that page then go to the stub gateway through the QrCodeVnbAppPayJS
 * bridge.
 */
package com.selbelix.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.belretra.citybao.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The card pay page with no card: the order opens the new-card page, whose card goes to the gateway. */
@RunWith(RobolectricTestRunner.class)
public class QrCodePaymentActivityTest {

    @Test
    public void anOrderWithNoCardOpensTheNewCardPageWhoseCardReachesTheGateway() throws Exception {
        TestSupport.startServer();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The empty second argument means there are no cards, so the order goes to the new-card
        // page.
        QrCodePaymentActivity.startPay(caller, "{\"rptUuid\":\"R8\",\"orderId\":\"M8\",\"orderAmount\":\"0.01\"}", "");
        TestSupport.sdkPagesLoad();
        ActivityController<QrCodePaymentActivity> c = Robolectric.buildActivity(QrCodePaymentActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).create();
        WebView page = c.get().getWebView();
        String url = shadowOf(page).getLastLoadedUrl();
        // rptUuid, orderId and orderAmount are copied from the order JSON into the asset URL's
        // query, in that order.
        assertEquals("file:///android_asset/newui/bindCard.html?rptUuid=R8&orderId=M8&orderAmount=0.01", url);
        assertTrue(TestSupport.asset(url).contains("function initCashier(o)"));
        // After resume the page is initialised. The order id and amount, M8 and 0.01, appear in
        // the initCashier call.
        c.start().postCreate(null).resume().visible();
        String js = shadowOf(page).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:initCashier(") && js.contains("M8") && js.contains("0.01"));

        // What the page's script does with a new card: the gateway is asked for its bank first.
        QrCodeVnbAppPayJS bridge = (QrCodeVnbAppPayJS) shadowOf(page).getJavascriptInterface("VnbAppPayJS");
        // A new card's number and phone go first to the card-bin query. The stub gateway's refusal
        // comes back as JSON with errorMsg.
        assertEquals("支付通道暂不可用",
                new JSONObject(bridge.callQueryCardBin("6227001234567890", "13800000001")).getString("errorMsg"));
        c.destroy();
    }

    @Test
    public void anOrderWhoseAmountIsANumberOpensTheNewCardPage() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The amount is a JSON number here, not a string. It must still reach the URL as the text
        // 0.01.
        QrCodePaymentActivity.startPay(caller, "{\"rptUuid\":\"R9\",\"orderId\":\"M9\",\"orderAmount\":0.01}", "");
        ActivityController<QrCodePaymentActivity> c = Robolectric.buildActivity(QrCodePaymentActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).create();
        // Only the URL chosen in create is checked, so this test starts no server and loads no
        // pages.
        assertEquals("file:///android_asset/newui/bindCard.html?rptUuid=R9&orderId=M9&orderAmount=0.01",
                shadowOf(c.get().getWebView()).getLastLoadedUrl());
        c.destroy();
    }
}
