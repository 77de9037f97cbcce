package com.zaltaren.mobile.ui.community;

import static com.zaltaren.mobile.TestSupport.post;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.zaltaren.mobile.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the property-fee and repairs tests share: list rows, dialogs and a family credit. */
public final class CommunitySteps {

    private CommunitySteps() {
    }

    /** The list once the server's rows are in, laid out as the screen shows it. */
    public static RecyclerView rows(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        laidOut(list);
        return list;
    }

    /** Lays a list out at once, tall enough for every row, rather than on the next frame. */
    public static void laidOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    /** Taps a button of the dialog the screen opened last. */
    public static void tapDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** The activity of this type among those started since the last TestSupport.clearStarted(), set up as Android would. */
    public static <T extends Activity> T started(Class<T> type) {
        Intent found = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                found = next;
            }
        }
        if (found == null) {
            throw new AssertionError(type.getSimpleName() + " did not start");
        }
        return Robolectric.buildActivity(type, found).setup().get();
    }

    /**
     * Gives the logged-in user an owner's family credit through the stand-in's endpoints (the app's
     * own way takes ID photos and a face check), on the first house no other owner holds, and waits
     * out the stand-in's review: approved when the name is the house owner's, else rejected.
     */
    public static void familyCredit(boolean approved) {
        String session = TestSupport.session();
        for (JsonObject room : CreditSteps.rooms()) {
            String reply = post("/familycredit/ownerApplyCredit", "sessionId", session,
                    "customerName", approved ? room.get("ownerName").getAsString() : "测试",
                    "paperNum", room.get("paperNum").getAsString(), "paperType", room.get("paperType").getAsString(),
                    "ownerNo", room.get("ownerNo").getAsString(), "fileType", "01", "pic1", "cGhvdG8=");
            if (reply.contains("\"code\":20005")) {
                CreditSteps.reviewed(session, approved ? "02" : "03");
                return;
            }
        }
        throw new AssertionError("every house has a family credit");
    }

    /** Binds the logged-in user's property account to a house through the stand-in, as FamilyFragment does. */
    public static void bindAccount(String ownerNo) {
        String session = TestSupport.session();
        if (!post("/owner/towStep", "sessionId", session, "flag", "3", "ownerNo", ownerNo).contains("\"code\":10000")) {
            throw new AssertionError("no house " + ownerNo);
        }
    }
}
