/*
 * Drives the anti-addiction flow against the local account server. A sign-in with a minor's ID,
 * then a pause of the enabled service, brings up the notice dialog. Closing the notice starts a
 * countdown dialog; when the countdown runs out, the ForceExitWorker job runs and an exit dialog
 * appears. An adult's sign-in brings no notice, and starting the service a second time does not
 * add a second check loop.
 */
package app.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.game.engine.GameActivity;
import com.zf.jmpd.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.exit.worker.ForceExitWorker;

/** The anti-addiction service, set up at start, gives a minor the notice, the countdown and the forced exit. */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest extends ServerTestBase {

    /**
     * Signs in on the shared client and waits for result code 0. The code starts at -2, so a login
     * that has not answered yet cannot pass. Building the game activity afterwards runs the app's
     * start, which gives the notice manager its context.
     */
    private void signIn(String idNo) throws Exception {
        SignedApiClient.getInstance().appId = APP_ID;
        SignedApiClient.getInstance().appKey = APP_KEY;
        AtomicInteger code = new AtomicInteger(-2);
        SignedApiClient.getInstance().login("13800000000", "pw", idNo, (c, msg, n) -> code.set(c));
        await(() -> code.get() == 0);
        Robolectric.buildActivity(GameActivity.class).setup();
    }

    /**
     * The notice, countdown and exit dialogs all show their text in the f7o view, so one helper
     * reads all three.
     */
    private static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.f7o)).getText().toString();
    }

    /**
     * Counts the messages waiting on the paused main looper; the adult test compares this count
     * before and after a second initialize.
     */
    private static int queued() {
        ShadowPausedMessageQueue queue = Shadow.extract(Looper.getMainLooper().getQueue());
        return queue.internalGetSize();
    }

    @Test
    public void minorGetsNoticeCountdownAndForcedExit() throws Exception {
        signIn("110101201501011234");
        // The notice manager holds the application context, not the game activity, so its dialogs
        // do not depend on that activity.
        assertSame(RuntimeEnvironment.getApplication(), NoticeDialogManager.getInstance().context);
        service.setEnabled(true);
        // Pausing the service starts the check that, for a minor, creates the notice dialog.
        service.pause();
        await(() -> NoticeDialogManager.getInstance().notice.messageDialog != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        String message = RuntimeEnvironment.getApplication().getString(R.string.minor_notice);
        assertEquals(message, text(notice));

        // The fy8 button closes the notice; one second of looper time later the countdown dialog
        // is a new dialog.
        notice.findViewById(R.id.fy8).performClick();
        assertFalse(notice.isShowing());
        idleFor(1);
        Dialog countdown = ShadowDialog.getLatestDialog();
        assertNotSame(notice, countdown);
        assertTrue(countdown.isShowing());
        // The countdown text ends with a line break and then the same notice message, so the
        // countdown part comes first.
        assertTrue(text(countdown).endsWith("\n" + message));

        // Advances the looper clock by 120 seconds so that the countdown runs out and the
        // forced-exit job is queued.
        idleFor(120);
        WorkManager work = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        // Waits until the job tagged with ForceExitWorker's class name has run and succeeded; a
        // failed future lookup fails the test.
        await(() -> {
            try {
                List<WorkInfo> infos = work.getWorkInfosByTag(ForceExitWorker.class.getName()).get();
                return !infos.isEmpty() && infos.get(0).getState() == WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The exit dialog is shown after the job, so the test waits for a dialog other than the
        // countdown.
        await(() -> ShadowDialog.getLatestDialog() != countdown);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.d_s), text(exit));
        assertTrue(exit.isShowing());
    }

    @Test
    public void adultGetsNoNotice() throws Exception {
        signIn("110101199001011234");
        // With the looper paused, a second check loop would show up as one more queued message.
        int queued = queued();
        service.initialize(RuntimeEnvironment.getApplication());
        assertEquals("a second start keeps one check loop", queued, queued());
        service.pause();
        idleFor(1);
        // The server answers on another thread, so the test idles, waits 300 ms and idles again to
        // let any answer post a notice.
        Thread.sleep(300);
        idleFor(1);
        assertSame(null, NoticeDialogManager.getInstance().notice.messageDialog);
        // The stored status is at least 18 for this ID, and no notice dialog was created.
        assertTrue(SignedApiClient.getInstance().status >= 18);
    }
}
