/*
 * Checks that the game's social calls do nothing when no agent is loaded. After the game activity
 * has been set up, support checks are false, the login, user-info and invite calls return without
 * effect, and the result getters give null. The file named by GAME_NATIVE_RECORD, deleted first,
 * is never written, so nothing is reported to the engine.
 */
package com.evdeto;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.game.engine.GameActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's social calls go through the manager to the agents it loaded, and their results
 * back to the engine. The agent list is named in a hidden asset (SocialAgentManager 89), so in the app
 * the launcher's set-up loads no agent: the calls find none and the engine is told nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialSdkTest {
    /**
     * The same agent type goes to every call, so every lookup asks for the same agent.
     */
    static final int TYPE = 1;

    @Test
    public void withNoAgentLoadedTheGamesCallsTellTheEngineNothing() {
        // The GAME_NATIVE_RECORD environment variable must be set; a missing variable makes new
        // File throw.
        File record = new File(System.getenv("GAME_NATIVE_RECORD"));
        record.delete();
        // Setting up the game activity runs the launcher set-up that loads the agents; here it
        // loads none.
        Robolectric.buildActivity(GameActivity.class).setup();

        assertFalse(SocialSdk.isSupportSocialAgent2(TYPE));
        SocialSdk.LoginWithType1(TYPE);
        SocialSdk.loginWithType2(TYPE, 5);
        SocialSdk.updateUserInfo2(TYPE, 0);
        SocialSdk.AskForPeople(TYPE, new String[]{"p"}, "from", "content", 3);
        // Runs any results posted to the main looper before the checks, so a late report would
        // show.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(SocialSdk.getLoginResult2(TYPE));
        assertNull(SocialSdk.getUserInfo2(TYPE));
        assertFalse(record.exists());
    }
}
