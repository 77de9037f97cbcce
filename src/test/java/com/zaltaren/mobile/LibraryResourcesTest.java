/*
 * Checks three library R classes against the app's resource table: every static int field of each
 * nested type except styleable is read as an id, looked up with getResourceEntryName, and its
 * entry name (dots turned into underscores) must equal the field name. The final count pins how
 * many fields were checked, so adding or dropping fields also fails the test.
 */
package com.zaltaren.mobile;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The committed library R classes hold fixed ids: each must name its resource in the app's table. */
@RunWith(RobolectricTestRunner.class)
public class LibraryResourcesTest {

    @Test
    public void everyCommittedIdNamesItsResource() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (Class<?> r : new Class<?>[] {com.zenlenix.MSLiveVerify.R.class,
                zmt.creditcloud.com.refreshlayoutlib.R.class, cn.soltafen.dc.deviceagent.R.class}) {
            for (Class<?> type : r.getDeclaredClasses()) {
                for (Field field : type.getDeclaredFields()) {
                    // Styleable holds attribute arrays and their int indexes, not resource ids, so
                    // the whole type is skipped.
                    if (field.getType() != int.class || !Modifier.isStatic(field.getModifiers())
                            || type.getSimpleName().equals("styleable")) {
                        continue;
                    }
                    int id = field.getInt(null);
                    // A resource named "a.b" appears in R as field "a_b", so dots are mapped
                    // before the names are compared.
                    String name = resources.getResourceEntryName(id).replace('.', '_');
                    // The failure message names the R class and type, e.g. "….R.string".
                    assertEquals(r.getName() + "." + type.getSimpleName(), field.getName(), name);
                    checked++;
                }
            }
        }
        // Any change to the fields these R classes hold changes this total.
        assertEquals(268, checked);
    }
}
