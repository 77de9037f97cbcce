package com.zaltaren.mobile.ui.community;

import static com.zaltaren.mobile.TestSupport.post;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.TestSupport;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;

/** What the community tests share: family-credit states made over the stand-in's endpoints, log-ins, taps. */
public final class CreditSteps {
    private static long lastGuardedTap;

    public static JsonObject json(String reply) {
        return JsonParser.parseString(reply).getAsJsonObject();
    }

    public static List<JsonObject> rooms() {
        List<JsonObject> rooms = new ArrayList<>();
        try (FileReader in = new FileReader(System.getProperty("stubserver.data", "stubs/server/data.json"))) {
            JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("rooms").forEach(e -> rooms.add(e.getAsJsonObject()));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return rooms;
    }

    /** Applies on the first free house (the last first when approved): the stand-in approves the owner's own name. */
    public static String apply(String session, boolean approved) {
        List<JsonObject> rooms = rooms();
        if (approved) {
            Collections.reverse(rooms);
        }
        for (JsonObject room : rooms) {
            String reply = post("/familycredit/ownerApplyCredit", "sessionId", session,
                    "customerName", approved ? room.get("ownerName").getAsString() : "测试", "paperNum",
                    room.get("paperNum").getAsString(), "paperType", room.get("paperType").getAsString(),
                    "ownerNo", room.get("ownerNo").getAsString(), "fileType", "01", "pic1", "cGhvdG8=");
            if (reply.contains("\"code\":20005")) {
                return room.get("ownerNo").getAsString();
            }
        }
        throw new AssertionError("every house has a family credit");
    }

    /** Waits out the stand-in's review. */
    public static void reviewed(String session, String status) {
        TestSupport.waitUntil(() -> post("/familycredit/isFamilyCredit", "sessionId", session)
                .contains("\"verifyStatus\":\"" + status + "\""));
    }

    /** An owner with approved family credit (50000.00), as {phone, ownerNo}: one per run. */
    public static String[] owner() {
        String kept = System.getProperty("communityA.owner");
        if (kept == null) {
            String phone = TestSupport.newUser();
            String session = TestSupport.session(phone);
            kept = phone + "," + apply(session, true);
            reviewed(session, "02");
            System.setProperty("communityA.owner", kept);
        }
        return kept.split(",");
    }

    /** A new user whom the owner offered 3000.00 as 王小明, 配偶 (status 05), or who accepted it (06). */
    public static String member(boolean accepted) {
        String phone = TestSupport.newUser();
        post("/creditinfo/addCreditMember", "sessionId", TestSupport.session(owner()[0]), "customerName", "王小明",
                "creditRole", "2", "customerPhone", phone, "totalAmount", "3000");
        if (accepted) {
            String session = TestSupport.session(phone);
            String offers = post("/familycredit/nonOwnerCreditList", "sessionId", session);
            post("/familycredit/nonOwnerCreditConfirm", "sessionId", session, "operateFlag", "10", "ownerId",
                    json(offers).getAsJsonArray("result").get(0).getAsJsonObject().get("ownerId").getAsString());
        }
        return phone;
    }

    /** Logs out (preferences cleared, as a lost session does) and in through LoginActivity. */
    public static String logIn(String phone) {
        SharedPreferenceUtils.removePreference(RuntimeEnvironment.getApplication());
        TestSupport.logIn(phone, 21);
        TestSupport.clearStarted(); // the gesture lock set-up that login offers
        return phone;
    }

    /** MainActivity on the community tab, page 1 (life) or 2 (news). */
    public static MainActivity communityTab(int page) {
        MainActivity main = TestSupport.start();
        main.findViewById(R.id.rb_community).performClick();
        main.findViewById(page == 1 ? R.id.rb_page1 : R.id.rb_page2).performClick();
        TestSupport.waitUntil(() -> true);
        return main;
    }

    /** MainActivity.index keeps the last tab: the next test starts on the home tab again. */
    public static TestRule homeTabAfterwards() {
        return new ExternalResource() {
            @Override
            protected void after() {
                MainActivity.index = MainActivity.TAB_HOME;
            }
        };
    }

    public static void tap(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    /** A tap that ClickUtil's guard lets through: a second after the last. */
    public static void guardedTap(View view) {
        waitForTheGuard();
        view.performClick();
        lastGuardedTap = System.currentTimeMillis();
    }

    public static void waitForTheGuard() {
        try {
            Thread.sleep(Math.max(0, lastGuardedTap + 1100 - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The simple class name of the next activity started, once the server reply has come. */
    public static String startedName() {
        String name = TestSupport.started().getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
