// Stand-in for vivo's pay SDK (a billing service, plain): every payment answers unpaid unless
// a test's own call to setPaysForTest(true) says otherwise; exit shows a plain confirm dialog.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    private static boolean paysForTest = false;

    public static void setPaysForTest(boolean pays) {
        paysForTest = pays;
    }

    public static void initSdk(Context context, String appId, boolean debug) {
        Log.i(TAG, "initSdk appId=" + appId + " debug=" + debug);
    }

    public static void pay(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        answer("pay", info, callback);
    }

    public static void payNow(Activity activity, VivoPayInfo info, VivoPayCallback callback, int payType) {
        answer("payNow " + payType, info, callback);
    }

    /**
     * Answers at once on the caller's thread with no payment screen, unlike vivo's SDK, which
     * shows its checkout and reports later; the code is a fixed "0" or "-1".
     */
    private static void answer(String how, VivoPayInfo info, VivoPayCallback callback) {
        Log.i(TAG, how + ": " + info.productName + " " + info.productPrice + " order " + info.transNo + " paid=" + paysForTest);
        callback.onVivoPayResult(info.transNo, paysForTest, paysForTest ? "0" : "-1");
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitCancel();
                    }
                })
                .show();
    }
}
