/*
 * Draws the floating ball as an icon that fills a square FrameLayout, and moves it by rewriting
 * its layout margins, so its place lives in x and y and every move goes through setPosition and
 * updateLocation. A drag in onTouchEvent changes x and y directly, then tells floatListener the
 * final place, the end of the drag and the release. Each slide first sets the final place, then
 * plays a translate animation from the old offset back to zero. The static accessors let other
 * classes reach the view's private fields by passing the view.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatScreenUtils;
import com.zf.jmpd.mi.R;

/**
 * The floating assistant ball: an icon that the player drags about the game's window, that
 * hides half behind the nearer edge when idle and comes back when touched, and that opens the
 * assistant's menu on a click. It stands at (x, y) in its parent, the activity's decor view,
 * and tells its manager each touch through its {@link FloatEventListener}.
 */
public class MiFloatView extends FrameLayout {
    private static final String TAG = "MiFloatView";
    /**
     * The ball's side in dp; sizeOf turns it into pixels for the current density.
     */
    private static final int SIZE_DP = 48;
    /**
     * Length of every slide and of the fade in settleAtEdge.
     */
    private static final long ANIMATION_MS = 200;

    public enum STATUS {
        NORMAL, DISABLE, LEFT_HIDE, RIGHT_HIDE, NOTHING_CAN_DO
    }

    /**
     * Public and meant to be set from outside; within this class only reset writes it, setting it
     * back to NORMAL, and nothing here reads it.
     */
    public STATUS status = STATUS.NORMAL;

    private final ImageView iconView;
    /**
     * Fixed at construction from the density at that time, and used for both width and height.
     */
    private final int size;
    /**
     * Distance in pixels the finger must move from ACTION_DOWN before the touch counts as a drag
     * rather than a click.
     */
    private final int touchSlop;
    /**
     * Left and top margins of the ball in its parent; x goes negative or past the screen width
     * while the ball is half hidden at an edge.
     */
    private int x;
    private int y;
    /**
     * Cleared by stopAnimation; otherwise changed only through the static setAnimating.
     */
    private boolean animating;
    private FloatEventListener floatListener;
    private AndroidBug54971Workaround.OnKeyboardChangeListener keyboardCallback;
    private FloatConfigObserver configObserver;
    /**
     * Raw screen coordinates of the finger at ACTION_DOWN; a drag places the ball at startX,
     * startY plus the finger's offset from here.
     */
    private float downX;
    private float downY;
    private int startX;
    private int startY;
    /**
     * Set once the finger has passed touchSlop; on release it decides between a drag end and a
     * click.
     */
    private boolean dragging;

    public MiFloatView(Context context) {
        super(context);
        size = sizeOf(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.mifloat_ball);
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // This listener runs through performClick in onTouchEvent, only for an ACTION_UP that
        // never became a drag.
        setOnClickListener(new FloatViewClickListener(this));
    }

    /** The ball's size in pixels on this screen. */
    public static int sizeOf(Context context) {
        // Example: 48 dp at density 2.75 is 132 px after rounding.
        return Math.round(SIZE_DP * context.getResources().getDisplayMetrics().density);
    }

    public static String getLogTag() {
        return TAG;
    }

    public static void setAnimating(MiFloatView view, boolean animating) {
        view.animating = animating;
    }

    public static boolean isAnimating(MiFloatView view) {
        return view.animating;
    }

    public static FloatEventListener getFloatListener(MiFloatView view) {
        return view.floatListener;
    }

    public static AndroidBug54971Workaround.OnKeyboardChangeListener getKeyboardCallback(MiFloatView view) {
        return view.keyboardCallback;
    }

    public static ImageView getIconView(MiFloatView view) {
        return view.iconView;
    }

    public void setFloatListener(FloatEventListener floatListener) {
        this.floatListener = floatListener;
    }

    public void setKeyboardCallback(AndroidBug54971Workaround.OnKeyboardChangeListener keyboardCallback) {
        this.keyboardCallback = keyboardCallback;
    }

    public void setConfigObserver(FloatConfigObserver configObserver) {
        this.configObserver = configObserver;
    }

    /** Back to a plain ball, free to touch. */
    public void reset() {
        // Any running slide is cleared and animating dropped before the ball returns to its plain,
        // enabled look.
        stopAnimation();
        status = STATUS.NORMAL;
        iconView.setImageResource(R.drawable.mifloat_ball);
        setBackgroundColor(Color.TRANSPARENT);
        setEnabled(true);
        setClickable(true);
        setSelected(false);
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        // A new x and y take effect only through updateLocation, which builds fresh layout params.
        updateLocation();
    }

    /** The ball looks open while its menu shows. */
    public void updateState() {
        setSelected(MiFloatManager.getInstance().isMenuShowing());
    }

    /** Puts the ball at its (x, y) in its parent. */
    public void updateLocation() {
        // The params are FrameLayout's, sized size by size, with the place in the margins, so the
        // parent must place children by their margins, as a FrameLayout does.
        LayoutParams params = new LayoutParams(size, size);
        params.leftMargin = x;
        params.topMargin = y;
        setLayoutParams(params);
    }

