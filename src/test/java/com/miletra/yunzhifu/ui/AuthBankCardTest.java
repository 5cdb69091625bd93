/*
 * Robolectric tests of the bank-card verification form and its hand-off to the pay SDK's QR
 * payment page. open builds the form from the intent that the card list sends, with the order
 * passed as a JSON string. The first test follows the confirm button into QrCodePaymentActivity,
 * calls its JavaScript bridge as the page's script would, and feeds the page's result back to the
 * form. The second test checks that a long name is refused before any activity starts.
 */
package com.miletra.yunzhifu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.belretra.citybao.TestSupport;
import com.selbelix.pay.sdk.QrCodePaymentActivity;
import com.selbelix.pay.sdk.QrCodeVnbAppPayJS;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Verifying a card: the form hands the card and the small order to the QR pay page. */
@RunWith(RobolectricTestRunner.class)
public class AuthBankCardTest {

    /** What the card list sends after the wallet created the verification order. */
    private static AuthBankCard open(String name) {
        Intent in = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AuthBankCard.class);
        // The form passes merOrderId and txAmt on as orderId and orderAmount in the bill.
        in.putExtra("order", "{\"rptUuid\":\"R7\",\"merOrderId\":\"M7\",\"txAmt\":\"0.01\"}");
        in.putExtra("cardNo", "6222021234567890");
        in.putExtra("phone", "13800000001");
        in.putExtra("name", name);
        in.putExtra("bank", "工商银行");
        in.putExtra("idcard", "370702199001011234");
        in.putExtra("cardType", "00");
        return Robolectric.buildActivity(AuthBankCard.class, in).setup().get();
    }

    @Test
    public void theCardGoesToThePayPageAndACancelThereIsShown() throws Exception {
        TestSupport.startServer();
        AuthBankCard auth = open("张三");
        assertEquals("M7", ((TextView) auth.findViewById(R.id.tv_yunzhifu_authcard_order)).getText().toString());
        // The card number keeps its first 4 and last 4 digits with 8 stars between them:
        // 6222021234567890 becomes 6222********7890.
        assertEquals("6222********7890", ((TextView) auth.findViewById(R.id.tv_yunzhifu_authcard_cardno)).getText().toString());
        auth.findViewById(R.id.bt_yunzhifu_authcard_ok).performClick();

        ShadowActivity.IntentForResult started = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(QrCodePaymentActivity.QrCodePaymentActivity_REQUEST_CODE, started.requestCode);
        // Whole strings are compared, so the key order of the bill JSON matters.
        assertEquals("{\"rptUuid\":\"R7\",\"orderAmount\":\"0.01\",\"orderId\":\"M7\"}",
                started.intent.getStringExtra(QrCodePaymentActivity.EXTRA_BILL));
        TestSupport.sdkPagesLoad();
        // Only create has run at this point, so the last URL is still the asset page; after start
        // through visible it becomes the javascript: call of initCashier with the order and card.
        ActivityController<QrCodePaymentActivity> c = Robolectric.buildActivity(QrCodePaymentActivity.class, started.intent).create();
        WebView page = c.get().getWebView();
        assertEquals("file:///android_asset/newui/qrCodePay.html", shadowOf(page).getLastLoadedUrl());
        // TestSupport.asset returns the page's text, so this confirms that the function being
        // called exists in that page.
        assertTrue(TestSupport.asset(shadowOf(page).getLastLoadedUrl()).contains("function initCashier(o, c)"));
        c.start().postCreate(null).resume().visible();
        String js = shadowOf(page).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:initCashier(") && js.contains("M7") && js.contains("6222021234567890"));

        // What the page's script does on "pay": the card is pre-ordered, and the gateway refuses it.
        QrCodeVnbAppPayJS bridge = (QrCodeVnbAppPayJS) shadowOf(page).getJavascriptInterface("VnbAppPayJS");
        // Calls the pre-order as the script does, with the form's card, bank, card type, phone, id
        // number and name; the answer's errorMsg is the channel-unavailable text.
        assertEquals("支付通道暂不可用", new JSONObject(bridge.callExpressPreOrd("R7", "6222021234567890", "工商银行",
                "00", "13800000001", "370702199001011234", "张三", "hkrt002")).getString("errorMsg"));
        bridge.goBack();
        // The main looper is idled so that work posted by goBack runs before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(c.get().isFinishing());
        // Delivers the page's result code and intent to the form, which then shows the user-cancel
        // toast.
        shadowOf(auth).receiveResult(started.intent, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
        assertEquals("用户中途取消", ShadowToast.getTextOfLatestToast());
        c.destroy();
    }

    @Test
    public void aNameLongerThanSixCharactersIsRefused() {
        // Eight characters is over the limit of six, so the click shows a toast and starts
        // nothing.
        AuthBankCard auth = open("欧阳司马上官诸葛");
        auth.findViewById(R.id.bt_yunzhifu_authcard_ok).performClick();
        assertEquals("姓名有点长，暂不支持", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(auth).getNextStartedActivity());
    }
}
