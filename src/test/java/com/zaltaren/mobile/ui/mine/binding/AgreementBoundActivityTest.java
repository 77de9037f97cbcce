/*
 * Follows binding by community. The manager page starts the plot selector for a result, and the
 * plot selector starts AgreementBoundActivity for a result, where one list offers a property
 * company, then a city, then a plot. Each screen started for a result is built by hand from the
 * intent the shadow recorded, and its result is passed back with receiveResult, so the chain runs
 * without a real activity stack. Other tests cover the picker's pinyin search, letter headers,
 * side bar, and an offline start. Lists are read through rows and column, which build every
 * adapter row and keep the visible texts of one view.
 */
package com.zaltaren.mobile.ui.mine.binding;

import static com.zaltaren.mobile.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.TestSupport;
import com.zaltaren.mobile.ui.mine.MineSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Binding by community: SelectPlot → AgreementBound (property, city, plot) → bind → BindSuccess; the search and side bar. */
@RunWith(RobolectricTestRunner.class)
public class AgreementBoundActivityTest {

    @Test
    public void bindTheCommunityManagerPickedStepByStep() {
        TestSupport.loggedInUser();
        MainActivity main = MineSupport.mineTab();
        MineSupport.tap(main, R.id.tv_customer_manager);
        SelectCustomMangeActivity select = MineSupport.awaitNext(main, SelectCustomMangeActivity.class);
        select.findViewById(R.id.ll_choosearea).performClick();
        ShadowActivity.IntentForResult toPlot = shadowOf(select).getNextStartedActivityForResult();
        SelectPlotActivity plot = Robolectric.buildActivity(SelectPlotActivity.class, toPlot.intent).setup().get();
        // A city cannot be chosen before a company; the alert helper from
        // SelectCustomMangeActivityTest reads that refusal from the latest dialog.
        plot.findViewById(R.id.city_select_rl).performClick();
        assertEquals("请先选择物业公司,然后选择城市", SelectCustomMangeActivityTest.alert());

        plot.findViewById(R.id.company_select_rl).performClick();
        ShadowActivity.IntentForResult toPick = shadowOf(plot).getNextStartedActivityForResult();
        AgreementBoundActivity pick = Robolectric.buildActivity(AgreementBoundActivity.class, toPick.intent).setup().get();
        // pickRows waits for each level to load with its expected size. The test then taps rows
        // one after another on the same screen, moving from companies to cities to plots.
        assertEquals(List.of("上房物业", "紫竹物业"), pickRows(pick, 2));
        tapRow(pick, 0);
        assertEquals(List.of("重庆市", "杭州市", "上海市", "厦门市"), pickRows(pick, 4));
        tapRow(pick, 2);
        assertEquals(List.of("绿城玫瑰园"), pickRows(pick, 1));
        tapRow(pick, 0);
        // The plot pick only sets the picker's result, so it is relayed to the plot screen by
        // hand, which then shows the chosen plot.
        shadowOf(plot).receiveResult(toPick.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("绿城玫瑰园", text(plot, R.id.select_tv3));

        plot.findViewById(R.id.tv_affirm).performClick();
        // The dialog's pay_dialog_negative button is the one that confirms and sets result code
        // 555. That code and the result intent are relayed to the manager page, which fills in the
        // plot's number.
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_dialog_negative).performClick();
        assertEquals(555, shadowOf(plot).getResultCode());
        shadowOf(select).receiveResult(toPlot.intent, 555, shadowOf(plot).getResultIntent());
        assertEquals("5001", ((EditText) select.findViewById(R.id.et_inputnum)).getText().toString());
        select.findViewById(R.id.ll_ensurebind).performClick();
        BindSuccessActivity bound = MineSupport.awaitNext(select, BindSuccessActivity.class);
        assertEquals("(5001)", text(bound, R.id.tv_managenum));
        // The company, city and plot path on the success page loads after the page opens, so it is
        // awaited.
        TestSupport.waitUntil(() -> text(bound, R.id.tv_itemname).equals("上房物业>上海市>绿城玫瑰园"));
        bound.findViewById(R.id.ll_seemypro).performClick();
        TestSupport.next(bound, MyProductActivity.class);
    }

