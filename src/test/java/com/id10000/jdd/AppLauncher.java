package com.id10000.jdd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.id10000.jdd.frame.common.ZxingUtil;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.time.Duration;

/**
 * Starts the app: the replacement server, then the manifest's launcher activity under Robolectric, then follows the
 * user's actions, one a line, from the file named by -Dlauncher.script or standard input (the README lists them):
 * tap ID-OR-TEXT | type ID-OR-TEXT TEXT | back | restart | wait SECONDS | print | shot FILE.png, and the device's acts that
 * Screens plays (sms, copy, leave, pick, picture, qr, file, answer, allow, grant, notification, longtap, doubletap,
 * touch, item, swipe, drag, speak, lock, network).
 * It prints the screen after each action, with a toast the app put up since the last one. Run it with scripts/start.sh.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppLauncher.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Screens.startServer();
        // the device's shared storage is mounted, and its display draws a frame each 16 ms of the clock, as a phone's
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Screens s = new Screens();
        s.launch();
        s.settle(2);
        int toasts = 0;
        System.out.print(s.dump());
        String script = System.getProperty("launcher.script");
        BufferedReader in = new BufferedReader(script == null ? new InputStreamReader(System.in) : new FileReader(script));
        for (String line; (line = in.readLine()) != null; ) {
            String[] a = line.trim().split("\\s+", 3);
            String rest = line.trim().substring(a[0].length()).trim();
            boolean ok = true;
            try {
                switch (a[0]) {
                    case "tap": ok = s.tap(rest); break;
                    case "type": ok = a.length == 3 && s.type(a[1], a[2]); break;
                    case "back": s.back(); break;
                    case "restart": s.restart(); break;
                    case "wait": s.settle(Double.parseDouble(a[1])); break;
                    case "shot": s.shot(a[1]); System.out.println("saved " + a[1]); break;
                    case "print": case "": break;
                    case "sms": ok = a.length == 3 && s.type(a[1], Screens.smsCode(a[2])); break;
                    case "copy": s.copyElsewhere(rest); break;
                    case "leave": s.leaveAndReturn(); break;
                    case "pick": s.pickPicture(Integer.parseInt(a[1]), Integer.parseInt(a[2])); break;
                    case "picture": {
                        String[] p = rest.split("\\s+");
                        System.out.println("saved " + Screens.addPicture(p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2]), 0xFF2E86C1));
                        break;
                    }
                    case "qr": System.out.println("saved " + Screens.addPicture(a[1], ZxingUtil.addLogo(a[2], 260, 260,
                            BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.icon_invitation_code_logo)))); break;
                    case "file": System.out.println("saved " + Screens.addSharedFile(a[1], a.length == 3 ? a[2] : "")); break;
                    case "answer": s.answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(rest)))); break;
                    case "allow": ok = s.allow(); break;
                    case "grant": s.grant(rest.split("\\s+")); break;
                    case "notification": ok = s.tapNotification(rest); break;
                    case "longtap": ok = s.longTap(rest); break;
                    case "doubletap": ok = s.doubleTouch(rest); break;
                    case "touch": ok = a.length == 3 && a[2].matches("[0-9.]+ [0-9.]+")
                            ? s.touchAt(a[1], Float.parseFloat(a[2].split(" ")[0]), Float.parseFloat(a[2].split(" ")[1])) : s.touch(rest); break;
                    case "item": s.tapItem(a[1], Integer.parseInt(a[2])); break;
                    case "swipe": s.swipe(a[1], Integer.parseInt(a[2])); break;
                    case "drag": ok = s.drag(a[1], Float.parseFloat(a[2])); break;
                    case "speak": s.speak(a[1], Double.parseDouble(a[2])); break;
                    case "lock": s.lockScreen(!"off".equals(a[1])); break;
                    case "network": s.network(!"off".equals(a[1])); break;
                    default: ok = false;
                }
            } catch (Exception e) {
                System.out.println("?? " + e);
                ok = false;
            }
            StringBuilder shown = new StringBuilder(ok ? "" : "?? " + line + "\n");
            if (ShadowToast.shownToastCount() > toasts) shown.append("toast \"").append(ShadowToast.getTextOfLatestToast()).append("\"\n");
            toasts = ShadowToast.shownToastCount();
            System.out.print(shown + s.dump());
        }
    }
}
