/*
 * Confirms purchases through the alert the activity shows: the positive button pays through
 * MiCommplatform and reports the mapped result with the order id to the engine, and the negative
 * one reports -1 without paying.
 */
package com.lanmerix.ew5s.mi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * Clicks a button of the latest alert, then idles so the click's posted work runs.
     */
    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        App.idle();
    }

    @Test
    public void confirmedPurchasePaysItemAndReportsUnpaid() throws Exception {
        ew5Activity activity = App.started();
        activity.StartPurchase("order-7", 4);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要花费 ￥6.00 购买 欧陆战争5-128勋章 吗？", shadowOf(dialog).getMessage().toString());

        answer(AlertDialog.BUTTON_POSITIVE);
        // Item 4 maps to the 128medals product id, bought once under the caller's order id; with
        // the default pay code the engine gets 1.
        assertEquals("com.lanmerix.ew5s.mi.128medals x1 order order-7", MiCommplatform.getLastPurchase().toString());
        App.awaitEngine("PurchaseSuccess(1, order-7)");
    }

    @Test
    public void payCodesAreMappedAndCancelReportsMinusOne() throws Exception {
        ew5Activity activity = App.started();
        // Pairs of pay code and the value the engine gets: 0 stays 0, -18004 becomes -1 and -18006
        // becomes -2.
        int[][] codes = {{0, 0}, {-18004, -1}, {-18006, -2}};
        for (int[] code : codes) {
            MiCommplatform.setPayCode(code[0]);
            activity.StartPurchase("order" + code[0], 1);
            answer(AlertDialog.BUTTON_POSITIVE);
            App.awaitEngine("PurchaseSuccess(" + code[1] + ", order" + code[0] + ")");
        }

        activity.StartPurchase("order-c", 2);
        answer(AlertDialog.BUTTON_NEGATIVE);
        App.awaitEngine("PurchaseSuccess(-1, order-c)");
        // The last purchase is still the -18006 one, so the cancelled order never reached the SDK.
        assertEquals("com.lanmerix.ew5s.mi.GenghisKhan x1 order order-18006", MiCommplatform.getLastPurchase().toString());
    }
}