    @Test
    public void searchMatchesNameOrPinyinAndSectionsFollowTheHits() {
        TestSupport.loggedInUser();
        // Starting at type 1 with a company already given skips the company level and lists that
        // company's cities.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AgreementBoundActivity.class)
                .putExtra("type", 1).putExtra("agreement", "上房物业").putExtra("agreementId", "1");
        AgreementBoundActivity pick = Robolectric.buildActivity(AgreementBoundActivity.class, intent).setup().get();
        // 重庆 and 厦门 by the words' readings (chongqing, xiamen), each first row of a letter headed
        assertEquals(List.of("重庆市", "杭州市", "上海市", "厦门市"), pickRows(pick, 4));
        // Only the first row under each letter shows its header, so column yields one letter per
        // group.
        assertEquals(List.of("C", "H", "S", "X"), column(pick, R.id.contact_catalog));
        ListView list = (ListView) pick.findViewById(R.id.school_friend_member);
        EditText search = (EditText) pick.findViewById(R.id.school_friend_member_search_input);
        search.setText("xiamen");
        assertEquals(List.of("厦门市"), rows(pick));
        // The pinyin match is case-sensitive, so upper case finds nothing, while a character of
        // the name itself matches directly.
        search.setText("XIAMEN");
        assertEquals(List.of(), rows(pick));
        search.setText("州");
        assertEquals(List.of("杭州市"), rows(pick));
        // headers and side bar jumps go by the hits
        search.setText("an");
        assertEquals(List.of("杭州市", "上海市"), rows(pick));
        assertEquals(List.of("H", "S"), column(pick, R.id.contact_catalog));
        // Side bar letters jump within the filtered list. S is row 1 among the two hits, but row 2
        // once cancelling restores all four cities.
        pick.onTouchingLetterChanged("S");
        assertEquals(1, list.getSelectedItemPosition());
        pick.onTouchingLetterChanged("H");
        assertEquals(0, list.getSelectedItemPosition());
        pick.findViewById(R.id.tv_cancel).performClick();
        assertEquals(4, list.getCount());
        pick.onTouchingLetterChanged("S");
        assertEquals(2, list.getSelectedItemPosition());

        // a hit is picked by its place among the hits
        search.setText("hang");
        // With one hit, row 0 is the city that sits at row 1 in the full list, and its plots load
        // next.
        tapRow(pick, 0);
        assertEquals(List.of("桂花城"), pickRows(pick, 1));
        tapRow(pick, 0);
        // Choosing a plot sets result code 1 and puts the city and the plot id in the result
        // intent.
        assertEquals(1, shadowOf(pick).getResultCode());
        assertEquals("杭州市", shadowOf(pick).getResultIntent().getStringExtra("city"));
        assertEquals("5002", shadowOf(pick).getResultIntent().getStringExtra("plotId"));
    }

    @Test
    public void offlineTheSearchCancelsWithNoListLoaded() {
        TestSupport.loggedInUser();
        Context app = RuntimeEnvironment.getApplication();
        // With no active network the picker only toasts and never gets an adapter. The test checks
        // that cancelling a search on that empty list still hides the cancel button.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent intent = new Intent(app, AgreementBoundActivity.class).putExtra("type", 0);
        AgreementBoundActivity pick = Robolectric.buildActivity(AgreementBoundActivity.class, intent).setup().get();
        assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
        ((EditText) pick.findViewById(R.id.school_friend_member_search_input)).setText("上");
        pick.findViewById(R.id.tv_cancel).performClick();
        assertEquals(View.GONE, pick.findViewById(R.id.tv_cancel).getVisibility());
    }

    /**
     * Waits until the picker has stopped showing its loading state and holds exactly count rows,
     * so a read never sees the previous level.
     */
    private static List<String> pickRows(AgreementBoundActivity pick, int count) {
        ListView list = (ListView) pick.findViewById(R.id.school_friend_member);
        TestSupport.waitUntil(() -> !pick.isShowing() && list.getAdapter() != null && list.getCount() == count);
        return rows(pick);
    }

    private static List<String> rows(Activity pick) {
        return column(pick, R.id.contact_title);
    }

    /** The texts of one view of each row, where it shows (R.id.contact_catalog: the letter headers). */
    private static List<String> column(Activity pick, int id) {
        ListView list = (ListView) pick.findViewById(R.id.school_friend_member);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // A new row is built for each position, so no recycled view is read. Hidden views are
            // skipped, which for the header id leaves one letter per group.
            View view = list.getAdapter().getView(i, null, list).findViewById(id);
            if (view.getVisibility() == View.VISIBLE) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /**
     * Clicks a row of the picker's list through the shadow's performItemClick, by its position in
     * the list as it currently stands.
     */
    private static void tapRow(Activity pick, int position) {
        shadowOf((ListView) pick.findViewById(R.id.school_friend_member)).performItemClick(position);
    }
}
