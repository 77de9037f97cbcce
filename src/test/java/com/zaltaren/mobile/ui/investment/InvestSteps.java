package com.zaltaren.mobile.ui.investment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.TestSupport;

import java.io.File;
import java.net.URI;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Steps the investment tests share: a zone's product list, a finger's drag, the stand-in's pages. */
public final class InvestSteps {
    private InvestSteps() {
    }

    /** Investment tab, then a zone of the fixed-income page; returns the list with its first page in. */
    public static PruductListActivity openZone(MainActivity main, int zone) {
        main.findViewById(R.id.rb_invest).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(zone).performClick();
        PruductListActivity list = TestSupport.next(main, PruductListActivity.class);
        TestSupport.waitUntil(() -> !list.isShowing());
        return list;
    }

    public static ListView rows(Activity list) {
        return (ListView) list.findViewById(R.id.swipe_target);
    }

    /** Taps the row at position, scrolled into view. */
    public static void tapRow(AbsListView rows, int position) {
        rows.setSelection(position);
        layout(rows);
        rows.performItemClick(rows.getChildAt(position - rows.getFirstVisiblePosition()), position, position);
    }

    /** A finger on the refresh layout, once the last gesture's header or footer is back: down, moved by dy in ten steps, lifted. */
    public static void drag(PruductListActivity list, float dy) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View layout = list.findViewById(R.id.swiperefreshlayout);
        layout(layout);
        int[] at = new int[2];
        layout.getLocationInWindow(at);
        float x = at[0] + layout.getWidth() / 2f;
        float y = at[1] + layout.getHeight() * (dy > 0 ? 0.25f : 0.75f);
        long down = SystemClock.uptimeMillis();
        touch(list, down, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(list, down, MotionEvent.ACTION_MOVE, x, y + dy * i / 10);
        }
        touch(list, down, MotionEvent.ACTION_UP, x, y + dy);
    }

    private static void touch(Activity activity, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Scrolls the list to its last row (so a pull up can load more) and lays it out. */
    public static void toBottom(ListView rows) {
        rows.setSelection(rows.getCount() - 1);
        layout(rows);
    }

    public static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
    }

    /**
     * The web view's page as the stand-in serves it must greet the signed-in user; the page's agreement
     * link, followed as the page would, opens PdfActivity, which downloads the file.
     */
    public static PdfActivity followAgreement(Activity from, WebView web) {
        String url = shadowOf(web).getLastLoadedUrl();
        String page = TestSupport.fetch(url);
        if (!page.contains("您好")) {
            throw new AssertionError("not signed in by the ticket: " + page);
        }
        Matcher link = Pattern.compile("href='([^']+\\.pdf)'").matcher(page);
        if (!link.find()) {
            throw new AssertionError("no agreement link in " + page);
        }
        String pdfUrl = URI.create(url).resolve(link.group(1)).toString();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pdfUrl);
        PdfActivity pdf = TestSupport.next(from, PdfActivity.class);
        assertEquals("服务协议", ((TextView) pdf.findViewById(R.id.title_text)).getText().toString());
        File file = new File(pdf.getCacheDir(), pdfUrl.substring(pdfUrl.lastIndexOf('/') + 1));
        TestSupport.waitUntil(() -> file.length() > 0);
        return pdf;
    }
}
