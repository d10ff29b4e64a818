/*
 * Runs the game's MainActivity under Robolectric on its Xiaomi game-center path and checks the
 * login dialog with its retry and exit prompts, payment answers, the back-key exit prompt and
 * release on destroy. Results are read back from MiCommplatform.getInstance(). Each click or start
 * is followed by advance, so main-thread work has run before latestAlert or a callback result is
 * read.
 */
package com.gu123;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.alsatra.othersdk.AlsaTraOtherCallback;
import com.alsatra.othersdk.Mi_AD;
import com.alsatra.othersdk.Mi_SDK;
import com.alsatra.othersdk.OtherAd;
import com.alsatra.othersdk.otherClass;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.security.Permission;

public class MiSdkTest extends GameTestBase {

    /** Starts the game on the login path of a `black` of -1, which readies the game center. */
    private static MainActivity startLoggedInGame() {
        OtherAd.black = -1;
        return startGame();
    }

    /**
     * The login dialog comes up within 2000 ms of the clock, so the clock is moved that far before
     * the newest alert is read. The title check catches any other dialog that appears in its
     * place.
     */
    private static AlertDialog loginDialogAfterDelay() {
        advance(2000);
        AlertDialog login = latestAlert();
        assertEquals("小米账号登录", title(login));
        return login;
    }

    /**
     * Clicks a button and runs the posted work with advance(0). It then returns the newest alert,
     * which is the same dialog when the click opened none.
     */
    private static AlertDialog click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        advance(0);
        return latestAlert();
    }

    @Test
    public void loginDirectReadiesGameCenterAndLogsIn() {
        startLoggedInGame();
        assertTrue(Mi_SDK.isInit);
        assertEquals(2, MiCommplatform.getInstance().userAgreedCount);
        AlertDialog login = loginDialogAfterDelay();
        // Accepting opens no new dialog, so the newest alert is still the login dialog, which is
        // now dismissed.
        assertSame(login, click(login, AlertDialog.BUTTON_POSITIVE));
        assertFalse(login.isShowing());
    }

    @Test
    public void failedLoginOffersRetryOnceThenOnlyExit() {
        startLoggedInGame();
        AlertDialog tip = click(loginDialogAfterDelay(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("登录提示", title(tip));
        assertEquals("登录", tip.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertEquals("退出游戏", tip.getButton(AlertDialog.BUTTON_NEGATIVE).getText());

        click(tip, AlertDialog.BUTTON_POSITIVE);
        // The first refusal gives a tip whose buttons retry or quit. After one retry and a second
        // refusal, the last message hides its positive button, so exit is the only choice left.
        AlertDialog last = click(loginDialogAfterDelay(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("登陆账号失败,请退出游戏重试", shadowOf(last).getMessage());
        assertEquals(View.GONE, last.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
    }

    /**
     * Pays through otherClass and returns what the callback gave: paySusses, payCancal or the
     * failure message. It returns null when no callback ran during advance(0).
     */
    private static String pay(String price) {
        final String[] result = new String[1];
        otherClass.getInstance().pay("level", price, new AlsaTraOtherCallback() {
            public void paySusses() {
                result[0] = "paySusses";
            }

            public void payFaild(String msg) {
                result[0] = msg;
            }

            public void payCancal() {
                result[0] = "payCancal";
            }
        });
        advance(0);
        return result[0];
    }

    @Test
    public void payGoesToGameCenterWhichAnswersUnpaid() {
        startLoggedInGame();
        // A price with a fraction is refused before the game center is asked, so no purchase is
        // recorded. A whole price goes on as the product code with a count of 1.
        assertEquals("该sdk不支持小数", pay("0.05"));
        assertNull(MiCommplatform.getInstance().lastBuyInfo);
        assertEquals("购买失败", pay("6"));
        assertEquals("6", MiCommplatform.getInstance().lastBuyInfo.getProductCode());
        assertEquals(1, MiCommplatform.getInstance().lastBuyInfo.getCount());
    }

    @Test
    public void payResultCodesReachTheGame() {
        startLoggedInGame();
        // Each result code set on the game center must reach the game as the callback at the same
        // index, for example 0 as paySusses and -18004 as payCancal.
        int[] codes = {0, -18004, -18005, -18006};
        String[] results = {"paySusses", "payCancal", "已购买过", "正在购买中"};
        for (int i = 0; i < codes.length; i++) {
            MiCommplatform.getInstance().setPayResultForTest(codes[i]);
            assertEquals(results[i], pay("6"));
        }
    }

    @Test
    public void backKeyExitsOnlyWhenConfirmed() {
        MainActivity game = startGame();
        game.onBackPressed();
        AlertDialog exit = latestAlert();
        assertEquals("退出游戏", title(exit));
        click(exit, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(game.isFinishing());

        game.onBackPressed();
        // Confirming calls System.exit(0). A manager that refuses exit turns that call into a
        // SecurityException the test catches, instead of stopping the test JVM. Its empty
        // checkPermission lets it be installed and later replaced.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            click(latestAlert(), AlertDialog.BUTTON_POSITIVE);
            fail("confirming did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // Finishing must have happened before the exit call, since the exception ended the click.
        assertTrue(game.isFinishing());
    }

    @Test
    public void destroyReleasesGameCenterAndBannerOnlyWhenReady() {
        // Without black set to -1 the game center is not readied, so destroy leaves it alone.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertEquals(0, MiCommplatform.getInstance().mainActivityDestroyCount);

        OtherAd.black = -1;
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        Mi_AD.getInstance().showBannerAd(true);
        advance(0);
        View decor = game.get().getWindow().getDecorView();
        assertEquals(2, ads(decor).size()); // the loop banner and the Mi banner
        // Destroy releases the game center once and takes one of the two banners off the window.
        game.destroy();
        assertEquals(1, MiCommplatform.getInstance().mainActivityDestroyCount);
        assertEquals(1, ads(decor).size());
    }
}
