/*
 * Bridges Unity game calls to vivo payment, interstitial ads and banner ads. For payment, StartPay
 * picks a pay type and calls pay(), which posts signed order fields with Volley. The response
 * listener then starts the SDK payment, and the pay callback reports a success back to Unity. For
 * interstitials, GameADprestrain stores an index and checks permissions before MainADinit loads
 * that ad, and GameAD later shows it. Banners follow a similar init, show and close cycle through
 * a WindowManager overlay. The static methods all go through mActivity, so they depend on onCreate
 * having run first.
 */
package com.valtebex.cqss.vivo;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.interstitial.VivoInterstialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {

    /**
     * Set in onCreate; every static entry point from Unity dereferences these.
     */
    public static Activity mActivity = null;
    public static Context mContext = null;
    /**
     * One-based product index into mPayBillingInfo and mPayMoneyInfo, e.g. 2 selects "购买150金币" at
     * "6.00"; it is also the value sent to Unity on success.
     */
    public static int mPayId = 1;

    public static final String TAG = "VivoSDK-MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
    }
    /**
     * Records the product, then chooses a pay type from 1 to 3 that differs from the previous
     * choice. Because lastRangeNum starts at 0, the first call never gets type 1: e.g. nextInt
     * returns 0 and retries, then returns 2, giving mPayType 3.
     */
    public void StartPay(int PayID) {
        mPayId = PayID;
        // Retries until the draw differs from the last one, so the same pay type never comes up
        // twice in a row.
        do {
            rangeRandomNum = new Random().nextInt(3); //随机产生0-2来作为支付方式的选择
        } while (lastRangeNum == rangeRandomNum);
        lastRangeNum = rangeRandomNum;
        mPayType = lastRangeNum + 1;
        pay();
    }

    private VivoPayInfo mVivoPayInfo;
    /**
     * Read by the response listener: 1 calls pay, 2 calls payNow with 1, 3 calls payNow with 2.
     */
    private int mPayType = 1;

    /**
     * Parallel arrays read at mPayId - 1, so each title must sit at the same position as its
     * price.
     */
    private String[] mPayBillingInfo = {"购买40金币", "购买150金币", "购买300金币", "购买700金币"};
    private String[] mPayMoneyInfo = {"2.00", "6.00", "10.00", "20.00"};

    private int lastRangeNum = 0;
    private int rangeRandomNum = 0;
    /**
     * Runs when the order server replies. It needs respCode "200", then builds VivoPayInfo from
     * the server's orderAmount, vivoSignature and vivoOrder plus the local title, and dispatches
     * on mPayType.
     */
    private Response.Listener<String> mResponseListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response);
            } catch (JSONException e) {
            }
            if (JsonParser.getString(jsonObject, "respCode").equals("200")) {
                // The same billing text fills both the first and second fields.
                mVivoPayInfo = new VivoPayInfo(mPayBillingInfo[mPayId - 1],
                        mPayBillingInfo[mPayId - 1],
                        JsonParser.getString(jsonObject, "orderAmount"),
                        JsonParser.getString(jsonObject, "vivoSignature"),
                        Constans.VIVO_PAY_APPID,
                        JsonParser.getString(jsonObject, "vivoOrder"),
                        null);
                if (mPayType == 1) {
                    VivoUnionSDK.pay(MainActivity.this, mVivoPayInfo, mVivoPayCallback);
                } else if (mPayType == 2) {
                    VivoUnionSDK.payNow(MainActivity.this, mVivoPayInfo, mVivoPayCallback, 1);
                } else if (mPayType == 3) {
                    VivoUnionSDK.payNow(MainActivity.this, mVivoPayInfo, mVivoPayCallback, 2);
                }
            } else {
                Toast.makeText(MainActivity.this, "获取订单错误", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Builds the order fields, signs them with the app key, and POSTs them to the order URL as
     * form parameters; mResponseListener handles the reply.
     */
    private void pay() {
        Map<String, String> params = new HashMap<String, String>();
        // 订单金额
        params.put("orderAmount", mPayMoneyInfo[mPayId - 1]);
        // 商品描述
        params.put("orderDesc", mPayBillingInfo[mPayId - 1]);
        // 订单标题
        params.put("orderTitle", mPayBillingInfo[mPayId - 1]);
        // 订单时间
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // Fourteen digits from year down to second, in the device's local time.
        params.put("orderTime", format.format(new Date()));
        // CP商户编码
        params.put("storeId", Constans.VIVO_PAY_CP_ID);
        // appId
        params.put("appId", Constans.VIVO_PAY_APPID);
        // CP订单号
        params.put("storeOrder", UUID.randomUUID().toString().replaceAll("-", ""));
        // 版本号
        params.put("version", "1.0.0");
        // 签名
        params.put("signature", VivoSignUtils.getVivoSign(params, Constans.VIVO_PAY_APP_KEY));
        // 签名方法(MD5)
        params.put("signMethod", "MD5");
        // 实例化请求队列并开启Volley支付请求
        RequestQueue mQueue = Volley.newRequestQueue(this);
        // 准备支付请求生成订单
        StringRequest orderRequest = new StringRequest(Request.Method.POST,
                Constans.VIVO_PAY_ORDER_URL,
                mResponseListener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(MainActivity.this, "获取参数错误", Toast.LENGTH_SHORT).show();
                    }
                }) {

            // Supplies the map as the POST form body.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        mQueue.add(orderRequest);
        mQueue.start();
    }

    /**
     * On success it toasts and calls the Unity object "SDK" method "BuySuccess" with mPayId as
     * text, e.g. "3"; a failure only shows a toast.
     */
    private VivoPayCallback mVivoPayCallback = new VivoPayCallback() {
        @Override
        public void onVivoPayResult(String transNo, boolean success, String resultCode) {
            if (success) {
                Toast.makeText(MainActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                UnityPlayer.UnitySendMessage("SDK", "BuySuccess", mPayId + "");
            } else {
                Toast.makeText(MainActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Opens the SDK exit prompt; confirming finishes mActivity, and cancelling leaves the game
     * running.
     */
    public static void QuiteGame()
    {
        Log.i("vivo GameSDK", "QuiteGame222222222222222");
        VivoUnionSDK.exit(mActivity, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {

                mActivity.finish();
            }

            @Override
            public void onExitCancel() {

            }
        });
    }
    public void MoreGame()
    {
    }
    public static boolean IsShowMoreGame()
    {
        return false;
    }
    /**
     * Collects whichever of the phone-state and storage permissions are missing. With none
     * missing, it loads the interstitial at InterstialAD_number at once; otherwise it requests
     * them and onRequestPermissionsResult continues the flow.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (!(ActivityCompat.checkSelfPermission(mContext, PERMISSION_READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(PERMISSION_READ_PHONE_STATE);
        }
        if (!(ActivityCompat.checkSelfPermission(mContext, PERMISSION_WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(PERMISSION_WRITE_EXTERNAL_STORAGE);
        }
        // 权限都已经有了，那么直接调用初始化
        if (lackedPermission.size() == 0) {
            MainADinit(InterstialAD_number);
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            ActivityCompat.requestPermissions(mActivity, requestPermissions, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * An empty result array passes, because the loop never finds a denial.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            MainADinit(InterstialAD_number);
        } else {
            Toast.makeText(MainActivity.this, LACK_PERMISSION_DIALOG_TEXT, Toast.LENGTH_LONG).show();
            // 引导用户到应用设置界面授予权限
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    /**
     * Index 3 is shown after a 400 ms delay on a Timer thread, and the timer is cancelled after
     * its single run; other indices are shown immediately.
     */
    public static void GameAD(final int ADindex) {
        if(ADindex==3)
        {
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    GameADshow(ADindex);
                    timer.cancel();
                }
            }, 400);
        }
        else {
            GameADshow(ADindex);
        }
    }
    /**
     * On the UI thread, shows the ad whose slot matches the index, but only if MainADinit has
     * created it; an unloaded slot or an index outside 1 to 4 does nothing.
     */
    public static void GameADshow(final int ADindex)
    {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mVivoInterstialAd_one != null && ADindex == 1) {
                    mVivoInterstialAd_one.showAd();
                }
                if (mVivoInterstialAd_two != null && ADindex == 2) {
                    mVivoInterstialAd_two.showAd();
                }
                if (mVivoInterstialAd_three != null && ADindex == 3) {
                    mVivoInterstialAd_three.showAd();
                }
                if (mVivoInterstialAd_four != null && ADindex == 4) {
                    mVivoInterstialAd_four.showAd();
                }
            }
        });
    }
    /**
     * Kept so the permission-result path can load the same index that GameADprestrain received.
     */
    static private int InterstialAD_number = 0;
    public static void GameADprestrain(int index)
    {
        InterstialAD_number = index;
        // Before Android M, permissions are granted at install time, so the load proceeds without
        // a runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            MainADinit(InterstialAD_number);
        }
    }
    public static final String TOAST_PREFIX = "【DEMO】";
    private static VivoInterstialAd mVivoInterstialAd_one;
    private static VivoInterstialAd mVivoInterstialAd_two;
    private static VivoInterstialAd mVivoInterstialAd_three;
    private static VivoInterstialAd mVivoInterstialAd_four;

    /**
     * Copied from Constans when the class initializes; later changes to Constans do not reach
     * these fields.
     */
    protected static String interstialADString_one = Constans.VIVO_INTERSTIAL_ID_ONE;
    protected static String interstialADString_two = Constans.VIVO_INTERSTIAL_ID_TWO;
    protected static String interstialADString_three = Constans.VIVO_INTERSTIAL_ID_THREE;
    protected static String interstialADString_four = Constans.VIVO_INTERSTIAL_ID_FOUR;
    /**
     * Shared by all four interstitials; its callbacks take no action, so load and show outcomes
     * are not tracked.
     */
    static IAdListener vivo_ad_listener = new IAdListener() {
        @Override
        public void onAdReady() {
        }

        @Override
        public void onAdShow() {

        }

        @Override
        public void onAdClick() {

        }

        @Override
        public void onAdClosed() {

        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {

        }
    };
    /**
     * On the UI thread, creates and loads the interstitial for index 1 to 4 in its own slot,
     * replacing any earlier object there; other values are ignored.
     */
    private static void MainADinit(final int InterstialAD_index) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (InterstialAD_index == 1) {
                    mVivoInterstialAd_one = new VivoInterstialAd(mActivity, interstialADString_one, vivo_ad_listener);
                    mVivoInterstialAd_one.load();
                } else if (InterstialAD_index == 2) {
                    mVivoInterstialAd_two = new VivoInterstialAd(mActivity, interstialADString_two, vivo_ad_listener);
                    mVivoInterstialAd_two.load();
                } else if (InterstialAD_index == 3) {
                    mVivoInterstialAd_three = new VivoInterstialAd(mActivity, interstialADString_three, vivo_ad_listener);
                    mVivoInterstialAd_three.load();
                } else if (InterstialAD_index == 4) {
                    mVivoInterstialAd_four = new VivoInterstialAd(mActivity, interstialADString_four, vivo_ad_listener);
                    mVivoInterstialAd_four.load();
                }
            }
        });
    }

    protected static String bannerADString = Constans.VIVO_BANNER_ID;
    /**
     * When the user closes the banner, it is rebuilt through MainBannerADinit so a later show has
     * an instance.
     */
    private static IAdListener mBannerIAdListener = new IAdListener() {
        @Override
        public void onAdReady() {

        }

        @Override
        public void onAdShow() {

        }

        @Override
        public void onAdClick() {

        }

        @Override
        public void onAdClosed() {
            // Rebuilds the banner so a later show call still has an instance to display.
            MainBannerADinit();
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
        }
    };

    public static WindowManager mWindowManager;
    private static VivoBannerAd mVivoBanner;

    /**
     * 是否已获得必要的权限
     */
    private static boolean hasNecessaryPMSGranted() {
        return ActivityCompat.checkSelfPermission(mActivity, PERMISSION_READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mActivity, PERMISSION_WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only initializes if both permissions are already held; unlike the interstitial path, it
     * never requests them.
     */
    public static void GameBannerADprestrain() {
        if (hasNecessaryPMSGranted()) {
            MainBannerADinit();
        }
    }

    public static void GameBannerADshow() {
        if (hasNecessaryPMSGranted()) {
            MainBannerADshow();
        }
    }

    public static void CloseBannerAD() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeADBanner();
            }
        });
    }

    /**
     * If a banner exists, adds its view as a separate window at the bottom centre, sized to its
     * content; exceptions from this are ignored. If no banner exists, it only creates one, so a
     * second show call is needed before anything appears.
     */
    private static void MainBannerADshow() {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mVivoBanner != null) {
                    try {
                        View adView = mVivoBanner.getAdView();
                        if (null != adView) {
                            mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
                            WindowManager.LayoutParams mWmParams = new WindowManager.LayoutParams();
                            // Not focusable and not touch-modal, so touches outside the banner
                            // still reach the game beneath it.
                            mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                            mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                            mWmParams.alpha = 1.0f;
                            mWmParams.format = PixelFormat.RGBA_8888;
                            // 底部居中显示
                            mWmParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
                            mWindowManager.addView(adView, mWmParams);
                        }

                    } catch (Exception e) {

                    }
                } else {
                    MainBannerADinit();
                }
            }
        });
    }

    /**
     * Destroys any existing banner before creating a new one, so only one instance is live. The
     * new banner has a close button and a refresh value of 30; any exception is ignored.
     */
    private static void MainBannerADinit() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mVivoBanner != null) {
                        mVivoBanner.destroy();
                    }
                    mVivoBanner = new VivoBannerAd(mActivity, bannerADString, mBannerIAdListener);
                    mVivoBanner.setShowClose(true);
                    mVivoBanner.setRefresh(30);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Runs on the UI thread via CloseBannerAD; it destroys the current banner, then creates a
     * fresh one for the next show.
     */
    private static void closeADBanner() {
        if (mVivoBanner != null) {
            mVivoBanner.destroy();
        }
        MainBannerADinit();
    }

    /**
     * 所需权限
     */
    private static final String PERMISSION_READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    private static final String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * 权限申请的Request Code
     */
    private static final int PERMISSION_REQUEST_CODE = 1024;

    private static final String LACK_PERMISSION_DIALOG_TEXT = "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。";

}
