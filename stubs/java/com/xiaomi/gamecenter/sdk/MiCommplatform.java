// Stand-in for the game-center SDK's sign-in and billing service. It answers through the
// listeners on the main looper. Login answers code 0 with the uid of the system property
// "gamecenter.uid"; payment answers unpaid unless a test's own call sets another code.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {
    public static final int PAY_FAILED = -18003;
    public static final int EXIT_CONFIRMED = 10001;
    private static final MiCommplatform instance = new MiCommplatform();
    private static int loginCode = 0;
    private static int payCode = PAY_FAILED;
    private static boolean userAgreed = false;
    private static MiBuyInfo lastPurchase = null;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MiCommplatform getInstance() {
        return instance;
    }

    /** For tests: back to the defaults, nobody agreed and nothing bought. */
    public static void reset() {
        loginCode = 0;
        payCode = PAY_FAILED;
        userAgreed = false;
        lastPurchase = null;
    }

    /** For tests: the code the next logins answer. */
    public static void setLoginCode(int code) {
        loginCode = code;
    }

    /** For tests: the code the next payments answer. */
    public static void setPayCode(int code) {
        payCode = code;
    }

    public static boolean isUserAgreed() {
        return userAgreed;
    }

    public static MiBuyInfo getLastPurchase() {
        return lastPurchase;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        final int code = loginCode;
        final MiAccountInfo account = new MiAccountInfo(System.getProperty("gamecenter.uid", "1000001"));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.finishLoginProcess(code, code == 0 ? account : null);
            }
        });
    }

    public void miUniPay(Activity activity, MiBuyInfo info, final OnPayProcessListener listener) {
        lastPurchase = info;
        final int code = payCode;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.finishPayProcess(code);
            }
        });
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onExit(EXIT_CONFIRMED);
            }
        });
    }
}
