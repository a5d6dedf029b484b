/*
 * WorkManager worker that logs, then posts to the main thread a non-cancelable dialog on the
 * current activity whose button ends the whole process with System.exit(0). doWork returns success
 * right after posting, before the dialog is built, so the work counts as done even when no live
 * activity is found and no dialog appears.
 */
package app.exit.worker;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.zf.jmpd.mi.R;

import ad.banner.internal.ThreadUtils;
import com.xiaomi.onetrack.util.Logger2;
import ad.core.splash.ActivityProvider;

public class ForceExitWorker extends Worker {
    public ForceExitWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
        String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 104);
    }

    @Override
    @NonNull
    public Result doWork() {
        Logger2.logDetail(Base64DecryptUtils.decrypt(new byte[]{}, 232), HexDecryptUtils.decrypt(new byte[]{}, 97));
        // Dialogs must be created on the main thread, while doWork runs on a background thread.
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void run() {
                // The context from ActivityProvider is used for inflating and text lookup, while
                // the dialog itself is attached to the current activity.
                showDialog(ForceExitWorker.this, ActivityProvider.getInstance().getContext());
            }
        });
        return Result.success();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void showExitDialog(Context context) {
        Activity activity = ActivityProvider.getInstance().getCurrentActivity();
        // isDestroyed needs API 17, which is why this method and the runnable calling it carry
        // RequiresApi.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Dialog dialog = new Dialog(activity, R.style.b4i);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.qb3, null);
        TextView textView = view.findViewById(R.id.f7o);
        textView.setText(context.getString(R.string.d_s));
        view.findViewById(R.id.fy8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator alpha = ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1).setDuration(300);
                alpha.start();
                System.exit(0);
            }
        });
        dialog.setContentView(view);
        // With back press and outside touch both disabled, the button is the only way to leave the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Window attributes are changed after show(); the width is 80% of the screen, e.g. 864 px
        // on a 1080 px wide display.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Static entry used from the posted runnable; it only forwards to showExitDialog.
     */
    public static void showDialog(ForceExitWorker mForceExitWorker, Context mContext) {
        mForceExitWorker.showExitDialog(mContext);
    }
}
