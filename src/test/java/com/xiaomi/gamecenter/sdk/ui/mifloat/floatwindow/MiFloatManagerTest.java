/*
 * Exercises MiFloatManager's floating ball inside one Robolectric activity whose window is
 * 320x470. It covers showing the ball, dragging it with synthetic touches, snapping it to an edge,
 * half-hiding it after idle time, the menu a tap opens, and the drop zone that hides it. Time
 * moves only when a test calls idle or idleFor on the main looper, so delayed work such as the
 * idle hide runs then and not before. The manager comes from getInstance and the ball from the
 * static mFloatView, which is read only after showFloat's queued work has run.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPositionUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;
import com.zf.jmpd.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

/**
 * The floating ball on a 320x470 window (ball 48, drop zone 96x96 at the bottom centre):
 * shown by the entry the channel calls after login, dragged, settled and hidden at the nearer
 * edge, its menu, the drop zone and the menu's hide.
 */
@RunWith(RobolectricTestRunner.class)
public class MiFloatManagerTest {
    private Activity activity;
    private MiFloatManager manager;
    private MiFloatView ball;

    @Before
    public void showBall() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = MiFloatManager.getInstance();
        manager.showFloat(activity);
        // Runs what showFloat left queued on the main looper before the ball field is read.
        idle();
        ball = MiFloatManager.mFloatView;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void touch(int action, float x, float y) {
        // Down time and event time are equal, so each event is a zero-length gesture. The event is
        // recycled after dispatch because obtain takes it from a shared pool.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        ball.dispatchTouchEvent(event);
        event.recycle();
    }

    private void tap() {
        // Down and up at the same point with no move between them, so the ball takes it as a
        // click, not a drag.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
    }

