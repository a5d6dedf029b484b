/*
 * Keeps one process-wide instance whose fields track the current activity, its decor view, the
 * ball, the menu panel, the mask, the drop zone and the hide dialog. Most work is posted to a
 * main-looper Handler, so tasks and timed messages run in order on the UI thread. showFloat posts
 * FloatInitTask for a new activity, and start posts ShowFloatTask at the saved position.
 * handleMessage drives the timed states by code, with resetIdleTimer arming 1003. A drag starts in
 * prepareFloatDrag and ends in onDropAllowed or onDropBlocked, which lead to settleFloat or
 * dismissFloat.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatContextUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPositionUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatScreenUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewHelper;
import com.zf.jmpd.mi.R;

/**
 * The floating assistant ball's manager: it shows the ball on the game's activity (the
 * channel calls {@link #showFloat(Activity)} after login), and runs its life on the main
 * thread through the tasks of this package: drag, the drop zone that hides it, the half-hide
 * at the nearer edge when idle, the menu, the hide dialogs, and shake to show it again.
 */
public class MiFloatManager {
    public static final String TAG = "MiFloatManager";
    /** Idle time before the ball hides half behind the nearer edge. */
    static final long IDLE_MS = 3000;
    /** A shake that shows the hidden ball again, in g. */
    private static final double SHAKE_G = 2.5;

    /**
     * Created when the class loads; getInstance always returns this object, so every activity
     * shares the fields below.
     */
    private static final MiFloatManager instance = new MiFloatManager();

    /**
     * Static and replaced by each init after the previous ball is removed from its parent.
     * handleMessage and refreshFloatView do nothing while it is null.
     */
    public static MiFloatView mFloatView;

    /**
     * The activity the ball is on. init casts it to Activity, so it must be one.
     */
    public Context mContext;
    /**
     * Posted Runnables run directly on the main thread, while plain messages go to handleMessage.
     * Either way, calls from any thread are handled in the order sent.
     */
    public final Handler mUiHandler = new Handler(Looper.getMainLooper(), this::handleMessage);
    /** The menu: its panel, next to the ball. */
    public FloatContainer mFloatContainer;
    /** The drop zone shown while the ball is dragged. */
    public View mFloatRootView;
    /**
     * Set to the ball when a drag begins.
     */
    public View mActiveView;
    /**
     * Set to true by prepareFloatDrag.
     */
    public boolean mIsFloatDragged;
    /**
     * Refreshed from FloatScreenUtils each time updateScreenInfo runs.
     */
    public boolean mIsLand;
    /** The activity's content, whose width the ball may use. */
    public View mMenuContentView;
    public SensorManager mSensorManager;
    /**
     * Calls start when a reading exceeds SHAKE_G while the ball is not showing.
     */
    public final SensorEventListener mFloatSensorListener = new ShakeListener();
    /**
     * The width and height that refreshFloatView clamps the ball into.
     */
    public final ScreenBounds screenBounds = new ScreenBounds();

    /**
     * The activity window's decor view; prepareFloatDrag adds the drop zone to it.
     */
    private ViewGroup container;
    /**
     * Dims the screen behind the menu; clicking it closes the menu.
     */
    private View menuMask;
    /**
     * The hide dialog's view. It is set through setDialogView, removed by the dialog's click
     * listeners through getDialogView, and reset to null by init.
     */
    private View dialogView;
    /**
     * Holds the menu panel's view state, saved by relayoutMenu for FloatContainer.restore.
     */
    private final SparseArray<Parcelable> floatState = new SparseArray<>();
    /**
     * Written through setShowing and cleared by init. showFloat uses it with mContext to choose
     * between bringing the ball forward and a full init.
     */
    private boolean showing;
    /**
     * While true, the idle hide is not armed and message 1008 rebuilds the menu.
     */
    private boolean menuShowing;
    /**
     * Built in init; settleFloat and message 1011 call it directly, not only the ball.
     */
    private FloatEventListener eventHandler;
    /**
     * Built in init before updateScreenInfo runs, which calls it.
     */
    private FloatConfigObserver configObserver;

