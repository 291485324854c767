/*
 * Exercises CPVDUserData against a launcher provider registered under CPVDConstants.AUTHORITY,
 * calling clearCache before each test and before each read that must reach the provider. The first
 * test saves two users and reads the second back, first through the shared cache and then, with
 * the cache rows deleted, from the user table, field by field. The second test registers the
 * broadcast receiver. It checks that a session-reset broadcast makes the app read the renewed
 * session, and that a resource-update broadcast reaches the callback and marks its data code for a
 * reload.
 */
package com.zalnerex.provider.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.zalnerex.provider.constants.CPVDConstants;
import com.zalnerex.provider.core.CPVDManager;
import com.zalnerex.provider.core.CPVDReceiver;
import com.zalnerex.provider.core.dto.CPVDUser;
import com.zalnerex.provider.utils.CPVDUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubs.launcher.SharedDataProvider;

/** The signed-in user and the launcher's broadcasts, through the stand-in launcher provider. */
@RunWith(RobolectricTestRunner.class)
public class CPVDUserDataTest {
    private Context context;

    @Before
    public void setUp() {
        // The provider is registered before clearCache so that every later call resolves to it.
        Robolectric.setupContentProvider(SharedDataProvider.class, CPVDConstants.AUTHORITY);
        context = RuntimeEnvironment.getApplication();
        CPVDUserData.clearCache();
    }

    @Test
    public void savedUserIsReadBackFromTheSharedCacheAndWithoutItFromTheUserTable() {
        // Two saves in a row; the reads below must return the second user, so a later save
        // replaces the earlier one.
        CPVDUserData.saveUser(context, user(1001, "first"));
        CPVDUser second = user(4201, "tok-4201");
        // The password contains an apostrophe, and the last assertion checks it comes back
        // unchanged from the user table.
        second.setPassword("it's");
        CPVDUserData.saveUser(context, second);

        // Clearing here makes getSession and getUser go to the provider instead of anything kept
        // from the saves.
        CPVDUserData.clearCache();
        assertEquals("tok-4201", CPVDUserData.getSession(context));
        assertEquals(4201, CPVDUserData.getUser(context).getUserId());

        // Deleting every row under URI_CACHE leaves only the user table. The read below must fall
        // back to it and rebuild every field.
        context.getContentResolver().delete(CPVDConstants.URI_CACHE, null, null);
        CPVDUserData.clearCache();
        CPVDUser read = CPVDUserData.getUser(context);
        assertEquals(4201, read.getUserId());
        assertEquals("王老师", read.getUsername());
        assertEquals(2, read.getUserType());
        assertEquals(17, read.getSchoolId());
        assertEquals("第一中学", read.getSchoolName());
        assertEquals(3, read.getGroupId());
        assertEquals("tok-4201", read.getAccessToken());
        assertEquals("box.local", read.getHost());
        assertEquals("wang", read.getAccountName());
        assertEquals("it's", read.getPassword());
    }

    @Test
    public void launcherBroadcastsReachTheAppAsXhApplicationRegistersIt() {
        final List<String> heard = new ArrayList<>();
        // The code passed here is the suffix of the resource-update action sent below, so that
        // broadcast matches this registration.
        CPVDManager.registerCPVD(context, "CA104003", new CPVDReceiver.BroadcastCallback() {
            @Override
            public void onSessionReset(Context cpvdContext) {
                heard.add("reset");
            }

            @Override
            public void onResourceUpdate(String msg) {
                heard.add(msg);
            }
        });
        CPVDUserData.saveUser(context, user(4201, "old"));
        // the launcher renews the session in its shared data
        CPVDCacheData.saveCache(context, "user", CPVDUtil.objToJson(user(4201, "new")));
        // Before any broadcast the app still answers with the session it saved, not the renewed
        // one in the shared data.
        assertEquals("old", CPVDUserData.getSession(context));

        // sendBroadcast only queues delivery, and idling the main looper then delivers both, the
        // reset first.
        context.sendBroadcast(new Intent("com.zalnerex.cpvd.session.reset.success"));
        context.sendBroadcast(new Intent("com.zalnerex.cpvd.resource_update_CA104003")
                .putExtra("dataCode", "course"));
        ShadowLooper.idleMainLooper();

        assertEquals("new", CPVDUserData.getSession(context));
        // The callbacks fire in sending order, and the update's dataCode extra is what
        // onResourceUpdate receives.
        assertEquals("[reset, course]", heard.toString());
        // The update also marks the course data as needing its API reloaded.
        assertTrue(CPVDResourceData.isApiNeedUpdate(context, "course"));
    }

    /**
     * Every field gets a known value so the read from the user table can be checked field by
     * field. Only the id and the token vary, and the password is pw unless it is changed
     * afterwards.
     */
    private static CPVDUser user(long userId, String token) {
        CPVDUser user = new CPVDUser();
        user.setUserId(userId);
        user.setUsername("王老师");
        user.setUserType(2);
        user.setSchoolId(17);
        user.setSchoolName("第一中学");
        user.setGroupId(3);
        user.setAccessToken(token);
        user.setHost("box.local");
        user.setAccountName("wang");
        user.setPassword("pw");
        return user;
    }
}
