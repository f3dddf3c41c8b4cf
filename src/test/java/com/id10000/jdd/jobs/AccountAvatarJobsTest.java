package com.id10000.jdd.jobs;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.id10000.jdd.PhoneApplication;
import com.id10000.jdd.Screens;
import com.id10000.jdd.ui.setting.AccountSecurityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jddserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J09, the avatar: in a class of its own, because the app keeps its picture folder (ContentValue) from the first
 * test of the JVM while each test gets a new external-storage folder, and the crop goes through the FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountAvatarJobsTest {
    private final Screens s = new Screens();

    // A picture from the gallery is cropped square (at most 512 px), uploaded by the native uploader and becomes the
    // avatar on the server and the device.
    @Test
    public void changesAvatar() throws Exception {
        Screens.startServer();
        // the user allowed storage before
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        s.launch();
        s.tap("iv_close");
        s.login("13800000019");
        s.tap("rl_tab_sdd");
        s.tap("rl_setting");
        s.tap("ll_account_security");
        s.tap("rl_head");
        s.tap("tv_choose");
        s.pickPicture(800, 600);
        assertNotNull(s.find("cropView"));
        s.tap("tv_sure");
        s.settle(1.5);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(s.current() instanceof AccountSecurityActivity);
        String avatar = Store.userByPhone("13800000019").avatarurl;
        assertTrue(avatar, avatar.contains("/files/"));
        assertEquals(avatar, PhoneApplication.getInstance().getUserEntity().getAvatarUrl());
        assertEquals(avatar, PhoneApplication.getInstance().getDaoSession().getUserEntityDao().loadAll().get(0).getAvatarUrl());
        byte[] uploaded = Store.file(avatar.substring(avatar.indexOf("/files/") + 7).split("/")[0]).bytes;
        Bitmap picture = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        assertEquals(512, picture.getWidth());
        assertEquals(512, picture.getHeight());
    }
}
