/*
 * Shows a non-cancelable notice dialog over the current activity. The countdown variant adds a
 * CountDownTimer whose finish enqueues a one-time ForceExitWorker with WorkManager. The dialog and
 * timer are kept in public fields, which the static getters read from an owner. showNotice does
 * nothing when there is no live activity, so messageDialog can stay null.
 */
package app.exit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.zf.jmpd.mi.R;

import ad.core.splash.ActivityProvider;
import app.exit.worker.ForceExitWorker;

/** The anti-addiction notice on screen: its dialog and the countdown to the forced exit. */
public class AdRequest {
    public Dialog messageDialog;
    public CountDownTimer countdown;

    public static Dialog getMessageDialog(AdRequest owner) {
        return owner.messageDialog;
    }

    public static CountDownTimer getCountdown(AdRequest owner) {
        return owner.countdown;
    }

    /** Shows the text over the current activity; its button runs the listener, or closes it when null. */
    public void showNotice(String text, View.OnClickListener onButton) {
        Activity activity = ActivityProvider.getInstance().getCurrentActivity();
        // With no activity, or one that is finishing, nothing is shown and messageDialog keeps its
        // earlier value.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.b4i);
        View view = LayoutInflater.from(activity).inflate(R.layout.qb3, null);
        ((TextView) view.findViewById(R.id.f7o)).setText(text);
        // The default listener captures the final dialog, so its button closes only this dialog.
        view.findViewById(R.id.fy8).setOnClickListener(onButton != null ? onButton : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        // Not cancelable: back presses and taps outside don't close it; only the button does.
        dialog.setCancelable(false);
        dialog.show();
        messageDialog = dialog;
    }

    /** Shows the notice and counts the seconds down; at the end the forced exit is enqueued. */
    public static void showMessageWithCountdown(final AdRequest owner, final Context context, String title, String message, int seconds) {
        // Title and message go on two lines of one text view. Passing null makes the button a
        // plain close, which doesn't stop the countdown.
        owner.showNotice(title + "\n" + message, null);
        // seconds * 1000L is computed as a long so large values don't overflow an int. The timer
        // ticks every second, but onTick does nothing, and it starts even when no dialog was
        // shown, so the exit still comes.
        owner.countdown = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // With seconds set to 60, this runs after 60000 ms and enqueues ForceExitWorker
                // once through the captured context.
                WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.from(ForceExitWorker.class));
            }
        }.start();
    }
}
