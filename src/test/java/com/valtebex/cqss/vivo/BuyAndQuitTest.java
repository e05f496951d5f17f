package com.valtebex.cqss.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.vivo.pay.OrderServer;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BuyAndQuitTest {
    /**
     * Captured once so tearDown can restore the static key after a test overwrites it.
     */
    private final String appKey = Constans.VIVO_PAY_APP_KEY;
    private OrderServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new OrderServer(appKey);
        // Set before MainActivity is created so the app posts orders to this server's random port.
        Constans.VIVO_PAY_ORDER_URL = server.url();
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
        Constans.VIVO_PAY_APP_KEY = appKey;
        // The pay flag is static, so leaving it true would make later tests pay.
        VivoUnionSDK.setPaysForTest(false);
    }

    private String buy(int id) throws InterruptedException {
        // Clears the previous toast; otherwise waitForToast would return at once with old text.
        ShadowToast.reset();
        activity.StartPay(id);
        return waitForToast();
    }

    static String waitForToast() throws InterruptedException {
        // Polls up to 250 times at 20 ms, about 5 s, idling the main looper each round so
        // callbacks posted there can run and show the toast.
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void paidOrderTellsTheGame() throws Exception {
        VivoUnionSDK.setPaysForTest(true);
        assertEquals("支付成功", buy(2));
        assertTrue(AppStartTest.logged("Unity", "SDK.BuySuccess(2)"));
    }

    @Test
    public void unpaidRefusedAndUnreachableOrdersEachGiveTheirToast() throws Exception {
        assertEquals("支付失败", buy(1));
        // With a key the server does not share, the form's signature cannot match the server's,
        // which then answers 400.
        Constans.VIVO_PAY_APP_KEY = "wrong key";
        assertEquals("获取订单错误", buy(3));
        // Stopping the server leaves nothing listening, so the order request itself fails.
        server.stop();
        assertEquals("获取参数错误", buy(4));
        assertFalse(AppStartTest.logged("Unity", "BuySuccess"));
    }

    @Test
    public void signatureFollowsVivoRule() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("version", "1.0.0");
        params.put("storeId", "");
        params.put("appId", "123");
        params.put("orderAmount", "2.00");
        params.put("signature", "old");
        params.put("signMethod", "MD5");
        // md5("appId=123&orderAmount=2.00&version=1.0.0&" + md5("k"))
        assertEquals("cfb2123228e1dc550d939fe6e10df12c", VivoSignUtils.getVivoSign(params, "k"));
    }

    private void quitAnswering(int button) {
        MainActivity.QuiteGame();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void quitConfirmFinishesAndCancelStays() {
        quitAnswering(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        quitAnswering(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noMoreGamesOnThisChannel() {
        assertFalse(MainActivity.IsShowMoreGame());
    }
}
