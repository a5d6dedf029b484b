/*
 * Answers the UI questions asked by screens shown over the game, reading resources through
 * whatever context ActivityProvider holds at the time of each call. No context is kept between
 * calls. getInstance and getConfig return the same object.
 */
package app.remote.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;

import com.zf.jmpd.mi.R;

import ad.core.splash.ActivityProvider;
import app.share.launch.LaunchHelper;

/**
 * The UI settings of the screens shown over the game (agreement, dialogs, ads): the game's
 * orientation, the app's own view under an ad, the agreement's notice, tags and age rating (res/values/privacy.xml).
 */
public class AdViewHelper {
    private static final AdViewHelper instance = new AdViewHelper();

    public static AdViewHelper getInstance() {
        return instance;
    }

    public static AdViewHelper getConfig() {
        return instance;
    }

    private static Context context() {
        return ActivityProvider.getInstance().getContext();
    }

    /** The orientation the game shows in: 0 (landscape) or 1 (portrait), as ActivityInfo names them. */
    public int getOrientation() {
        // Any orientation other than landscape, including undefined, maps to portrait.
        return context().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /** A screen shown over the game keeps the game's full screen. */
    public void bindActivity(Activity activity) {
        // Adds the flag to whatever window flags the activity already has.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** The third-party notice; when it is set, the agreement also links the third-party list. */
    public String getNoticeText() {
        return context().getString(R.string.agreement_notice);
    }

    public String[] getAgreementTags() {
        return context().getResources().getStringArray(R.array.agreement_tags);
    }

    /** The age rating shown on the agreement: 1, 2 or 3; 0 shows none. */
    public int getAgreementType() {
        return context().getResources().getInteger(R.integer.agreement_type);
    }

    /** The page that explains the age rating of the given type. */
    public String getActionUrl(Activity activity, int type) {
        // Types start at 1 and the array at 0, so type 1 reads item 0. Type 0 gives index -1,
        // which yields "".
        return itemOf(activity, R.array.age_rating_urls, type - 1);
    }

    public void openUrl(Activity activity, String url) {
        // Hands the URL and the activity to LaunchHelper.
        LaunchHelper.obtain().launch(activity, url);
    }

    /** The app's own view to show under an ad container; the app has none, so null. */
    public View createView(Context context, boolean visible) {
        return null;
    }

    /** Item {@code index} of a string array of the settings, or "" when there is none. */
    public static String itemOf(Context context, int array, int index) {
        String[] items = context.getResources().getStringArray(array);
        // An index outside the array, whether negative or past its end, gives "" instead of
        // throwing.
        return index >= 0 && index < items.length ? items[index] : "";
    }
}
