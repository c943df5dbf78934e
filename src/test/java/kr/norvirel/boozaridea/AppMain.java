package kr.norvirel.boozaridea;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (not a test; surefire's default includes do not match it):
 *
 *   mvn -q test -Dtest=AppMain -Dapp.seconds=20 -Dapp.do=2:click=right_confirm_popup_ok_btn,8:back
 *
 * Starts the stand-in server, launches the launcher activity (Intro) and does the host's part (AppHost) for
 * -Dapp.seconds of real time. -Dapp.do lists timed steps, "seconds:action", comma separated:
 *   click=idName | dialog=positive|negative|neutral | back | type=idName:text | grant | deny (the answer to
 *   the next permission request) | view=uri (a VIEW intent, e.g. a deep link) | push=k:v;k:v (a Firebase push
 *   to the app's messaging service) | c2dm=k:v;k:v (a legacy GCM broadcast) | notification (tap the last one posted)
 *   | offline | online (the device's network) | restart (finish all, launch again)
 * -Dapp.installed=pkg,pkg puts those apps (e.g. com.kakao.talk, share targets) on the device before the launch.
 * -Dapp.pick=file answers a picture pick; -Dapp.out (default target/app-screens) receives a PNG after each step
 * and every -Dapp.shotEveryMs (default 2000).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppMain {

    @Test
    public void run() throws Exception {
        TestServer.start();
        long runMs = (long) (Double.parseDouble(System.getProperty("app.seconds", "15")) * 1000);
        long shotEveryMs = Long.getLong("app.shotEveryMs", 2000);
        File out = new File(System.getProperty("app.out", "target/app-screens"));
        String steps = System.getProperty("app.do", "");
        String[] todo = steps.isEmpty() ? new String[0] : steps.split(",");
        boolean[] done = new boolean[todo.length];
        AppHost host = new AppHost();
        host.grantPermissions = !"deny".equals(System.getProperty("app.permission", "grant"));
        if (System.getProperty("app.installed") != null) host.install(System.getProperty("app.installed").split(","));
        if (System.getProperty("app.pick") != null) host.pickedImage = new File(System.getProperty("app.pick"));

        long nextShot = 0;
        int shot = 0;
        long launchStart = System.currentTimeMillis();
        host.launch();
        // Step times count from the first screen being up, so a slow first launch does not bunch the steps.
        long t0 = System.currentTimeMillis();
        AppHost.log("launched in " + (t0 - launchStart) + " ms");
        String lastFront = "";
        while (System.currentTimeMillis() - t0 < runMs && host.front() != null) {
            long elapsed = System.currentTimeMillis() - t0;
            boolean stepped = false;
            for (int i = 0; i < todo.length; i++) {
                int colon = todo[i].indexOf(':');
                if (!done[i] && elapsed >= (long) (Double.parseDouble(todo[i].substring(0, colon)) * 1000)) {
                    done[i] = true;
                    stepped = true;
                    act(host, todo[i].substring(colon + 1));
                }
            }
            host.pump(50);
            if (host.front() == null) break;
            String front = host.front().getClass().getSimpleName();
            if (stepped || elapsed >= nextShot || !front.equals(lastFront)) {
                host.pump(300);
                if (host.front() == null) break;
                front = host.front().getClass().getSimpleName();
                File f = host.screenshot(new File(out, String.format("shot-%02d-%s.png", shot++, front)));
                AppHost.log("screenshot " + f);
                nextShot = elapsed + shotEveryMs;
                lastFront = front;
            }
        }
        AppHost.log("stopped after " + (System.currentTimeMillis() - t0) + " ms");
        TestServer.stop();
    }

    private static void act(AppHost host, String action) throws Exception {
        String[] kv = action.split("=", 2);
        String arg = kv.length > 1 ? kv[1] : "";
        switch (kv[0]) {
            case "click": host.click(arg); break;
            case "dialog": host.clickDialog(arg); break;
            case "back": host.back(); break;
            case "grant": host.grantPermissions = true; break;
            case "deny": host.grantPermissions = false; break;
            case "type":
                String[] it = arg.split(":", 2);
                EditText e = host.front().findViewById(host.app.getResources().getIdentifier(it[0], "id", host.app.getPackageName()));
                if (host.dialog() != null && host.dialog().findViewById(e == null ? 0 : e.getId()) != null) e = host.dialog().findViewById(e.getId());
                if (e == null && host.dialog() != null) e = host.dialog().findViewById(host.app.getResources().getIdentifier(it[0], "id", host.app.getPackageName()));
                AppHost.log("type " + it[0] + " = " + it[1] + (e == null ? " (not found)" : ""));
                if (e != null) e.setText(it[1]);
                break;
            case "view": host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(arg)).setPackage(host.app.getPackageName())); break;
            case "push": Pushes.firebase(host, Pushes.map(arg)); break;
            case "c2dm": Pushes.c2dm(host, Pushes.map(arg)); break;
            case "notification": Pushes.tap(host); break;
            case "offline":
            case "online":
                android.net.ConnectivityManager cm = (android.net.ConnectivityManager) host.app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
                org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(kv[0].equals("online") ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                        android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED) : null);
                AppHost.log("network " + kv[0]);
                break;
            case "restart":
                while (host.front() != null) {
                    host.front().finish();
                    host.stack.pop().pause().stop().destroy();
                }
                AppHost.log("restart");
                host.launch();
                break;
            default: AppHost.log("unknown step " + action);
        }
    }
}
