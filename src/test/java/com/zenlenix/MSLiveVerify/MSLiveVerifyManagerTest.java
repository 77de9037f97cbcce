/*
 * Tests the liveness manager's setup. requestPerimission opens MSPermissionActivity, and init
 * answers through its CallBack. After a failed init, startLiveVerify throws IllegalStateException
 * and starts nothing. The second test checks that an empty permission result leaves hasPermission
 * false.
 */
package com.zenlenix.MSLiveVerify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The liveness licence stand-in refuses, so init reports onFail and no face check can start. */
@RunWith(RobolectricTestRunner.class)
public class MSLiveVerifyManagerTest {

    @Test
    public void refusedLicenceFailsInitAndKeepsTheCallerOnItsScreen() throws Exception {
        // The permissions are granted up front, so the permission screen can finish at once
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MSLiveVerifyManager manager = MSLiveVerifyManager.getInstance();

        manager.requestPerimission(caller);
        Intent permissions = shadowOf(caller).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(MSPermissionActivity.class, permissions).create().get().isFinishing());

        // A one-slot queue hands over the single callback answer from whichever thread gives it;
        // poll waits up to 10 s and returns null if none comes.
        BlockingQueue<String> answer = new ArrayBlockingQueue<>(1);
        manager.init(caller, new MSLiveVerifyManager.CallBack() {
            @Override
            public void onSuccess() {
                answer.add("success");
            }

            @Override
            public void onFail() {
                answer.add("fail");
            }
        });
        assertEquals("fail", answer.poll(10, TimeUnit.SECONDS));
        assertFalse(manager.isInitSuccess());
        try {
            // Failed init must make the start call throw, with the permissions-and-network message
            // below.
            manager.startLiveVerify(caller, 123, "myface");
            fail();
        } catch (IllegalStateException e) {
            assertEquals("认证失败，请检查是否已授予相关权限以及网络连接", e.getMessage());
        }
        // The throw happens before any activity is started.
        assertNull(shadowOf(caller).getNextStartedActivity());
    }

    @Test
    public void anInterruptedPermissionRequestGrantsNothing() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MSLiveVerifyManager manager = MSLiveVerifyManager.getInstance();
        manager.requestPerimission(caller);
        Intent permissions = shadowOf(caller).getNextStartedActivity();
        MSPermissionActivity screen = Robolectric.buildActivity(MSPermissionActivity.class, permissions).create().get();
        // the system answers an interrupted request with no results
        screen.onRequestPermissionsResult(0x55, new String[0], new int[0]);
        assertTrue(screen.isFinishing());
        // With no results there is nothing to grant, so the flag stays false and the screen still
        // finishes.
        assertFalse(manager.hasPermission);
    }
}
