/*
 * Handles the click that turns the feature on. It closes the dialog and looks up a system service,
 * which it keeps on the manager. It registers the manager's sensor listener on the first
 * accelerometer and logs the outcome. It then writes true to a boolean preference and notifies the
 * optional callback. The sensor manager is kept on the manager, not in a local, so
 * DisableFloatClickListener can later unregister the same listener.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;

/**
 * 启用悬浮窗对话框点击监听器
 */
public class EnableFloatClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final Dialog dialog;
    public final MiFloatManager.FloatDismissCallback callback;

    public EnableFloatClickListener(MiFloatManager manager, Dialog dialog, MiFloatManager.FloatDismissCallback callback) {
        this.manager = manager;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.a(new Object[]{view}, this, changeQuickRedirect, false, 1252, new Class[]{View.class}, Void.TYPE).a) {
            return;
        }
        // The dialog closes before any sensor or preference work starts.
        dialog.dismiss();
        manager.mSensorManager = (SensorManager) manager.mContext.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 188));
        String statusMessage;
        // If no service comes back, the sensor block and its log are skipped, but the preference
        // below is still written.
        if (manager.mSensorManager != null) {
            List<Sensor> sensors = manager.mSensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
            // There are three outcomes: a null list, an empty list, or registration on a sensor.
            // Each builds its own log message, and the message is logged only when a service was
            // found.
            if (sensors == null) {
                statusMessage = Base64DecryptUtils.decrypt(new byte[]{}, 219);
            } else if (sensors.size() == 0) {
                statusMessage = Base64DecryptUtils.decrypt(new byte[]{}, 60);
            } else {
                // Only the first accelerometer is used, at SENSOR_DELAY_UI rate. registerListener
                // returns false when it fails, and that flag is appended to the message; a success
                // logs the prefix followed by "true".
                boolean statusFlag = manager.mSensorManager.registerListener(manager.mFloatSensorListener, sensors.get(0),
                        SensorManager.SENSOR_DELAY_UI);
                statusMessage = HexDecryptUtils.decrypt(new byte[]{}, 147) + statusFlag;
            }
            Logger.e(statusMessage);
        }
        // The preference is written as true whether or not registration succeeded.
        SharedPreferences.Editor editor = manager.mContext.getSharedPreferences(
                Base64DecryptUtils.decrypt(new byte[]{}, 226), Context.MODE_PRIVATE).edit();
        editor.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 142), true);
        editor.apply();
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
