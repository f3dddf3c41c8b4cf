package com.id10000.jdd.jobs;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.Screens;
import com.id10000.jdd.db.entity.UserEntity;
import com.id10000.jdd.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private final Screens s = new Screens();

    @Before
    public void start() {
        Screens.startServer();
        s.launch();
        s.tap("iv_close");
    }

    @Test
    public void logsInWithPhoneAndSmsCode() {
        s.login("13800000001");
        assertTrue(s.current() instanceof MainActivity);
        UserEntity user = PhoneApplication.getInstance().getUserEntity();
        assertNotNull(user);
        assertEquals("13800000001", user.getAccount());
    }
}
