/*
 * Exercises the SDK's visible screens under Robolectric against AdServer, which setUp starts and
 * resets before every test: the three banner views and the screens their taps open, the Recommend
 * pages, its retry on failed loads and the push detail screen. Screens are read by walking the
 * decor view: texts joins every non-empty TextView text with '|', click finds a view by its text
 * and climbs to a clickable ancestor, and find returns the first view of a type. Loads that finish
 * off the main thread are awaited with waitFor, which idles the main looper between checks and
 * fails after 15 seconds.
 */
package net.garrevia.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import adserver.AdServer;
import net.garrevia.download.DownloadProvider;
import net.garrevia.notify.model.AppEntry;
import net.garrevia.notify.model.PushResponse;

/** The SDK's screens against the ad server stand-in (stubs/java/adserver/AdServer). */
@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {
    /**
     * Base of every URL the tests expect in intents, rows and requests.
     */
    private static final String H = "http://api.banners.example:8688";

    @Before
    public void setUp() {
        AdServer.start();
        // reset drops fail counts and changed routes left by an earlier test, so each test starts
        // from the default served files.
        AdServer.reset();
    }

    @Test
    public void bannersShowTheServedItemsAndEachKindOfTapOpensItsScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdView big = new AdView(host);
        AdSmallView small = new AdSmallView(host);
        AdTextView text = new AdTextView(host);
        LinearLayout layout = new LinearLayout(host);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(big);
        layout.addView(small);
        layout.addView(text);
        host.setContentView(layout);
        // Banner items load off the main thread, so waitFor idles the looper until all three views
        // expose their gallery.
        waitFor(() -> AdView.galleryOf(big) != null && AdSmallView.galleryOf(small) != null
                && AdTextView.galleryOf(text) != null);

        // The ids 7, 8 and 9 and the prefixes are those of each view's served jump item; Big's web
        // intent and Text's download intent are kept for the checks below.
        Intent web = tapAll(host, AdView.galleryOf(big), "Big", 7);
        tapAll(host, AdSmallView.galleryOf(small), "Small", 8);
        Intent download = tapAll(host, AdTextView.galleryOf(text), "Text", 9);
        // The selected big banner shows the image fetched from the stand-in (banner.png is 32 px wide).
        waitFor(() -> ((BitmapDrawable) ((ImageView) AdView.galleryOf(big).getSelectedView()).getDrawable())
                .getBitmap().getWidth() == 32);

        OpenWeb page = Robolectric.buildActivity(OpenWeb.class, web).setup().get();
        WebView webView = find(page.getWindow().getDecorView(), WebView.class);
        assertEquals(H + "/pages/promo.html", shadowOf(webView).getLastLoadedUrl());
        // The loading view shows until onPageFinished; the shadow's chrome and page clients are
        // called directly because Robolectric's WebView loads nothing.
        assertEquals(View.VISIBLE, OpenWeb.getLoadingView(page).getVisibility());
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Promo");
        shadowOf(webView).getWebViewClient().onPageFinished(webView, H + "/pages/promo.html");
        assertEquals(View.GONE, OpenWeb.getLoadingView(page).getVisibility());
        // The title passed to onReceivedTitle must appear as text on the page.
        assertTrue(texts(page).contains("Promo"));
        click(page, "X");
        assertTrue(page.isFinishing());

        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, download).setup().get();
        // texts joins the app name and its description in screen order.
        assertTrue(texts(dialog).contains("Text app|Text banner of an app"));
        click(dialog, "Download");
        assertTrue(dialog.isFinishing());
        ShadowDownloadManager downloads = shadowOf((DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        Cursor row = host.getContentResolver().query(DownloadProvider.CONTENT_URI,
                new String[]{"id", "url", "name", "downloading"}, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals(H + "/apk/app.apk", row.getString(1));
        assertEquals("Text app", row.getString(2));
        // 1 marks a running download; it becomes 2 once completed.
        assertEquals(1, row.getInt(3));
        DownloadManager.Request request = downloads.getRequest(row.getLong(0));
        assertEquals(H + "/apk/app.apk", shadowOf(request).getUri().toString());
        // The file goes to the Download directory under the app's display name.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/Text app"));
        row.close();

        // A second tap on the same app while its download runs starts no second download.
        click(Robolectric.buildActivity(DialogActivity.class, download).setup().get(), "Download");
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void recommendFromTheCornerButtonShowsPagesOfNineAndLaunchesOrOffersApps() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The corner button's click only starts Recommend; the activity is then built from that
        // intent.
        new RecommendCornerButton(host).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(Recommend.class.getName(), open.getComponent().getClassName());
        Recommend recommend = Robolectric.buildActivity(Recommend.class, open).setup().get();
        waitFor(() -> Recommend.getViewPager(recommend).getAdapter() != null);

        assertEquals("Recommended apps", Recommend.getTitleView(recommend).getText().toString());
        // The served list has 11 entries split into pages of nine: 9 on page one and 2 on page
        // two, so overall index 10, "App 10", sits at position 1 of page two.
        assertEquals(2, Recommend.getViewPager(recommend).getAdapter().getCount());
        GridView first = (GridView) Recommend.getPageViews(recommend).get(0);
        GridView second = (GridView) Recommend.getPageViews(recommend).get(1);
        assertEquals(9, first.getAdapter().getCount());
        assertEquals(2, second.getAdapter().getCount());
        assertEquals("App 10", ((AppEntry) second.getAdapter().getItem(1)).getName());
        assertEquals(View.GONE, Recommend.getErrorView(recommend).getVisibility());

        // Item 0 is this app, installed: it is launched. Item 1 is not: its download is offered.
        cell(first, 0).performClick();
        Intent launch = shadowOf(recommend).getNextStartedActivity();
        assertEquals("net.garrevia.main.SplashSdkActivity", launch.getComponent().getClassName());
        // Launching an installed app leaves Recommend open, while offering a download finishes it.
        assertTrue(!recommend.isFinishing());
        cell(first, 1).performClick();
        Intent offer = shadowOf(recommend).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("App 1", offer.getStringExtra("name"));
        assertEquals(H + "/apk/app.apk", offer.getStringExtra("path"));
        assertTrue(recommend.isFinishing());
    }

    @Test
    public void recommendRetriesAFailedLoadThreeTimes() throws Exception {
        // With the first two requests failing, the load succeeds on the next try, leaving a retry
        // count of 2 and no error view; with four failures the count stops at 4 and the error view
        // shows.
        AdServer.fail("/apps/getAppList.html", 2);
        Recommend recovered = Robolectric.buildActivity(Recommend.class).setup().get();
        waitFor(() -> Recommend.getViewPager(recovered).getAdapter() != null);
        assertEquals(2, Recommend.getRetryCount(recovered));
        assertEquals(View.GONE, Recommend.getErrorView(recovered).getVisibility());

        AdServer.fail("/apps/getAppList.html", 4);
        Recommend failed = Robolectric.buildActivity(Recommend.class).setup().get();
        waitFor(() -> Recommend.getRetryCount(failed) == 4);
        // Waits again and idles to show no further attempt raises the count above 4 and no adapter
        // appears.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, Recommend.getRetryCount(failed));
        assertEquals(View.VISIBLE, Recommend.getErrorView(failed).getVisibility());
        assertNull(Recommend.getViewPager(failed).getAdapter());
    }

    @Test
    public void detailShowsThePushedAppAndItsDownloadAsksFirst() throws Exception {
        // Reads the push JSON file from the stubs server directory and passes its parsed result as
        // the "item" extra, the same extra a type 1 push notification sends to this screen.
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/push/getPush.json")), "UTF-8");
        Intent intent = new Intent().putExtra("item", PushResponse.parse(json).getData().getResult());
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // startsWith because more texts may follow the title, description and Download button.
        assertTrue(texts(detail).startsWith("Try App 1|App 1 is new|Download"));
        // The pushed item yields 2 gallery entries.
        assertEquals(2, find(detail.getWindow().getDecorView(), DetailGallery.class).getAdapter().getCount());

        click(detail, "Download");
        Intent ask = shadowOf(detail).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(H + "/apk/app.apk", ask.getStringExtra("path"));
        assertTrue(detail.isFinishing());
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, ask).setup().get();
        click(dialog, "Close");
        assertTrue(dialog.isFinishing());
    }

    /** Taps the web, jump and download banners of a gallery in turn and checks the screens they start. */
    private static Intent tapAll(Activity host, AdapterView<?> gallery, String prefix, int id) {
        // Builds three adapter views from the selected position onward, expected to be web, jump
        // and download in that order; for a ScrollView item the tap goes to its first child.
        int p = gallery.getSelectedItemPosition();
        Intent[] started = new Intent[3];
        for (int i = 0; i < 3; i++) {
            View item = gallery.getAdapter().getView(p + i, null, gallery);
            (item instanceof ScrollView ? ((ScrollView) item).getChildAt(0) : item).performClick();
            started[i] = shadowOf(host).getNextStartedActivity();
        }
        assertEquals(OpenWeb.class.getName(), started[0].getComponent().getClassName());
        assertEquals(H + "/pages/promo.html", started[0].getStringExtra("path"));
        // The jump item starts an action intent carrying the item's ID and banner name instead of
        // a component.
        assertEquals("pimi.lodoo.widgetsw.fgdirect.to", started[1].getAction());
        assertEquals(String.valueOf(id), started[1].getStringExtra("ID"));
        assertEquals(prefix + " jump", started[1].getStringExtra("banner_name"));
        assertEquals(DialogActivity.class.getName(), started[2].getComponent().getClassName());
        assertEquals(prefix + " app", started[2].getStringExtra("name"));
        assertEquals(H + "/apk/app.apk", started[2].getStringExtra("path"));
        // Big returns its web intent, the others their download intent.
        return prefix.equals("Big") ? started[0] : started[2];
    }

    private static View cell(GridView grid, int i) {
        // The first child of a freshly built grid cell is the view that takes the tap.
        return ((ViewGroup) grid.getAdapter().getView(i, null, grid)).getChildAt(0);
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked after each idle, so a result posted just before the
            // deadline still counts.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts on the screen, in order, joined with '|'. */
    private static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out, null);
        return out.toString();
    }

    private static View collect(View view, StringBuilder out, String wanted) {
        // Doubles as a finder: once a text equals wanted, that view is returned without being
        // appended; texts passes null so every non-empty text is appended in depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString();
            if (text.equals(wanted)) {
                return view;
            }
            out.append(out.length() > 0 ? "|" : "").append(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = collect(((ViewGroup) view).getChildAt(i), out, wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the clickable view that holds the text. */
    private static void click(Activity activity, String text) {
        View view = collect(activity.getWindow().getDecorView(), new StringBuilder(), text);
        // The text has to be on screen, because collect returns null otherwise; a label's parents
        // are climbed until a clickable one is found.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