    /** Told when the player chose in a hide dialog: the ball goes. */
    public interface FloatDismissCallback {
        void onDismiss();
    }

    /** The menu's panel; it keeps its views' state when it is laid out anew. */
    public static class FloatContainer extends FrameLayout {
        public FloatContainer(Context context) {
            super(context);
        }

        /**
         * Pass the SparseArray that saveHierarchyState filled; each view gets back the state saved
         * under its id.
         */
        public void restore(SparseArray<Parcelable> state) {
            restoreHierarchyState(state);
        }
    }

    public static MiFloatManager getInstance() {
        return instance;
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * These static accessors expose private state to the package's task and listener classes,
     * which are given the manager.
     */
    public static ViewGroup getContainer(MiFloatManager manager) {
        return manager.container;
    }

    public static Context getContext(MiFloatManager manager) {
        return manager.mContext;
    }

    public static Handler getHandler(MiFloatManager manager) {
        return manager.mUiHandler;
    }

    public static FloatContainer getFloatContainer(MiFloatManager manager) {
        return manager.mFloatContainer;
    }

    public static SparseArray<Parcelable> getFloatState(MiFloatManager manager) {
        return manager.floatState;
    }

    public static View getMenuMask(MiFloatManager manager) {
        return manager.menuMask;
    }

    public static View getDialogView(MiFloatManager manager) {
        return manager.dialogView;
    }

    public static void setDialogView(MiFloatManager manager, View dialogView) {
        manager.dialogView = dialogView;
    }

    public static void setShowing(MiFloatManager manager, boolean showing) {
        manager.showing = showing;
    }

    public static void setMenuShowing(MiFloatManager manager, boolean menuShowing) {
        manager.menuShowing = menuShowing;
    }

    /** The ball is on screen: its idle time starts. */
    public static void onFloatViewShown(MiFloatManager manager) {
        manager.resetIdleTimer();
    }

    /** The channel shows the ball on the game's activity after login; shown again, it comes to the front. */
    public void showFloat(Activity activity) {
        // The same activity with the ball already up only needs AttachFloatTask. The comparison is
        // by identity, so a recreated activity gets a full init.
        if (showing && mContext == activity) {
            mUiHandler.post(new AttachFloatTask(this));
            return;
        }
        // Set now, before the posted FloatInitTask runs.
        mContext = activity;
        mUiHandler.post(new FloatInitTask(this));
    }

    /** Builds the ball, its menu and drop zone for the activity it is shown on. */
    public void init(Context context) {
        // The old ball and menu go first, so only one ball stays attached across activities.
        // hideMenu still sees the old ball here and restarts the idle timer.
        FloatViewHelper.removeFromParent(mFloatView);
        hideMenu();
        mContext = context;
        // Throws ClassCastException if the context is not an Activity.
        Activity activity = (Activity) context;
        container = (ViewGroup) activity.getWindow().getDecorView();
        mMenuContentView = activity.findViewById(android.R.id.content);
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // The ball counts as hidden until a showing task sets this again; a stale dialog view is
        // dropped.
        showing = false;
        dialogView = null;

        mFloatView = new MiFloatView(context);
        eventHandler = new FloatEventHandler(this);
        mFloatView.setFloatListener(eventHandler);
        // Must exist before updateScreenInfo below and before any keyboard change, both of which
        // call it.
        configObserver = new FloatConfigHandler(this, context);
        mFloatView.setConfigObserver(configObserver);
        // A shown keyboard moves the ball by the keyboard height, and a hidden one resizes its
        // area, both through the config observer.
        mFloatView.setKeyboardCallback(new AndroidBug54971Workaround.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                configObserver.adjustPosition(keyboardHeight);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                configObserver.adjustSize(keyboardHeight);
            }
        });
        AndroidBug54971Workaround.assistActivity(activity, new KeyboardListener(mFloatView));
        // Measures the screen with a distance of 0 to the bottom, as with no keyboard.
        updateScreenInfo(context);

