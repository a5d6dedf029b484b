/*
 * Tracks whether the user accepted the agreement and opens the agreement screen when they have
 * not. A lazily created shared instance keeps a weak reference to the application context, and the
 * preference reads and writes go through it. showPrivacy stores the caller's PrivacyCallback on
 * that instance before starting AgreementActivity with the request code as an extra. If acceptance
 * is already recorded, it calls onAccept at once.
 */
package app.ad.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.welririx.AgreementActivity;

import java.lang.ref.WeakReference;

/**
 * 用户协议的辅助类
 */
public class PrivacyHelper {
    public static PrivacyHelper instance;
    public PrivacyCallback callback;
    /**
     * Holds the application context rather than the activity, so the shared instance does not keep
     * an activity alive; if the reference is cleared, reads return false and writes do nothing.
     */
    public WeakReference<Context> contextRef;
    public PrivacyHelper(Context context) {
        this.contextRef = new WeakReference<>(context.getApplicationContext());
    }
    /**
     * Converts dp to pixels, rounding half up: 11 dp at density 1.5 gives 16.5 + 0.5 = 17.
     */
    public static int dp2px(Context context, float dp) {
        final float scale =context.getResources() .getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
    /**
     * The context only matters on the first call; later calls get the instance built from the
     * first context.
     */
    public static PrivacyHelper getInstance(Context context) {
        if (null == instance) {
            instance = new PrivacyHelper(context);
        }
        return instance;
    }
    /**
     * 启动用户协议界面
     * @param activity
     */
    public static void showPrivacy(@NonNull Activity activity, int requestCode, @NonNull PrivacyCallback callback) {
        if (!PrivacyHelper.getInstance(activity).isAccepted()) {
            PrivacyHelper.getInstance(activity).callback = callback;
            Intent intent = new Intent(activity, AgreementActivity.class);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[0], 157), requestCode);
            activity.startActivity(intent);
        }else{
            callback.onAccept();
        }
    }
    public boolean isAccepted() {
        if (null != contextRef.get()) {
            SharedPreferences sharedPreferences = contextRef.get().getSharedPreferences(HexDecryptUtils.decrypt(new byte[0], 29), Context.MODE_PRIVATE);
            return sharedPreferences.getBoolean(Base64DecryptUtils.decrypt(new byte[0], 141), false);
        }
        return  false;
    }
    public void markAccepted() {
        if (null != contextRef.get()) {
            SharedPreferences sharedPreferences = contextRef.get().getSharedPreferences(Base64DecryptUtils.decrypt(new byte[0], 132), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(Base64DecryptUtils.decrypt(new byte[0], 178), true);
            // commit writes synchronously, so the flag is stored before this method returns.
            editor.commit();
        }
    }
    public void clearAccepted() {
        if (null != contextRef.get()) {
            SharedPreferences sharedPreferences = contextRef.get().getSharedPreferences(HexDecryptUtils.decrypt(new byte[0], 92), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(HexDecryptUtils.decrypt(new byte[0], 23), false);
            editor.commit();
        }

    }
}
