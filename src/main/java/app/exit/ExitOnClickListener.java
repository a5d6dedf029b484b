/*
 * Click handler that logs the click, dismisses the owner AdRequest's message dialog and cancels
 * its countdown when either exists, then after one second asks AdRequest to show a fresh message
 * with a 120-second countdown for the same context and message text.
 */
package app.exit;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.exit.worker.DurationFormatter;
import ad.banner.internal.ThreadUtils;
import com.xiaomi.onetrack.util.Logger2;

public class ExitOnClickListener implements View.OnClickListener{
    public final Context context;
    public final AdRequest owner;
    public final String message;
    public ExitOnClickListener(AdRequest adRequest, Context context, String message) {
        owner = adRequest;
        this.context = context;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        Logger2.logDetail(HexDecryptUtils.decrypt(new byte[]{}, 214), HexDecryptUtils.decrypt(new byte[]{}, 86));
        // Both getters are called again for the action, so each check and call use whatever
        // AdRequest holds for this owner at that moment.
        if (AdRequest.getMessageDialog(owner) != null)
            AdRequest.getMessageDialog(owner).dismiss();
        if (AdRequest.getCountdown(owner) != null)
            AdRequest.getCountdown(owner).cancel();
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                // The same 120 goes to DurationFormatter, which splits it into 0 hours, 2 minutes
                // and 0 seconds for the title text.
                AdRequest.showMessageWithCountdown(owner, context, Base64DecryptUtils.decrypt(new byte[]{}, 126) + DurationFormatter.format(120) + Base64DecryptUtils.decrypt(new byte[]{}, 35), message, 120);
            }
        }, 1000L);
    }
}