    public int getFloatX() {
        return x;
    }

    public int getFloatY() {
        return y;
    }

    public int getFloatWidth() {
        return size;
    }

    public int getFloatHeight() {
        return size;
    }

    /**
     * Whole physical width from the real display metrics, not the window's width.
     */
    private int screenWidth() {
        return FloatScreenUtils.getScreenWidth(getContext());
    }

    public boolean isOnRightSide() {
        // Compares the ball's centre with the screen's centre: width 1080 and size 144 put x 400
        // on the left (472 < 540) and x 500 on the right (572 >= 540).
        return x + size / 2 >= screenWidth() / 2;
    }

    public boolean isOnLeftEdge() {
        // True only while the ball sits partly past the left edge, as after hideToLeftEdge leaves
        // x at minus half its size.
        return x < 0;
    }

    public boolean isOnRightEdge() {
        // Example: width 1080 and size 144; after hideToRightEdge x is 1008, and 1008 + 144 >
        // 1080.
        return x + size > screenWidth();
    }

    public void stopAnimation() {
        clearAnimation();
        animating = false;
    }

    /** Moves the ball to newX and slides it there from where it stood. */
    private void slideTo(int newX, Animation.AnimationListener listener) {
        int fromX = x;
        // The view is laid out at newX at once and drawn shifted back by fromX - newX, easing to
        // no shift, so x and the edge checks already see the end place while the slide plays; from
        // 300 to 0 it starts drawn 300 px right of its new place.
        setPosition(newX, y);
        Animation animation = new TranslateAnimation(fromX - newX, 0, 0, 0);
        animation.setDuration(ANIMATION_MS);
        animation.setAnimationListener(listener);
        startAnimation(animation);
    }

    public void hideToLeftEdge() {
        // Leaves half the ball off screen: with size 144, x becomes -72.
        slideTo(-size / 2, new LeftHideAnimationListener(this));
    }

    public void hideToRightEdge() {
        // Half the ball stays past the right edge: width 1080 and size 144 give x 1008.
        slideTo(screenWidth() - size / 2, new RightHideAnimationListener(this));
    }

    public void showFromLeftEdge() {
        iconView.setImageResource(R.drawable.mifloat_ball);
        slideTo(0, new ShowNormalAnimationListener(this));
    }

    public void showFromRightEdge() {
        iconView.setImageResource(R.drawable.mifloat_ball);
        slideTo(screenWidth() - size, new ShowNormalAnimationListener(this));
    }

    /**
     * Settles the ball at the nearer edge after a drag; a ball that was held (dropped on the
     * drop zone) fades back in as it goes.
     */
    public void settleAtEdge(boolean held) {
        // The edge is chosen by the ball's centre against the screen's centre; the right edge
        // keeps the whole ball on screen.
        int edgeX = isOnRightSide() ? screenWidth() - size : 0;
        if (!held) {
            slideTo(edgeX, new NormalAnimationListener(this));
            return;
        }
        int fromX = x;
        setPosition(edgeX, y);
        // Same slide as slideTo plus a fade from 30% to full opacity; AnimationSet(true) shares
        // one interpolator, and the set's duration applies to both parts.
        AnimationSet animation = new AnimationSet(true);
        animation.addAnimation(new TranslateAnimation(fromX - edgeX, 0, 0, 0));
        animation.addAnimation(new AlphaAnimation(0.3f, 1f));
        animation.setDuration(ANIMATION_MS);
        animation.setAnimationListener(new DisableAnimationListener(this));
        startAnimation(animation);
    }

    /** In landscape the navigation bar stands at the right: a ball on the right keeps clear of it. */
    public void adjustForLandscape() {
        if (isOnRightSide()) {
            // The bar counts as 0 when the window fills the whole screen; otherwise the ball stops
            // that many pixels short of the right edge.
            int bar = FloatScreenUtils.isVirtualBarHidden(getContext()) ? 0 : FloatScreenUtils.getVirtualBarHeight(getContext());
            setPosition(screenWidth() - size - bar, y);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Changes reach the observer only if one was set.
        if (configObserver != null) {
            configObserver.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are still consumed while the ball is disabled or has no listener, so they go to
        // no view beneath it.
        if (!isEnabled() || floatListener == null) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = x;
                startY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int dx = Math.round(event.getRawX() - downX);
                int dy = Math.round(event.getRawY() - downY);
                // Example: touchSlop 8 px and a move of dx 5, dy 7 is 8.6 px from the down point,
                // so the drag starts and onTouchDown fires here, not on ACTION_DOWN.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    floatListener.onTouchDown();
                }
                if (dragging) {
                    // The ball keeps its offset to the finger from ACTION_DOWN, with no clamp to
                    // the screen.
                    setPosition(startX + dx, startY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // The final place is reported before onDragEnd, so the listener already holds
                    // it when the drag ends.
                    floatListener.onPositionChanged(x, y);
                    floatListener.onDragEnd();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                // Every finished or cancelled touch ends with onRelease, after any drag or click
                // callbacks.
                floatListener.onRelease();
                return true;
            default:
                return true;
        }
    }
}
