/*
 * Drives the SDK's background work under Robolectric against the local AdServer: the splash launch
 * and its update prompt, push notifications raised by system broadcasts, handling of a finished
 * download, PackService's app showcase, and the floating window's response to device state.
 * AdServer starts once for the class and is reset after each test, so a route changed with serve
 * in one test does not carry into the next. Results that the SDK posts from background threads are
 * picked up by awaitMain and awaitFloat, which poll with short sleeps before idling the main
 * looper. find walks the view tree to reach buttons and pagers without using layout ids.
 */
package net.garrevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.DownloadManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;

import adserver.AdServer;
import net.garrevia.download.ApkDownloader;
import net.garrevia.download.DownloadProvider;
import net.garrevia.floatwindow.FloatWindowManager;
import net.garrevia.floatwindow.FloatWindowService;
import net.garrevia.floatwindow.FloatWindowView;
import net.garrevia.main.SplashSdkActivity;
import net.garrevia.notify.model.PushItem;
import net.garrevia.util.PrefsHelper;
import net.garrevia.widget.PackService;
import net.garrevia.widget.ShowActivity;
import net.garrevia.widget.UpDateActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class SdkBackgroundTest {
    /**
     * The one Robolectric application that every test uses for system services, shared preferences
     * and the shadow lists of started services and activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        // Started once for the whole class; the reset after each test restores the default served
        // files, so the same.json route set in one test does not reach later tests.
        AdServer.start();
    }

    @After
    public void reset() {
        AdServer.reset();
    }

    /** Waits until a message from a background thread reaches the main looper, then runs it. */
    private static void awaitMain() throws InterruptedException {
        // Polls while the looper has nothing queued, up to 250 sleeps of 20 ms (about 5 s), then
        // runs whatever is pending. It returns without failing if nothing arrives, so a caller
        // that expects nothing, like the assertNull after the same-version launch, passes by
        // running out this wait.
        for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitFloat(boolean showing, int state) throws InterruptedException {
        // Up to 100 rounds of a 20 ms sleep plus a looper idle (about 2 s) for isShowing to reach
        // the wanted value; the state index in the message names which device state failed, with
        // -1 meaning the first appearance.
        for (int i = 0; i < 100 && FloatWindowManager.isShowing() != showing; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("state " + state, showing, FloatWindowManager.isShowing());
    }

    private static ActivityManager.RunningAppProcessInfo process(int importance) {
        // Describes this process with the given importance, so the shadow ActivityManager can
        // report the app as cached or in the foreground.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = android.os.Process.myPid();
        process.importance = importance;
        return process;
    }

    private static <T extends View> T find(View root, Class<T> type, String text) {
        // Depth-first, returning the first match. A non-null text only works when type is Button
        // or a subclass, because the match is cast to Button before its text is compared.
        if (type.isInstance(root) && (text == null || text.equals(((Button) root).getText().toString()))) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void launcherOpensMainAndPromptsNewerVersion() throws Exception {
        // Launching the splash must start PackService and then FloatWindowService, in that order,
        // since the next two started services are read one after the other.
        Robolectric.buildActivity(SplashSdkActivity.class).setup();
        assertEquals(PackService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Advances the main looper clock by 2 s so the splash's delayed start of the action intent
        // fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("pimi.lodoo.widgetsw.fgdirect.to", shadowOf(app).getNextStartedActivity().getAction());
        // The update check answers off the main thread; awaitMain waits for its posted result
        // before the prompt intent is read.
        awaitMain();
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(UpDateActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals("http://api.banners.example:8688/apk/app.apk", prompt.getStringExtra("path"));

        // Building UpDateActivity from the prompt intent hands it the path extra; tapping Download
        // has to finish it and record the download both as a DownloadProvider row and as a
        // DownloadManager request.
        UpDateActivity update = Robolectric.buildActivity(UpDateActivity.class, prompt).setup().get();
        find(update.getWindow().getDecorView(), Button.class, "Download").performClick();
        assertTrue(update.isFinishing());
        Cursor row = app.getContentResolver().query(DownloadProvider.CONTENT_URI, new String[]{"id", "url"}, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals("http://api.banners.example:8688/apk/app.apk", row.getString(1));
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Column 0 of the row is the DownloadManager id the SDK stored, so the shadow request
        // found under that id must carry the same URL.
        assertEquals("http://api.banners.example:8688/apk/app.apk", shadowOf(shadowOf(dm).getRequest(row.getLong(0))).getUri().toString());
        row.close();

        // Same version on the server: no prompt.
        AdServer.serve("/update/getUpdate.html", "update/same.json");
        Robolectric.buildActivity(SplashSdkActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("pimi.lodoo.widgetsw.fgdirect.to", shadowOf(app).getNextStartedActivity().getAction());
        awaitMain();
        // Nothing started: awaitMain ran out its 5 s wait with no prompt posted.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void broadcastsShowEachPushTypeAndTapsOpenIt() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String[] files = {"push/getPush.json", "push/type2.json", "push/type3.json"};
        String[] actions = {Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_USER_PRESENT, ConnectivityManager.CONNECTIVITY_ACTION};
        String[] opens = {"net.garrevia.widget.DetailActivity", "net.garrevia.widget.OpenWeb", SplashSdkActivity.class.getName()};
        // type runs 1 to 3 and selects the served file, the broadcast that triggers the fetch, the
        // expected title and the opened screen; the notification id equals type.
        for (int type = 1; type <= 3; type++) {
            AdServer.serve("/push/getPush.html", files[type - 1]);
            // Clears the pref_time preferences before each broadcast, so every round starts from
            // the same stored state as the first.
            app.getSharedPreferences("pref_time", Context.MODE_PRIVATE).edit().clear().commit();
            app.sendBroadcast(new Intent(actions[type - 1]));
            // idle delivers the broadcast to its receiver; awaitMain then waits for the push
            // fetched in the background to be posted back.
            shadowOf(Looper.getMainLooper()).idle();
            awaitMain();
            Notification n = shadowOf(nm).getNotification(type);
            assertEquals(new String[]{"Try App 1", "A web page", "Hello"}[type - 1], n.extras.getString(Notification.EXTRA_TITLE));
            // Firing the notification's PendingIntent shows where a tap leads: type 1 opens the
            // detail screen with the PushItem, type 2 the web page with its path, type 3 the
            // splash.
            n.contentIntent.send();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(opens[type - 1], opened.getComponent().getClassName());
            if (type == 1) assertEquals("http://api.banners.example:8688/apk/app.apk", ((PushItem) opened.getSerializableExtra("item")).getApkUrl());
            if (type == 2) assertEquals("http://api.banners.example:8688/pages/promo.html", opened.getStringExtra("path"));
        }
    }

    @Test
    public void finishedDownloadIsMarkedAndOffersInstall() {
        // Creates a DownloadProvider row and a DownloadManager request; the id read back from the
        // row links the two.
        new ApkDownloader(app).download("http://api.banners.example:8688/apk/app.apk", "apk", "App 1");
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor row = app.getContentResolver().query(DownloadProvider.CONTENT_URI, new String[]{"id"}, null, null, null);
        row.moveToFirst();
        long id = row.getLong(0);
        row.close();
        // Marks the request successful so the completion broadcast below finds a finished
        // download.
        shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        row = app.getContentResolver().query(DownloadProvider.CONTENT_URI, new String[]{"downloading"}, "id=?", new String[]{id + ""}, null);
        row.moveToFirst();
        // A completed download is stored as 2 in the downloading column, while SdkScreensTest sees
        // 1 during a running one.
        assertEquals(2, row.getInt(0));
        row.close();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer is pointed at the download dir plus the name given to download, "App 1",
        // so the display name is the file name.
        assertEquals(ApkDownloader.getDownloadDir(app) + "/App 1", install.getData().getPath());
    }

    /** Runs PackService on apps/show.json; returns the ShowActivity it opens, or null. */
    private ShowActivity packServiceShows() throws InterruptedException {
        // Two awaitMain calls each wait up to about 5 s for a post and run it, allowing two
        // successive posts from the service's background work before the started activity is read.
        AdServer.serve("/apps/getAppList.html", "apps/show.json");
        Robolectric.buildService(PackService.class).create().startCommand(0, 1);
        awaitMain();
        awaitMain();
        Intent show = shadowOf(app).getNextStartedActivity();
        // null when nothing was started, which the wifi test uses to prove an app is not offered
        // again.
        return show == null ? null : Robolectric.buildActivity(ShowActivity.class, show).setup().get();
    }

    @Test
    public void packServiceShowsPickedAppPagesAndDownloads() throws Exception {
        ShowActivity activity = packServiceShows();
        View root = activity.getWindow().getDecorView();
        ViewPager pager = find(root, ViewPager.class, null);
        assertEquals(3, pager.getAdapter().getCount());
        // The bottom bar is the pager parent's second child and holds the end view, end button and
        // page dots at positions 0, 1 and 2.
        LinearLayout bottom = (LinearLayout) ((ViewGroup) pager.getParent()).getChildAt(1);
        View endView = bottom.getChildAt(0), endButton = bottom.getChildAt(1), dots = bottom.getChildAt(2);
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertEquals(View.GONE, endButton.getVisibility());
        // With 3 pages, item 2 is the last one: the dots hide and the end view and end button
        // appear.
        pager.setCurrentItem(2);
        assertEquals(View.GONE, dots.getVisibility());
        assertEquals(View.VISIBLE, endView.getVisibility());
        assertEquals(View.VISIBLE, endButton.getVisibility());

        endButton.performClick();
        Intent confirm = shadowOf(app).getNextStartedActivity();
        assertEquals("App 3", confirm.getStringExtra("name"));
        assertEquals("http://api.banners.example:8688/apk/app.apk", confirm.getStringExtra("path"));
        assertTrue(activity.isFinishing());
        // This preference is what the wifi test clears to show that a second record also keeps the
        // app from being offered again.
        assertEquals("3", app.getSharedPreferences("garrevia_shown", Context.MODE_PRIVATE).getString("com.example.app3", null));
    }

    @Test
    public void wifiDownloadIsRecordedAndNotOfferedAgain() throws Exception {
        // With an active, connected wifi network, the end button enqueues the download directly
        // instead of opening the confirm screen seen in the previous test.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShowActivity activity = packServiceShows();
        ViewGroup bottom = (ViewGroup) ((ViewGroup) find(activity.getWindow().getDecorView(), ViewPager.class, null).getParent()).getChildAt(1);
        bottom.getChildAt(1).performClick();
        assertEquals(1, shadowOf(app.getSystemService(DownloadManager.class)).getRequestCount());
        // The .garrevia.dat file under the apk root holds one package|value line per download;
        // after garrevia_shown is cleared, packServiceShows returns null, so this file alone stops
        // the repeat offer.
        assertEquals("com.example.app3|3\n", new String(Files.readAllBytes(Paths.get(ApkDownloader.getApkRoot(app), ".garrevia.dat"))));
        app.getSharedPreferences("garrevia_shown", Context.MODE_PRIVATE).edit().clear().commit();
        assertNull(packServiceShows());
    }

    @Test
    public void floatWindowFollowsItsStatesAndOpensRecommend() throws Exception {
        // daytime set to now: the window has to stay hidden during the first ten minutes; moving
        // it 11 minutes back makes it appear.
        PrefsHelper.putLong(app, "daytime", System.currentTimeMillis());
        org.robolectric.android.controller.ServiceController<FloatWindowService> service =
                Robolectric.buildService(FloatWindowService.class).create().startCommand(0, 1);
        // A fixed 700 ms lets the service's background check run before the hidden state is
        // asserted.
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("not within ten minutes of the first start", FloatWindowManager.isShowing());
        PrefsHelper.putLong(app, "daytime", System.currentTimeMillis() - 11 * 60 * 1000);
        awaitFloat(true, -1);
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The float view is the first view in the shadow WindowManager; a down and up at the same
        // point (10, 10) is a tap, which opens Recommend.
        FloatWindowView view = (FloatWindowView) ((ShadowWindowManagerImpl) shadowOf(wm)).getViews().get(0);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("net.garrevia.widget.Recommend", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        KeyguardManager km = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the fourth state's restore step puts back the network that was active before.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Each row pairs a change that must hide the window with one that brings it back: a locked
        // keyguard, a non-interactive screen, the process cached instead of in the foreground, and
        // no active network.
        Runnable[][] states = {
                {() -> shadowOf(km).setKeyguardLocked(true), () -> shadowOf(km).setKeyguardLocked(false)},
                {() -> shadowOf(pm).setIsInteractive(false), () -> shadowOf(pm).setIsInteractive(true)},
                {() -> shadowOf(am).setProcesses(Collections.singletonList(process(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED))),
                        () -> shadowOf(am).setProcesses(Collections.singletonList(process(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)))},
                {() -> shadowOf(cm).setActiveNetworkInfo(null), () -> shadowOf(cm).setActiveNetworkInfo(network)}};
        for (int i = 0; i < states.length; i++) {
            states[i][0].run();
            awaitFloat(false, i);
            states[i][1].run();
            awaitFloat(true, i);
        }
        // Destroying the service has to remove the window.
        service.destroy();
        assertFalse(FloatWindowManager.isShowing());
    }
}
