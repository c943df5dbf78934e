/*
 * Runs the app's activities and services under Robolectric as a device would. start() builds
 * activities onto stack, and pump() repeatedly advances the main looper and then calls step(),
 * which turns what the app asked for since the last step into host actions. The host launches
 * activities or brings existing ones forward, records and answers outside intents, answers
 * permission requests, runs services, and pops finished activities, returning their results.
 * click(), clickDialog() and back() act on the dialog or activity in front, then pump once so
 * their effects are processed before they return.
 */
package kr.norvirel.boozaridea;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of running the app under Robolectric, shared by the start command (AppMain) and the tests:
 * launches the activities and services the app starts, resumes the one below a finished activity and hands it
 * the result, answers runtime-permission requests, clicks views by id name, dialog buttons and Back, logs what
 * happens and writes PNGs of the screen in front.
 */
public class AppHost {
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * push() and peek() use the head, so the head is the front activity and iteration runs from
     * the top of the back stack to the bottom.
     */
    public final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Answer to runtime-permission requests. */
    public boolean grantPermissions = true;
    /** File handed back when the app asks another app for a picture (ACTION_PICK / GET_CONTENT) or a camera photo (ACTION_IMAGE_CAPTURE); null = cancel. */
    public File pickedImage;
    /** Intents the app sent outside itself (browser, mail, store, share targets), oldest first. */
    public final java.util.List<Intent> externalIntents = new java.util.ArrayList<>();
    /**
     * Holds the permission requests already answered, by identity, since
     * getLastRequestedPermission keeps returning the last request on later steps.
     */
    private final Map<Object, Boolean> answered = new IdentityHashMap<>();
    private final Map<Activity, Intent> startedWith = new IdentityHashMap<>();
    private final Map<Activity, Integer> requestCodes = new IdentityHashMap<>();
    /**
     * Maps each activity to the one that started it for a result; the result goes back only if
     * that caller is in front when it finishes.
     */
    private final Map<Activity, Activity> callers = new IdentityHashMap<>();
    /**
     * Counts of toasts, dialogs and broadcasts already logged, so each step logs only new ones.
     */
    private int toasts, dialogs, broadcasts;
    /**
     * Notifications already seen, so lastNotification changes only when a new one is posted.
     */
    private final Map<Object, Boolean> notified = new IdentityHashMap<>();
    private final java.util.List<Service> services = new java.util.ArrayList<>();
    /** The notification the app posted last (a push), or null. */
    public android.app.Notification lastNotification;

    {
        // The device's media player: Robolectric decodes no media, so a source the app sets plays as a 60 s track.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    public static void log(String s) {
        System.out.println("[app] " + s);
    }

