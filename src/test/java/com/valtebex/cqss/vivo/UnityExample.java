/*
 * Runs a whole game session in order as a printed walkthrough rather than assertions: splash with
 * a queued ad, permission grant, MainActivity, an unpaid purchase, an interstitial, a banner shown
 * then closed, and a confirmed exit. It reuses the other test classes' helpers and points orders
 * at a local OrderServer.
 */
package com.valtebex.cqss.vivo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.pay.OrderServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The example: plays the host's and Unity's part. Run it with mvn -q test -Dtest=UnityExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    /**
     * Prints the latest dialog's message; it is never reset here, so a later call may print an
     * earlier dialog.
     */
    private static void printDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("   dialog: " + (dialog == null ? "none" : shadowOf(dialog).getMessage()));
    }

    private static void printWindows(MainActivity game) {
        List<View> windows = GameAdsTest.windows(game);
        View top = windows.get(windows.size() - 1);
        System.out.println("   windows: " + windows.size() + ", top: " + (top instanceof LinearLayout
                ? ((TextView) ((LinearLayout) top).getChildAt(0)).getText() : top.getClass().getSimpleName()));
    }

    @Test
    public void run() throws Exception {
        // Shows what start-up already logged, such as the SDK inits, before streaming begins.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("log at start: " + item.tag + ": " + item.msg);
        }
        // From here every log line also goes straight to standard output.
        ShadowLog.stream = System.out;
        OrderServer server = new OrderServer(Constans.VIVO_PAY_APP_KEY);
        Constans.VIVO_PAY_ORDER_URL = server.url();
        VivoNativeAd.queue(new NativeResponse(2, "星际远航", "一款太空游戏", null, null, 0));

        System.out.println("== launching NativeAdActivity");
        NativeAdActivity splash = Robolectric.setupActivity(NativeAdActivity.class);
        // getNextStartedActivity consumes this first intent, so the later wait returns the next
        // one, MainActivity's.
        System.out.println("   started " + shadowOf(splash).getNextStartedActivity().getAction()
                + ", request code " + shadowOf(splash).getLastRequestedPermission().requestCode + "; the user grants both");
        // Grants go in before the result callback so the splash's own checks also pass.
        SplashTest.grantPermissions();
        splash.onRequestPermissionsResult(1024, SplashTest.PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        long start = System.currentTimeMillis();
        Intent next = SplashTest.waitForStartedActivity(splash);
        System.out.println("== splash opened " + next.getComponent().getClassName() + " after "
                + (System.currentTimeMillis() - start) / 1000.0 + " s");
        // MainActivity is built from the very intent the splash started.
        MainActivity game = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        System.out.println("== StartPay(1)");
        game.StartPay(1);
        System.out.println("   toast: " + BuyAndQuitTest.waitForToast());

        System.out.println("== GameADprestrain(1), GameAD(1)");
        MainActivity.GameADprestrain(1);
        GameAdsTest.idle();
        MainActivity.GameAD(1);
        GameAdsTest.idle();
        printDialog();

        System.out.println("== GameBannerADprestrain(), GameBannerADshow()");
        MainActivity.GameBannerADprestrain();
        MainActivity.GameBannerADshow();
        GameAdsTest.idle();
        printWindows(game);
        System.out.println("== CloseBannerAD()");
        MainActivity.CloseBannerAD();
        GameAdsTest.idle();
        printWindows(game);

        System.out.println("== QuiteGame(), confirmed");
        MainActivity.QuiteGame();
        printDialog();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameAdsTest.idle();
        System.out.println("   MainActivity finishing: " + game.isFinishing());
        server.stop();
    }
}
