package com.id10000.jdd;

import android.app.Activity;
import android.view.View;

import com.id10000.jdd.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsMainActivityInsidePhoneApplicationWithItsTabs() {
        Screens.startServer();
        Screens s = new Screens();
        Activity activity = s.launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof PhoneApplication);
        assertTrue(activity instanceof MainActivity);
        for (int id : new int[]{R.id.rl_tab_main, R.id.rl_tab_class, R.id.rl_tab_sdd, R.id.rl_tab_msg}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // the cart tab is only for a logged-in user whose account has the cart switched on
        assertEquals(View.GONE, activity.findViewById(R.id.rl_tab_lxd).getVisibility());
    }
}