    public Activity front() {
        // Null when the stack is empty, for example after the last activity finished.
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Installs other apps (each with a launcher activity) on the device, e.g. share targets the app looks for. */
    public void install(String... packages) {
        for (String pkg : packages) {
            // Each package gets a PackageInfo plus an activity named pkg.Main with a MAIN/LAUNCHER
            // filter, so queries for launchable apps find it.
            android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new android.content.pm.ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
            android.content.ComponentName main = new android.content.ComponentName(pkg, pkg + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    public Activity launch() {
        // Uses the app's own launch intent, so the first screen is the activity the manifest marks
        // as the launcher.
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public Activity launch(Intent intent) {
        // No caller and no request code; the single pump lets step() handle whatever the new
        // activity asked for while it was set up.
        start(intent, null, -1);
        pump(0);
        return front();
    }

    private void start(Intent intent, Activity caller, int requestCode) {
        try {
            // An implicit intent is resolved to one of the app's activity classes before it is
            // built.
            if (intent.getComponent() == null) {
                android.content.pm.ResolveInfo r = app.getPackageManager().resolveActivity(intent, 0);
                intent.setClassName(app, r.activityInfo.name);
            }
            // The old front is paused and stopped before the new activity is set up, the order a
            // device uses.
            if (!stack.isEmpty()) stack.peek().pause().stop();
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            log("start " + cls.getSimpleName() + extras(intent));
            // setup() takes the new activity through create, start, postCreate, resume and visible
            // before it is pushed.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            stack.push(c);
            startedWith.put(c.get(), intent);
            // Only a caller with a non-negative request code is remembered, so a plain start gets
            // no result back.
            if (caller != null && requestCode >= 0) {
                requestCodes.put(c.get(), requestCode);
                callers.put(c.get(), caller);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String extras(Intent i) {
        // Appends the extras bundle and the data URI to log lines when they are present.
        return (i.getExtras() == null ? "" : " " + i.getExtras()) + (i.getData() == null ? "" : " " + i.getData());
    }

    /** Runs the app for ms of its time (at least one pass), doing the host's part as things happen. */
    public void pump(long ms) {
        // Budget in wall-clock time; each pass moves the looper 10 ms and sleeps 10 ms, so
        // pump(300) runs about 30 passes and about 300 ms of app time, and pump(0) runs one pass.
        long end = System.currentTimeMillis() + ms;
        do {
            // Collected before the looper runs, so animations that finish and are cleared during
            // this pass can be recognised afterwards.
            Map<View, android.view.animation.Animation> running = runningAnimations();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            endAnimations(running);
            step();
            // The sleep gives other threads real time to progress between passes; pump(0) skips
            // it.
            if (ms > 0) sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Robolectric runs a view animation on its own and then clears it, but never calls View.onAnimationEnd(), which a
     * device's draw pass calls when the animation is over (SwipeRefreshLayout's spinner reports the refresh from it).
     * The host does that part: views animating before a step whose animation ran its full time and was cleared get it.
     */
    private Map<View, android.view.animation.Animation> runningAnimations() {
        Map<View, android.view.animation.Animation> running = new IdentityHashMap<>();
        // Scans the activity window and the front dialog's window.
        if (front() != null && front().getWindow() != null) collectAnimations(front().getWindow().getDecorView(), running);
        Dialog d = dialog();
        if (d != null && d.getWindow() != null) collectAnimations(d.getWindow().getDecorView(), running);
        return running;
    }

    private static void collectAnimations(View v, Map<View, android.view.animation.Animation> running) {
        if (v.getAnimation() != null) running.put(v, v.getAnimation());
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int k = 0; k < g.getChildCount(); k++) collectAnimations(g.getChildAt(k), running);
        }
    }

    private static void endAnimations(Map<View, android.view.animation.Animation> running) {
        long now = android.view.animation.AnimationUtils.currentAnimationTimeMillis();
        for (Map.Entry<View, android.view.animation.Animation> e : running.entrySet()) {
            android.view.animation.Animation a = e.getValue();
            // The view must have lost its animation during the pass, and the animation must report
            // ended, have a start time, not repeat forever (INFINITE is -1), and have its start,
            // offset and all repeats done by now. Example: start 1000, offset 0, duration 300, no
            // repeats: qualifies once now is 1300.
            if (e.getKey().getAnimation() == null && a.hasEnded() && a.getStartTime() > 0 && a.getRepeatCount() >= 0
                    && a.getStartTime() + a.getStartOffset() + a.getDuration() * (a.getRepeatCount() + 1) <= now) {
                try {
                    // onAnimationEnd is protected on View, so it is called by reflection; an
                    // override in a subclass still runs by normal dispatch.
                    java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
                    end.setAccessible(true);
                    end.invoke(e.getKey());
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
    }

    /** Pumps until cond holds or ms pass; returns cond's value. */
    public boolean pumpUntil(java.util.function.BooleanSupplier cond, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) pump(20);
        return cond.getAsBoolean();
    }

    private void step() {
        Activity front = front();
        ShadowActivity.IntentForResult next;
        // Each activity start since the last step is handled in the order it was made; a plain
        // startActivity carries a negative request code.
        while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
            shadowOf(app).getNextStartedActivity();
            Intent i = next.intent;
            // requestPermissions starts a system activity; it is skipped here and answered through
            // getLastRequestedPermission below.
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) continue; // answered below
            // An intent counts as external when it names no component, names another package, or
            // names a class the package manager cannot resolve.
            if (i.getComponent() == null || !app.getPackageName().equals(i.getComponent().getPackageName())
                    || app.getPackageManager().resolveActivity(i, 0) == null) {
                log("external intent " + i + extras(i));
                externalIntents.add(i);
                // Only starts that expect a result get an answer, given to the activity that was
                // in front.
                if (front != null && next.requestCode >= 0) answerExternal(front, next.requestCode, i);
                continue;
            }
            // front is refreshed after each start, so a later start in the same step records the
            // new activity as its caller.
            if (!bringToFront(i)) start(i, front, next.requestCode);
            front = front();
        }
        front = front();
        if (front != null) {
            ShadowActivity.PermissionsRequest p = shadowOf(front).getLastRequestedPermission();
            // Each request is answered once, with one answer for all its permissions; granting
            // also adds them to the app's granted set, so later permission checks agree.
            if (p != null && !answered.containsKey(p)) {
                answered.put(p, true);
                int[] results = new int[p.requestedPermissions.length];
                if (grantPermissions) shadowOf(app).grantPermissions(p.requestedPermissions);
                java.util.Arrays.fill(results, grantPermissions ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                log("permission " + String.join(",", p.requestedPermissions) + (grantPermissions ? " granted" : " denied"));
                front.onRequestPermissionsResult(p.requestCode, p.requestedPermissions, results);
            }
        }
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) runService(service);
        // Finished activities are popped from the top; the caller gets its result only if it is
        // the new front, and a new front that is finishing too is popped next without being
        // resumed.
        while (!stack.isEmpty() && front().isFinishing()) {
            Activity done = front();
            log("finished " + done.getClass().getSimpleName());
            stack.pop().pause().stop().destroy();
            Activity caller = callers.remove(done);
            Integer code = requestCodes.remove(done);
            if (!stack.isEmpty()) {
                if (caller == front() && code != null) {
                    shadowOf(caller).callOnActivityResult(code, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
                if (front().isFinishing()) continue;
                // restart() and resume() take the stopped activity through onRestart, onStart and
                // onResume.
                stack.peek().restart().resume();
                log("resumed " + front().getClass().getSimpleName());
            }
        }
        // One that finished below the front (it started the next screen, then called finish()) is destroyed too.
        for (java.util.Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> c = it.next();
            // The top entry is left to the loop above; lower entries are removed and destroyed
            // without being resumed.
            if (c != stack.peek() && c.get().isFinishing()) {
                log("finished " + c.get().getClass().getSimpleName());
                it.remove();
                callers.remove(c.get());
                requestCodes.remove(c.get());
                c.destroy();
            }
        }
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
            // put returns null only for a notification not seen before.
            if (notified.put(n, true) == null) {
                lastNotification = n;
                log("notification: " + notificationText(n));
            }
        }
        java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // broadcasts is the index of the first unlogged intent in the growing list.
        for (; broadcasts < sent.size(); broadcasts++) log("broadcast " + sent.get(broadcasts).getAction() + extras(sent.get(broadcasts)));
        // If several toasts appeared in one step, only the newest text is logged.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            log("toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (ShadowDialog.getShownDialogs().size() > dialogs) {
            dialogs = ShadowDialog.getShownDialogs().size();
            log("dialog: " + dialogText(ShadowDialog.getLatestDialog()));
        }
        android.widget.PopupWindow pw = popup();
        // Compared by reference, so a popup is logged once however many steps it stays shown.
        if (pw != null && pw != loggedPopup) {
            loggedPopup = pw;
            StringBuilder sb = new StringBuilder("PopupWindow");
            collectText(pw.getContentView(), sb);
            log("popup: " + sb);
        }
    }

    private android.widget.PopupWindow loggedPopup;

    /** The PopupWindow showing over the screen, if any. */
    public android.widget.PopupWindow popup() {
        // Only the latest popup is considered, and a hidden one counts as none.
        android.widget.PopupWindow pw = shadowOf(app).getLatestPopupWindow();
        return pw != null && pw.isShowing() ? pw : null;
    }

    /** singleTask / CLEAR_TOP / REORDER_TO_FRONT: the existing instance comes to the front and gets the intent. */
    private boolean bringToFront(Intent i) {
        // Any of these flags asks for the existing instance; a singleTask manifest entry does so
        // without any flag.
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT;
        boolean single;
        try {
            single = app.getPackageManager().getActivityInfo(i.getComponent(), 0).launchMode
                    == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (PackageManager.NameNotFoundException e) {
            single = false;
        }
        // A standard launch without these flags always creates a new instance.
        if (!single && (i.getFlags() & flags) == 0) return false;
        ActivityController<? extends Activity> found = null;
        for (ActivityController<? extends Activity> c : stack) {
            // The last match in head-first order wins, which is the deepest unfinished instance on
            // the stack.
            if (c.get().getClass().getName().equals(i.getComponent().getClassName()) && !c.get().isFinishing()) found = c;
        }
        if (found == null) return false;
        // The current front is paused and stopped once, then every activity above the found one is
        // destroyed.
        if (stack.peek() != found) stack.peek().pause().stop();
        while (stack.peek() != found) {
            log("cleared " + front().getClass().getSimpleName());
            stack.pop().destroy();
        }
        log("to front " + found.get().getClass().getSimpleName() + extras(i));
        // onNewIntent comes before restart and resume; an activity that finishes itself there is
        // left for a later step to pop.
        found.newIntent(i);
        if (!found.get().isFinishing()) found.restart().resume();
        return true;
    }

    private void answerExternal(Activity caller, int requestCode, Intent i) {
        // A chooser counts as a pick, so a gallery request wrapped in a chooser also gets
        // pickedImage.
        boolean pick = Intent.ACTION_PICK.equals(i.getAction()) || Intent.ACTION_GET_CONTENT.equals(i.getAction())
                || Intent.ACTION_CHOOSER.equals(i.getAction());
        if (pick && pickedImage != null) {
            log("picked " + pickedImage);
            // Posted through runOnUiThread, which runs it at once when called on the main thread.
            caller.runOnUiThread(() -> shadowOf(caller).callOnActivityResult(requestCode, Activity.RESULT_OK,
                    new Intent().setData(android.net.Uri.fromFile(pickedImage))));
        } else if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction()) && pickedImage != null
                && i.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT) != null) {
            // the camera app writes its photo (pickedImage) where the app asked, e.g. a FileProvider content URI
            android.net.Uri out = i.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            try (OutputStream os = app.getContentResolver().openOutputStream(out)) {
                os.write(java.nio.file.Files.readAllBytes(pickedImage.toPath()));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            log("photo " + pickedImage + " -> " + out);
            // The camera result carries no data intent; the photo is only at the URI the app
            // supplied.
            caller.runOnUiThread(() -> shadowOf(caller).callOnActivityResult(requestCode, Activity.RESULT_OK, null));
        } else {
            // Any other external request, or any request while pickedImage is null, gets
            // RESULT_CANCELED at once.
            shadowOf(caller).callOnActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        }
    }

    private void runService(Intent intent) {
        try {
            Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            log("service " + cls.getSimpleName() + extras(intent));
            // Built with create and one startCommand (flags 0, start id 1); the instance is kept
            // so servicesDone can check it.
            services.add(Robolectric.buildService(cls, intent).create().startCommand(0, 1).get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when every service the app started has stopped itself, i.e. its work (an IntentService's, on its own thread) is done. */
    public boolean servicesDone() {
        for (Service s : services) {
            // A single running service makes the answer false; with no services started the answer
            // is true.
            if (!shadowOf(s).isStoppedBySelf()) return false;
        }
        return true;
    }

    private static String notificationText(android.app.Notification n) {
        Bundle x = n.extras;
        // The tap target is the intent saved in the PendingIntent, logged by its short class name.
        Intent tap = n.contentIntent == null ? null : shadowOf(n.contentIntent).getSavedIntent();
        return x.getCharSequence(android.app.Notification.EXTRA_TITLE) + " | " + x.getCharSequence(android.app.Notification.EXTRA_TEXT)
                + (x.containsKey(android.app.Notification.EXTRA_BIG_TEXT) ? " | big text: " + x.getCharSequence(android.app.Notification.EXTRA_BIG_TEXT) : "")
                + (x.get(android.app.Notification.EXTRA_PICTURE) != null ? " | big picture" : "")
                + " | channel " + n.getChannelId() + " | priority " + n.priority
                + (tap == null ? "" : " | tap opens " + tap.getComponent().getShortClassName() + extras(tap));
    }

    private static String dialogText(Dialog d) {
        StringBuilder sb = new StringBuilder(d.getClass().getSimpleName());
        if (d.getWindow() != null) collectText(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collectText(View v, StringBuilder sb) {
        // Only shown, non-empty TextViews are added, in depth-first order, each after a separator.
        if (v instanceof android.widget.TextView && v.isShown()) {
            CharSequence t = ((android.widget.TextView) v).getText();
            if (t != null && t.length() > 0) sb.append(" | ").append(t);
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int k = 0; k < g.getChildCount(); k++) collectText(g.getChildAt(k), sb);
        }
    }

    /** The dialog in front, if one is showing. */
    public Dialog dialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searched from newest to oldest, so the last-shown dialog that is still showing counts as
        // the front one.
        for (int k = shown.size() - 1; k >= 0; k--) {
            if (shown.get(k).isShowing()) return shown.get(k);
        }
        return null;
    }

    /** Clicks the view with this id name, or "text:Label" the shown view with that text: in the dialog in front first, then in the activity. */
    public boolean click(String idName) {
        Dialog d = dialog();
        View v;
        if (idName.startsWith("text:")) {
            // The front dialog is searched first; the activity is searched only when the dialog
            // has no such label.
            v = d == null ? null : withText(d.getWindow().getDecorView(), idName.substring(5));
            if (v == null) v = withText(front().getWindow().getDecorView(), idName.substring(5));
            // A tap on a row's label lands on the row that handles it.
            for (View p = v; p != null && !v.hasOnClickListeners(); p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p.hasOnClickListeners()) v = p;
            }
        } else {
            int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
            // A view found in the dialog wins over the activity's; an unknown name (id 0) gives no
            // view.
            v = id == 0 ? null : d != null && d.findViewById(id) != null ? d.findViewById(id) : front().findViewById(id);
            // Of several views with this id (list rows), the tap lands on one that is shown.
            if (v != null && !v.isShown()) {
                // findViewById returns the first match, which may be a hidden row, so the whole
                // window is searched for a shown view with the same id.
                View shown = shown(v.getRootView(), x -> x.getId() == id);
                if (shown != null) v = shown;
            }
        }
        log("click " + idName + (v == null ? " (not found in " + front().getClass().getSimpleName() + ")" : ""));
        // A view inside an AdapterView row becomes an item click; otherwise the view's own
        // performClick runs, and the pump then handles what the click started.
        boolean done = v != null && (clickListItem(v) || v.performClick());
        pump(0);
        return done;
    }

    /** A tap on a list row (or a label in it that handles no taps itself) is the list's item click. */
    private static boolean clickListItem(View v) {
        // Climbs while the current view has no click listener; the first view whose parent is an
        // AdapterView is the row, and its position is looked up.
        for (View row = v; !row.hasOnClickListeners() && row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
                int pos = list.getPositionForView(row);
                // A row not bound to a position gives INVALID_POSITION and no click.
                return pos != android.widget.AdapterView.INVALID_POSITION && list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
            }
        }
        return false;
    }

    private static View withText(View v, String text) {
        return shown(v, x -> x instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) x).getText())));
    }

    /** The first view under v, depth first, that is shown and matches. */
    private static View shown(View v, java.util.function.Predicate<View> match) {
        // isShown also checks ancestors, so under a hidden parent nothing matches, and the first
        // shown match in depth-first order is returned.
        if (v.isShown() && match.test(v)) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int k = 0; k < g.getChildCount(); k++) {
                View found = shown(g.getChildAt(k), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks a button of the AlertDialog in front: positive, negative or neutral. */
    public boolean clickDialog(String which) {
        Dialog d = dialog();
        if (!(d instanceof AlertDialog)) {
            log("no alert dialog for " + which);
            return false;
        }
        // Any word other than positive or negative selects the neutral button.
        int b = which.equals("positive") ? AlertDialog.BUTTON_POSITIVE
                : which.equals("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
        log("dialog button " + which);
        boolean done = ((AlertDialog) d).getButton(b).performClick();
        pump(0);
        return done;
    }

    public void back() {
        Dialog d = dialog();
        log("back in " + (d != null ? d.getClass().getSimpleName() : front().getClass().getSimpleName()));
        // While a dialog shows, Back goes to the dialog, not to the activity.
        if (d != null) d.onBackPressed();
        else front().onBackPressed();
        pump(0);
    }

    /** Writes a PNG of the activity in front, with the dialog in front and a showing PopupWindow drawn over it. */
    public File screenshot(File file) throws Exception {
        View decor = front().getWindow().getDecorView();
        // At least 1 by 1, so a window that was never measured still gives a valid bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog d = dialog();
        if (d != null && d.getWindow() != null) {
            View dv = d.getWindow().getDecorView();
            // A translucent black wash dims the activity, then the dialog is drawn centred over
            // it.
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((bitmap.getWidth() - dv.getWidth()) / 2f, (bitmap.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        android.widget.PopupWindow pw = popup();
        if (pw != null) {
            // The popup's root view is drawn centred, not at the position it is anchored to.
            View pv = pw.getContentView().getRootView();
            canvas.save();
            canvas.translate((bitmap.getWidth() - pv.getWidth()) / 2f, (bitmap.getHeight() - pv.getHeight()) / 2f);
            pv.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the pump loop's caller can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
