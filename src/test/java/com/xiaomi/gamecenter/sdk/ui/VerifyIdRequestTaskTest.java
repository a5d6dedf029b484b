package com.xiaomi.gamecenter.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.game.engine.GameActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VerifyIdRequestTaskTest {

    @Test
    public void unverifiedAccountStartsTheAntiAddictionWatch() throws Exception {
        MiCommplatform.getInstance().onUserAgreed(Robolectric.buildActivity(GameActivity.class).setup().get());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiVerifyActivity.class)
                .putExtra(MiVerifyActivity.EXTRA_UID, "42").putExtra(MiVerifyActivity.EXTRA_SESSION, "s");
        MiVerifyActivity activity = Robolectric.buildActivity(MiVerifyActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && MiAntiSDK.getStartedFor() == null; i++) {
            Thread.sleep(20);
        }
        assertEquals(activity.getPackageName(), MiAntiSDK.getStartedFor());
        assertEquals("42", MiAntiSDK.getUserInfo().getUid());
        assertFalse(MiAntiSDK.getUserInfo().isVerified());
    }
}
