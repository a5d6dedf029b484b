/*
 * Starts the app as its manifest declares and checks the application class and its start-up log
 * line. It builds the launcher from the package's launch intent, brings it to RESUMED, and prints
 * the visible text of its views and the next activity it started. Finally it checks that a
 * rotation keeps the same activity instance.
 */
package com.y.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.game.engine.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/** The app starts from its manifest; also the README's start command (prints the screen). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndShowsLauncher() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("started com.dalvolix.SdkApplication")));

        // The launch intent comes from the manifest's launcher entry, so the class-name check
        // below proves GameActivity is the declared launcher.
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zf.jmpd.mi");
        ActivityController<GameActivity> launcher = Robolectric.buildActivity(GameActivity.class, main).setup();
        assertEquals(GameActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(launcher.get()));
        System.out.println("Screen: " + screenText(launcher.get().getWindow().getDecorView()));
        // Printed rather than asserted; the next activity depends on whether consent is stored, as
        // PrivacyAgreementTest shows.
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        System.out.println("Then starts: " + (next == null ? "nothing" : next.getComponent().getClassName()));

        Configuration landscape = new Configuration(launcher.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // ActivityController recreates the activity unless its manifest says it handles the
        // change, so assertSame checks that declaration.
        assertSame("the engine's activity handles a rotation itself", launcher.get(), launcher.configurationChange(landscape).get());
    }

    /**
     * Walks the view tree depth-first and adds the text of each shown TextView in brackets.
     * isShown also checks the view's ancestors, so text inside a hidden parent is skipped.
     */
    private static String screenText(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(screenText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
