/*
 * Covers screens reached from push and pay messages, none of which needs the stub server. The
 * first test sends a JPush MESSAGE_RECEIVED broadcast with a bike return receipt as JSON, then
 * follows the started intent to the receipt screen and its back button. The other two start pay
 * screens directly with an Order JSON extra. One passes a card payment through the pay SDK and
 * back; the other builds a balance screen whose order lacks a field.
 */
package com.belretra.citybao.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.belretra.citybao.activity.MainActivity;
import com.miletra.bicycle.ui.BicycleReturnActivity;
import com.miletra.yunzhifu.ui.CodeBalancePayNoSecretActivity2;
import com.miletra.yunzhifu.ui.CodeBalancePaySuccessActivity;
import com.miletra.yunzhifu.ui.CodeBankPayActivity;
import com.miletra.yunzhifu.ui.PayCodeActivity;
import com.selbelix.pay.sdk.QrCodePaymentActivity;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** JPush's custom message: a bike return receipt opens the receipt screen. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    /**
     * Reads the text of a TextView on the receipt screen by id.
     */
    private static String text(BicycleReturnActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aBikeReturnMessageShowsTheReceiptWhoseButtonGoesToTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The action and the application's package category are what the registered receiver
        // matches on, and the message is the JSON in EXTRA_MESSAGE.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"zuche_site_name\":\"人民广场\",\"zuche_lock_num\":\"L12\","
                        + "\"zuche_bicycle_num\":\"B3456\",\"zuche_rent_time\":\"20240305081500\","
                        + "\"zuche_return_time\":\"20240305093000\",\"tariff\":\"1.00\"}"));
        // Broadcasts are delivered on the main looper, so it is run until idle before the started
        // intent is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver starts the screen through the application, so the intent is read from the
        // application's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BicycleReturnActivity.class.getName(), started.getComponent().getClassName());

        BicycleReturnActivity receipt = Robolectric.buildActivity(BicycleReturnActivity.class, started).setup().get();
        assertEquals("人民广场", text(receipt, R.id.mSiteNameTV));
        assertEquals("B3456", text(receipt, R.id.mBicycleNumTV));
        // Times arrive as fourteen-digit year-to-second strings and are shown as month-day, three
        // spaces, then hours:minutes.
        assertEquals("03-05   08:15", text(receipt, R.id.mRentTimeTV));
        assertEquals("03-05   09:30", text(receipt, R.id.mReturnTimeTV));
        assertEquals("1.00", text(receipt, R.id.mTariffTV));
        receipt.findViewById(R.id.mBackToMainB).performClick();
        // The back button starts the main screen instead of only closing the receipt.
        assertEquals(MainActivity.class.getName(), shadowOf(receipt).getNextStartedActivity().getComponent().getClassName());
    }

    /** A pushed order for a bank card: once the pay SDK reports it paid, its pay screen is gone. */
    @Test
    public void aCardOrderPaidThroughTheSdkClosesItsPayScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The static beans list is shared across tests, so it is reset to an empty list before the
        // screen is built.
        PayCodeActivity.beans = new ArrayList<>();
        Intent in = new Intent(app, CodeBankPayActivity.class).putExtra("Order", "{\"subBizName\":\"便民超市\","
                + "\"txAmt\":\"12.00\",\"discAmt\":\"12.00\",\"cardNum\":\"01\",\"rptUuid\":\"R9\",\"merOrderId\":\"M9\"}");
        CodeBankPayActivity pay = Robolectric.buildActivity(CodeBankPayActivity.class, in).setup().get();
        // The pay button opens the SDK's payment screen for a result, under the SDK's own request
        // code.
        pay.findViewById(R.id.mPayB).performClick();
        ShadowActivity.IntentForResult started = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(QrCodePaymentActivity.QrCodePaymentActivity_REQUEST_CODE, started.requestCode);

        // The SDK's answer is returnCode "00" with RESULT_OK, which starts the success screen and
        // finishes the pay screen.
        shadowOf(pay).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("returnCode", "00"));
        assertEquals(CodeBalancePaySuccessActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pay.isFinishing());
    }

    /** A pushed balance order without its currency is not taken on to setting a password and paying. */
    @Test
    public void aBalanceOrderLackingAFieldClosesItsPasswordScreen() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CodeBalancePayNoSecretActivity2.class)
                .putExtra("SecretKey", "123456").putExtra("Order", "{\"clientId\":\"C1\",\"userPayCode\":\"P1\","
                        + "\"acceptBizNo\":\"B001\",\"subBizNo\":\"S1\",\"subBizName\":\"便民超市\",\"cashierId\":\"K1\","
                        + "\"channelType\":\"01\",\"busCode\":\"X1\",\"txAmt\":\"12.00\",\"discAmt\":\"12.00\","
                        + "\"posOrderId\":\"O1\",\"rptUuid\":\"R1\",\"merOrderId\":\"M1\",\"cardNum\":\"00\","
                        + "\"prdNo\":\"N1\",\"prdName\":\"商品\",\"prdDesc\":\"商品\",\"actType\":\"0\"}");
        // The check on the order runs during setup, so the screen is already finishing when setup
        // returns.
        assertTrue(Robolectric.buildActivity(CodeBalancePayNoSecretActivity2.class, in).setup().get().isFinishing());
    }
}