        // The menu panel gets one button, which closes the menu and opens the shake dialog.
        mFloatContainer = new FloatContainer(context);
        mFloatContainer.setBackgroundResource(R.color.mifloat_menu);
        Button hide = new Button(context);
        hide.setText(R.string.mifloat_hide);
        hide.setOnClickListener(v -> showShakeDialog());
        mFloatContainer.addView(hide);
        menuMask = new View(context);
        menuMask.setBackgroundResource(R.color.mifloat_mask);
        // Clicking the mask closes the menu, which also restarts the idle timer.
        menuMask.setOnClickListener(v -> hideMenu());
        // The drop zone is only built here; prepareFloatDrag sizes and attaches it for each drag.
        mFloatRootView = new View(context);
        mFloatRootView.setBackgroundResource(R.color.mifloat_drop_zone);
    }

    /** Shows the ball at its saved place. */
    public void start() {
        // Nothing is posted when FloatContextUtils.isContextValid rejects the context.
        if (FloatContextUtils.isContextValid(mContext)) {
            // The saved position is read now on the calling thread; the task that uses it runs
            // later on the main thread.
            mUiHandler.post(new ShowFloatTask(this, FloatPositionUtils.getPosition(mContext)));
        }
    }

    private boolean handleMessage(Message msg) {
        // Before the first init, every code, known or not, is consumed and ignored.
        if (mFloatView == null) {
            return true;
        }
        switch (msg.what) {
            case 1000: // the menu shows: the ball stays out
                mUiHandler.removeMessages(1003);
                break;
            case 1002: // back to a plain ball
                mFloatView.reset();
                break;
            case 1003: // idle: hide behind the nearer edge
                // Sends the side-specific code instead of hiding directly; any ball not on the
                // right side goes left.
                mUiHandler.sendEmptyMessage(mFloatView.isOnRightSide() ? 1010 : 1009);
                break;
            case 1008: // the menu was laid out anew: put it next to the ball again
                // Rebuilds only while the menu is open: hideMenu and then showMenu post a fresh
                // ShowFloatRunnable to place it.
                if (menuShowing) {
                    hideMenu();
                    showMenu();
                }
                break;
            case 1009:
                mFloatView.hideToLeftEdge();
                break;
            case 1010:
                mFloatView.hideToRightEdge();
                break;
            case 1011: // back from the edge, and idle again
                eventHandler.onReveal();
                eventHandler.onRelease();
                break;
            default:
                // Returning false passes unknown codes on to the Handler's own handleMessage.
                return false;
        }
        return true;
    }

    /** The screen the ball moves on, as the config observer measures it. */
    public void updateScreenInfo(Context context) {
        // A distance of 0 means no keyboard; the position is adjusted before the size.
        configObserver.adjustPosition(0);
        configObserver.adjustSize(0);
        mIsLand = FloatScreenUtils.isLandscape();
    }

    /** Keeps the ball inside the screen, above the drop zone and menu. */
    public void refreshFloatView() {
        if (mFloatView == null) {
            return;
        }
        // Example: a screen 1080 wide and a ball 150 wide give maxX 930, so x 1000 becomes 930 and
        // x -20 becomes 0. A ball wider than the screen makes maxX negative, so x becomes 0.
        int maxX = screenBounds.width - mFloatView.getFloatWidth();
        int maxY = screenBounds.height - mFloatView.getFloatHeight();
        mFloatView.setPosition(Math.max(0, Math.min(mFloatView.getFloatX(), maxX)),
                Math.max(0, Math.min(mFloatView.getFloatY(), maxY)));
        // bringToFront reorders the ball last among its parent's children, so it draws over the
        // others there.
        mFloatView.bringToFront();
    }

    public boolean isFloatShowing() {
        return showing;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        // Posted, so the menu is placed after the tasks already in the queue.
        mUiHandler.post(new ShowFloatRunnable(this, mFloatView, mFloatContainer));
    }

    public void hideMenu() {
        FloatViewHelper.removeFromParent(menuMask);
        FloatViewHelper.removeFromParent(mFloatContainer);
        // Cleared before resetIdleTimer, which arms the idle hide only while the menu is not
        // showing.
        menuShowing = false;
        if (mFloatView != null) {
            mFloatView.updateState();
            resetIdleTimer();
        }
    }

    public void relayoutMenu() {
        // The panel's state is saved now, before the posted ReAddViewRunnable runs.
        mFloatContainer.saveHierarchyState(floatState);
        mUiHandler.post(new ReAddViewRunnable(this));
    }

    /** A drag begins: the drop zone shows at the bottom of the window. */
    public void prepareFloatDrag() {
        mIsFloatDragged = true;
        mActiveView = mFloatView;
        // Removed first so that a repeated drag never adds the same view twice; ViewGroup.addView
        // rejects a child that already has a parent.
        FloatViewHelper.removeFromParent(mFloatRootView);
        Rect zone = FloatPositionUtils.getDropZone(mContext);
        // The zone rectangle becomes a size plus margins. For example, Rect(0, 1700, 1080, 1920)
        // gives a 1080×220 view placed 1700 px from the top.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(zone.width(), zone.height());
        params.leftMargin = zone.left;
        params.topMargin = zone.top;
        container.addView(mFloatRootView, params);
    }

    /** Starts the idle time anew; the ball hides at its end unless the menu shows. */
    public void resetIdleTimer() {
        // Removing first keeps at most one idle message pending, so each call restarts the full
        // IDLE_MS.
        mUiHandler.removeMessages(1003);
        if (!menuShowing) {
            mUiHandler.sendEmptyMessageDelayed(1003, IDLE_MS);
        }
    }

    /** The ball was dropped on the drop zone: hide it, asking first unless told not to. */
    public void onDropBlocked() {
        // ConfirmClickListener stores this flag when "don't ask again" is ticked.
        if (FloatPositionUtils.isHideConfirmed(mContext)) {
            dismissFloat();
        } else {
            // Otherwise InitMenuRunnable builds the hide dialog, whose cancel and confirm
            // listeners hold it.
            mUiHandler.post(new InitMenuRunnable(this));
        }
    }

    public void onDropAllowed() {
        // An allowed drop settles the ball with held false.
        settleFloat(false);
    }

    /** The ball settles at the nearer edge, its place is kept and the drop zone goes. */
    public void settleFloat(boolean held) {
        // held is passed through unchanged; CancelClickListener passes true.
        mFloatView.settleAtEdge(held);
        // The settled coordinates go to the event handler, the same path as a move during a drag.
        eventHandler.onPositionChanged(mFloatView.getFloatX(), mFloatView.getFloatY());
        // The cleanup is posted, so it runs after the settle above.
        mUiHandler.post(new FloatCleanupTask(this, true));
    }

    /** The ball goes off the screen (a shake brings it back where shake is on). */
    public void dismissFloat() {
        // Three tasks are posted in order, hide, cleanup with false, then the toast, so the toast
        // follows the removal.
        mUiHandler.post(new HideFloatTask(this));
        mUiHandler.post(new FloatCleanupTask(this, false));
        mUiHandler.post(new FloatToastTask(this));
    }

    /** The menu's hide: asks whether a shake shall show the ball again, then hides it. */
    private void showShakeDialog() {
        // Closes the menu before the dialog opens, which restarts the idle timer.
        hideMenu();
        Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.mifloat_shake);
        // Both buttons get the same callback, so either choice ends with dismissFloat.
        FloatDismissCallback callback = this::dismissFloat;
        dialog.findViewById(R.id.mifloat_shake_on).setOnClickListener(new EnableFloatClickListener(this, dialog, callback));
        dialog.findViewById(R.id.mifloat_shake_off).setOnClickListener(new DisableFloatClickListener(this, dialog, callback));
        dialog.show();
    }

    private final class ShakeListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // The magnitude divided by standard gravity gives g. For example, (20, 15, 10) has a
            // magnitude of about 26.9, which is 2.75 g and triggers. Every such reading calls
            // start again until showing becomes true, and each call posts another ShowFloatTask.
            if (!showing && Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH > SHAKE_G) {
                start();
            }
        }

        /**
         * Accuracy changes are ignored.
         */
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
