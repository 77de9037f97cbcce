package com.zaltaren.mobile.ui.loan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.TestSupport;
import com.zaltaren.mobile.http.OkhttpUtilHelper;

import java.lang.reflect.Field;

import okhttp3.OkHttpClient;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the loan tests share. */
final class LoanTests {

    private LoanTests() {
    }

    /** Waits until every request the app sent is answered and its reply handled. */
    static void settle() {
        OkHttpClient client = (OkHttpClient) field(OkhttpUtilHelper.class, null, "client");
        TestSupport.waitUntil(() -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Object field(Class<?> type, Object of, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(of);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** From the program's start: the loan tab's list page, showing its unsecured list if asked; returns the tab's view. */
    static View loanTab(MainActivity main, boolean unsecured) {
        View tab = tab(main, R.id.rb_page1, LoanFragment.class).getView();
        if (unsecured) {
            tab.findViewById(R.id.page_tab2).performClick();
        }
        settle();
        return tab;
    }

    /** Taps the loan tab and the page in the bar at the top; returns that page's fragment. */
    static <T extends Fragment> T tab(MainActivity main, int page, Class<T> type) {
        main.findViewById(R.id.rb_loan).performClick();
        main.findViewById(page).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " isn't shown");
    }

    /** Taps a view, lets the replies in, and returns the last toast. */
    static String tap(View view) {
        view.performClick();
        settle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The activity started last (by any screen), checked for its type. */
    static Intent started(Class<?> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The dialog on top. */
    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the view with this id in the dialog on top. */
    static void tapInDialog(int id) {
        dialog().findViewById(id).performClick();
        settle();
    }

    /** Binds the logged-in user to a customer manager, as the mine tab's binding does. */
    static void bindManager() {
        TestSupport.postExpectingSuccess("/app/user/bindSales", "sessionId", TestSupport.session(),
                "referrerCode", "9000000101");
    }
}
