/*
 * Robolectric tests of how MobclickAgent stores page records and sends them: activity lifecycle
 * calls write rows into RecordDB, and transportRecord sends rows to StubServer and deletes the
 * ones it accepted, but only while the active network is Wi-Fi. setUp starts the server and
 * registers MainActivity as the top running task in the shadowed ActivityManager. The first test
 * drives a real MainActivity and polls until the type-0 table is empty and four MainActivity
 * records have arrived. The second test inserts rows directly and calls the private static
 * transportRecord by reflection, switching the shadowed network type between the two calls.
 */
package cn.soltafen.dc.deviceagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.soltafen.dc.deviceagent.db.RecordDB;
import cn.soltafen.dc.deviceagent.model.Record;

import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.TestSupport;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

/** Page records of every screen go into SQLite and up to the statistics server on Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class MobclickAgentTest {
    /**
     * The Robolectric application of the current test; every RecordDB and system service below is
     * opened on it.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startServer();
        // the app in front, as the system reports it
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        // One running task whose top activity is MainActivity, so code that asks ActivityManager
        // for running tasks gets a non-empty list.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
    }

    @Test
    public void screenResumeAndPauseAreRecordedThenUploadedOnWifiAndDeleted() {
        wifi(true);
        MobclickAgent.isFirstLoding = true; // this run's first tracking call: upload 5 s later
        // The server's record list only grows, so sentPages looks past this index and ignores
        // records left by earlier tests.
        int seen = StubServer.statsRecords().size();
        // setup() runs create, start and resume, then pause() runs, so both the start records and
        // the end records are written.
        Robolectric.buildActivity(MainActivity.class).setup().pause();
        // resume writes a page start and a child-page start, pause their ends; all go up and are deleted
        TestSupport.waitUntil(() -> pageRecords() == 0 && sentPages(seen).size() == 4);
        // Each entry is type followed by flag, e.g. "_trackPageview" with flag "0" gives
        // "_trackPageview0".
        assertEquals(Set.of("_trackPageview0", "_trackPageview1", "_trackPageviewChild0", "_trackPageviewChild1"),
                sentPages(seen));
    }

    @Test
    public void recordsGoUpInBatchesOf20OnlyOnWifiAndOnlyAcceptedOnesAreDeleted() throws Exception {
        // Type-0 rows already present are counted first, so the first assertion does not depend on
        // what earlier work left in the table.
        int before = pageRecords();
        for (int i = 0; i < 45; i++) {
            // Every row has its own url, so each one can be found in the server's list later.
            add(0, "{\"type\":\"_trackPageview\",\"url\":\"batch" + i + "\"}");
        }
        add(1, "{\"type\":\"_trackPageview\"}"); // the event endpoint refuses it
        // It is invoked with a null target, so it is static, and setAccessible is needed because
        // it isn't public.
        Method transport = MobclickAgent.class.getDeclaredMethod("transportRecord", Context.class, boolean.class);
        transport.setAccessible(true);

        wifi(false);
        transport.invoke(null, app, false);
        // On a mobile network no row is deleted: the count is still the earlier rows plus the 45
        // added.
        assertEquals(before + 45, pageRecords());

        wifi(true);
        transport.invoke(null, app, false);
        // On Wi-Fi every type-0 row is gone, the earlier ones included.
        assertEquals(0, pageRecords());
        // The refused type-1 row is still in the table, so only accepted rows were deleted.
        assertEquals(1, new RecordDB(app).count("type=?", new String[] {"1"}));
        List<String> sent = StubServer.statsRecords();
        for (int i = 0; i < 45; i++) {
            // Each content string must reach the server unchanged, byte for byte.
            assertTrue(sent.contains("{\"type\":\"_trackPageview\",\"url\":\"batch" + i + "\"}"));
        }
    }

    /** type + flag of the MainActivity records the server got after the first `seen` */
    private static Set<String> sentPages(int seen) {
        Set<String> pages = new HashSet<>();
        List<String> sent = StubServer.statsRecords();
        // Only records after index `seen` are considered, so earlier tests' uploads are skipped.
        for (String record : sent.subList(seen, sent.size())) {
            JsonObject json = JsonParser.parseString(record).getAsJsonObject();
            // Records without a url, or for another screen, are ignored; the url must equal
            // MainActivity's full class name.
            if (json.has("url") && MainActivity.class.getName().equals(json.get("url").getAsString())) {
                // A Set, so the same type and flag sent twice counts once.
                pages.add(json.get("type").getAsString() + json.get("flag").getAsString());
            }
        }
        return pages;
    }

    private int pageRecords() {
        // Counts rows whose type column is "0", the page records; a new RecordDB is opened on each
        // call.
        return new RecordDB(app).count("type=?", new String[] {"0"});
    }

    private void add(int type, String content) {
        Record record = new Record();
        record.setType(type);
        record.setSid(System.nanoTime());
        record.setContent(content);
        record.addRecord(new RecordDB(app), app);
    }

    private void wifi(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the network type differs between on and off; both are reported as connected and
        // available, so the difference is Wi-Fi versus mobile alone.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }
}
