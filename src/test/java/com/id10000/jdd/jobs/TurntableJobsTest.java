package com.id10000.jdd.jobs;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.id10000.jdd.R;
import com.id10000.jdd.Screens;
import com.id10000.jdd.frame.common.ValueUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The cash turntable campaign, in a class (a test process) of its own: its reward notice makes the app's process-wide
 * notice handler, which keeps the application it first saw, as a device's process would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TurntableJobsTest {
    private final Screens s = new Screens();

    @Before
    public void start() {
        Screens.startServer();
    }

    /** The app starts from its launcher; the pop-up ad is closed. */
    private void open() {
        s.launch();
        s.tap("iv_close");
    }

    /** A dialog still showing that holds this text (it may be under the pop-up ad, which came later). */
    private static Dialog shownDialogWith(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && hasText(d.getWindow().getDecorView(), text)) {
                return d;
            }
        }
        return null;
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The app's own prompt, before the system's, for the location the campaign needs. */
    private static Dialog locationAsked() {
        return shownDialogWith("用于地理位置信息获取及位置,活动根据城市进行推广。");
    }

    @Test
    public void turntableCampaignAsksForTheCity() {
        // the server runs the campaign (its setting, in its version answer)
        System.setProperty("jddserver.inviting_user", "1");
        try {
            open();
            // the turntable is given by city, so the app asks for the location first
            assertTrue(s.settleUntil(() -> locationAsked() != null, 10));
            Dialog ask = locationAsked();
            ask.findViewById(R.id.tv_cancel).performClick();
            s.settle(0.5);
            assertFalse(ask.isShowing());
            // refused once, it is not asked for again
            assertEquals(1, ValueUtils.getPrefsLong("getTurntable", 0));
        } finally {
            System.clearProperty("jddserver.inviting_user");
        }
    }

    /** A new user signs in, the server starts the campaign, the user starts the app again and allows the location. */
    private void restartInCampaign(String phone) {
        open();
        s.login(phone);
        s.tap("rl_tab_main");
        s.tap("rl_tab_sdd");
        assertEquals("¥0.00", s.text("tv_balance"));
        System.setProperty("jddserver.inviting_user", "1");
        s.restart();
        s.tap("iv_close");
        assertTrue(s.settleUntil(() -> locationAsked() != null, 10));
        locationAsked().findViewById(R.id.tv_sure).performClick();
        s.settle(0.5);
        assertTrue(s.allow());
    }

    @Test
    public void turntableRewardReachesTheBalance() {
        try {
            restartInCampaign("13800005201");
            // the device is in Beijing, a city of the campaign: the wheel spins, then the qualification is offered
            assertTrue(s.settleUntil(() -> s.find("幸运大转盘") != null, 10));
            assertTrue(s.settleUntil(() -> s.find("恭喜你获得30元提现资格") != null, 10));
            s.tap("立即领取");
            assertTrue(s.settleUntil(() -> s.find("恭喜你获得2元现金") != null, 10));
            s.tap("iv_close");
            s.tap("残忍离开");
            s.tap("rl_tab_sdd");
            assertTrue(s.settleUntil(() -> "¥2.00".equals(s.text("tv_balance")), 10));
        } finally {
            System.clearProperty("jddserver.inviting_user");
        }
    }

    @Test
    public void turntableOnlyInTheCampaignsCities() {
        System.setProperty("device.location", "30.593087,114.305357,218,武汉市,武汉市江岸区沿江大道");
        try {
            restartInCampaign("13800005202");
            s.settle(5);
            assertNull(s.find("幸运大转盘"));
            assertNull(s.find("立即领取"));
        } finally {
            System.clearProperty("jddserver.inviting_user");
            System.clearProperty("device.location");
        }
    }
}