    /** Drags the ball by (dx, dy); checks that the drop zone shows while it moves. */
    private void drag(int dx, int dy) {
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy);
        // While the move is in progress, the drop-zone root must be attached to the decor view;
        // callers check that it is detached after the up.
        assertSame(activity.getWindow().getDecorView(), manager.mFloatRootView.getParent());
        touch(MotionEvent.ACTION_UP, 100 + dx, 100 + dy);
    }

    @Test
    public void ballIsDraggedSettlesAtNearerEdgeAndHidesThereWhenIdle() {
        assertSame(activity.getWindow().getDecorView(), ball.getParent());
        assertTrue(manager.isFloatShowing());
        assertEquals(0, ball.getFloatX());
        // The ball starts at the left edge, a third of the way down: 470 / 3 = 156.
        assertEquals(470 / 3, ball.getFloatY());

        drag(200, 40);
        idle();
        // Dragged 200 right from x 0, the ball lies past the middle of 320, so it settles at the
        // right edge, 320 - 48 = 272; y keeps the drag, 156 + 40 = 196.
        assertEquals(320 - 48, ball.getFloatX());
        assertEquals(470 / 3 + 40, ball.getFloatY());
        assertNull(manager.mFloatRootView.getParent());
        // The settled position is stored, so FloatPositionUtils reads back the same 272, 196.
        MiFloatPosition saved = FloatPositionUtils.getPosition(activity);
        assertEquals(320 - 48, saved.getX());
        assertEquals(470 / 3 + 40, saved.getY());

        // After 4 s idle the ball slides half out, by 24 of its 48 width: x = 296.
        idleFor(4);
        assertEquals(MiFloatView.STATUS.RIGHT_HIDE, ball.status);
        assertEquals(320 - 24, ball.getFloatX());

        // A tap on the half-hidden ball brings it back to NORMAL at 272 within a second.
        tap();
        idleFor(1);
        assertEquals(MiFloatView.STATUS.NORMAL, ball.status);
        assertEquals(320 - 48, ball.getFloatX());

        // Dragging 200 left from 272 ends at 72, nearer the left edge, so the ball settles at 0
        // and later hides to -24.
        drag(-200, 0);
        idleFor(4);
        assertEquals(MiFloatView.STATUS.LEFT_HIDE, ball.status);
        assertEquals(-24, ball.getFloatX());
    }

    /** Measured before a manager has built its ball (no content view yet): the screen's width. */
    @Test
    public void sizeIsMeasuredBeforeTheBallIsBuilt() {
        // Made with new rather than getInstance, so this manager has no ball yet.
        MiFloatManager notBuilt = new MiFloatManager();
        new FloatConfigHandler(notBuilt, activity).adjustSize(0);
        assertEquals(320, notBuilt.screenBounds.width);
    }

    @Test
    public void clickOpensMenuNextToBallAndMaskClosesIt() {
        tap();
        idle();
        assertTrue(manager.isMenuShowing());
        assertSame(activity.getWindow().getDecorView(), manager.mFloatContainer.getParent());
        assertTrue(ball.isSelected());
        // The menu's left margin equals the ball's width, 48, which places it just right of the
        // ball at x 0.
        assertEquals(48, ((android.widget.FrameLayout.LayoutParams) manager.mFloatContainer.getLayoutParams()).leftMargin);
        // While the menu is open, the ball stays NORMAL even after 4 s.
        idleFor(4);
        assertEquals(MiFloatView.STATUS.NORMAL, ball.status);

        ((View) MiFloatManager.getMenuMask(manager)).performClick();
        assertFalse(manager.isMenuShowing());
        assertNull(manager.mFloatContainer.getParent());
        assertFalse(ball.isSelected());
        idleFor(4);
        // Once the menu closes, the idle hide resumes and the ball, at x 0, hides to the left.
        assertEquals(MiFloatView.STATUS.LEFT_HIDE, ball.status);
    }

    /** Onto the drop zone: the ball's centre at (160, 460 - 48 / 2). */
    private void dragOntoDropZone() {
        // With the ball at (0, 156), dx 136 puts its centre x at 160. dy = 470 - 48 - 156 - 10 =
        // 256 puts its top at 412 and its centre at 436.
        drag(160 - 24, 470 - 48 - 470 / 3 - 10);
    }

    /** The hide dialog that follows (InitMenuRunnable) stops on its hidden layout name: not run here. */
    @Test
    public void dropOnZoneHoldsBallForHideDialog() {
        dragOntoDropZone();
        assertEquals(MiFloatView.STATUS.NOTHING_CAN_DO, ball.status);
        assertFalse(ball.isEnabled());
        assertTrue(manager.isFloatShowing());
    }

    @Test
    public void dropOnZoneHidesBallAtOnceWhenNotToAsk() {
        // Marks the hide as already confirmed, so a drop on the zone hides the ball with no
        // dialog.
        FloatPositionUtils.setHideConfirmed(activity);
        dragOntoDropZone();
        idle();
        assertFalse(manager.isFloatShowing());
        assertNull(ball.getParent());
        assertNull(manager.mFloatRootView.getParent());
    }

    @Test
    public void menuHideTurnsShakeOffAndHidesBallWhichAShakeShows() {
        tap();
        idle();
        ((android.view.ViewGroup) manager.mFloatContainer).getChildAt(0).performClick();
        assertFalse(manager.isMenuShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Choosing shake-off hides the ball; the steps below show a strong enough shake brings it
        // back.
        dialog.findViewById(R.id.mifloat_shake_off).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(manager.isFloatShowing());
        assertNull(ball.getParent());

        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // A reading of (g, 0, g) does not show the ball, but (3g, 0, g) does, on the same
        // activity.
        float g = SensorManager.GRAVITY_EARTH;
        manager.mFloatSensorListener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{g, 0, g}).build());
        idle();
        assertFalse(manager.isFloatShowing());
        manager.mFloatSensorListener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{3 * g, 0, g}).build());
        idle();
        assertTrue(manager.isFloatShowing());
        assertSame(activity.getWindow().getDecorView(), ball.getParent());
    }
}
