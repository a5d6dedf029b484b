/*
 * Drives PrivacyHelper's consent flow through GameActivity. With no stored consent, both the
 * launcher and showPrivacy start AgreementActivity. Once markAccepted has stored consent,
 * showPrivacy calls onAccept at once and starts nothing. Each test clears the shared static
 * instance, and the callback records what it is told so tests can assert both order and count.
 */
package com.welririx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.game.engine.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.ad.common.PrivacyCallback;
import app.ad.common.PrivacyHelper;

/** The launcher asks for the privacy agreement; consent is stored and told back. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyAgreementTest {
    /**
     * Callback calls in the order they arrive; an empty list means the helper has reported no
     * decision yet.
     */
    private final List<String> told = new ArrayList<>();
    private final PrivacyCallback callback = new PrivacyCallback() {
        @Override
        public void onCancel() {
            told.add("cancel");
        }

        @Override
        public void onAccept() {
            told.add("accept");
        }
    };

    @Before
    public void freshHelper() {
        // Clears the shared static helper so the previous test's instance, with its context and
        // callback, does not carry into this test.
        PrivacyHelper.instance = null;
    }

    @Test
    public void freshInstallOpensTheAgreementScreen() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The launcher's own start of the agreement is taken off the queue first, so the next read
        // sees only what showPrivacy starts.
        Intent asked = shadowOf(game).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), asked.getComponent().getClassName());

        PrivacyHelper.showPrivacy(game, 3, callback);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), intent.getComponent().getClassName());
        // The extras' single key is read without naming it; its value must be the 3 passed to
        // showPrivacy.
        assertEquals(3, intent.getExtras().get(intent.getExtras().keySet().iterator().next()));
        assertSame(callback, PrivacyHelper.getInstance(game).callback);
        assertTrue(told.isEmpty());
    }

    @Test
    public void acceptedInstallGoesOnAtOnceUntilRefused() {
        // Consent is stored through the application context before the activity exists, so
        // GameActivity's setup finds it and starts nothing.
        PrivacyHelper.getInstance(RuntimeEnvironment.getApplication()).markAccepted();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("privacy agreement accepted")));

        PrivacyHelper.showPrivacy(game, 0, callback);
        assertEquals(List.of("accept"), told);
        assertNull(shadowOf(game).getNextStartedActivity());

        // After clearAccepted, showPrivacy starts AgreementActivity again, which shows that
        // consent is read on each call.
        PrivacyHelper.getInstance(game).clearAccepted();
        PrivacyHelper.showPrivacy(game, 0, callback);
        assertEquals(AgreementActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void consentIsKeptAfterTheScreenThatFirstAskedIsGone() {
        // Builds the helper from an activity that is already destroyed and then requests garbage
        // collection. markAccepted must still store consent, so the helper cannot depend on that
        // first activity staying alive.
        PrivacyHelper.getInstance(Robolectric.buildActivity(Activity.class).setup().destroy().get());
        for (int i = 0; i < 5; i++) {
            System.gc();
        }
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        PrivacyHelper.getInstance(game).markAccepted();
        assertTrue(PrivacyHelper.getInstance(game).isAccepted());
    }
}
