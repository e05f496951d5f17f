/*
 * Holds the settings the pay and ad code reads: the vivo pay app ID, merchant ID, signing key and
 * order endpoint, plus the ad app ID and the interstitial, banner and native unit IDs.
 */
package com.valtebex.cqss.vivo;

public class Constans {
    // 支付APP相关
    public static String VIVO_PAY_APPID = "YOUR_VIVO_PAY_APP_ID";
    public static String VIVO_PAY_CP_ID = "YOUR_VIVO_PAY_CP_ID";
    /**
     * MainActivity.pay passes this key to VivoSignUtils.getVivoSign when it signs each order
     * request.
     */
    public static String VIVO_PAY_APP_KEY = "YOUR_VIVO_PAY_APP_KEY";
    // 下单地址
    public static String VIVO_PAY_ORDER_URL = "https://pay.vivo.com.cn/vivoPay/getVivoOrderNum";

    // 广告APP相关
    public static String VIVO_AD_APPID = "YOUR_VIVO_AD_APP_ID";
    public static String VIVO_INTERSTIAL_ID_ONE = "YOUR_VIVO_INTERSTITIAL_ID_ONE";
    public static String VIVO_INTERSTIAL_ID_TWO = "";
    public static String VIVO_INTERSTIAL_ID_THREE = "YOUR_VIVO_INTERSTITIAL_ID_THREE";
    public static String VIVO_INTERSTIAL_ID_FOUR = "YOUR_VIVO_INTERSTITIAL_ID_FOUR";
    public static String VIVO_BANNER_ID = "YOUR_VIVO_BANNER_ID";
    public static String VIVO_NATIVE_ID = "YOUR_VIVO_NATIVE_ID";
}
