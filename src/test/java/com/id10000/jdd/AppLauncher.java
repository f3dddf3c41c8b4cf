package com.id10000.jdd;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

/**
 * Starts the app: the replacement server, then the manifest's launcher activity under Robolectric, then follows the
 * user's actions, one a line, from the file named by -Dlauncher.script or standard input:
 * tap ID-OR-TEXT | type ID-OR-TEXT TEXT | copy TEXT (copied in another app) | back | wait SECONDS | print | shot FILE.png
 * It prints the screen after each action. Run it with scripts/start.sh.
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
        Screens s = new Screens();
        s.launch();
        System.out.print(s.dump());
        String script = System.getProperty("launcher.script");
        BufferedReader in = new BufferedReader(script == null ? new InputStreamReader(System.in) : new FileReader(script));
        for (String line; (line = in.readLine()) != null; ) {
            String[] a = line.trim().split("\\s+", 3);
            boolean ok = true;
            switch (a[0]) {
                case "tap": ok = s.tap(line.trim().substring(4).trim()); break;
                case "type": ok = a.length == 3 && s.type(a[1], a[2]); break;
                case "copy": s.copyElsewhere(line.trim().substring(5).trim()); break;
                case "back": s.back(); break;
                case "wait": s.settle(Double.parseDouble(a[1])); break;
                case "shot": s.shot(a[1]); System.out.println("saved " + a[1]); break;
                case "print": case "": break;
                default: ok = false;
            }
            System.out.print((ok ? "" : "?? " + line + "\n") + s.dump());
        }
    }
}
