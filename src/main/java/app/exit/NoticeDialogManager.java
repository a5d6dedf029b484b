/*
 * Runs a repeating check of the signed-in player, once started. startRetryLoop keeps the
 * application context and schedules loop; each run calls fetchRemoteConfig and schedules itself
 * again. A reply marking a minor reaches showNotice on the main thread. The singleton holds the
 * context, the notice and exitOnClose between rounds.
 */
package app.exit;

import android.content.Context;
import android.view.WindowManager;

import com.zf.jmpd.mi.R;

import ad.banner.internal.ThreadUtils;
import app.registry.types.module.service.page.PageResultListener;
import app.registry.types.module.service.page.request.AdRequest;

/**
 * The anti-addiction notice: a loop asks the account server for the signed-in player's state;
 * a minor gets the notice, whose button starts the countdown to the forced exit.
 */
public class NoticeDialogManager {
    public static final int ADULT_AGE = 18;
    /** How often the loop asks the account server. */
    public static long checkIntervalMillis = 60_000L;
    public static NoticeDialogManager instance;

    public Context context;
    public boolean exitOnClose = true;
    public final app.exit.AdRequest notice = new app.exit.AdRequest();
    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            fetchRemoteConfig();
            // Reads checkIntervalMillis again at every reschedule, so a changed interval takes
            // effect from the next run.
            ThreadUtils.runDelayed(this, checkIntervalMillis);
        }
    };

    public static synchronized NoticeDialogManager getInstance() {
        if (instance == null) {
            instance = new NoticeDialogManager();
        }
        return instance;
    }

    public void startRetryLoop(Context context) {
        // This is the only place context is set, and showNotice reads it, so this call must come
        // before any notice can show.
        this.context = context.getApplicationContext();
        // Drops any queued run of loop first, so a second call restarts the wait instead of adding
        // a second loop. The first check comes one interval after the call, not at once.
        ThreadUtils.getHandler().removeCallbacks(loop);
        ThreadUtils.runDelayed(loop, checkIntervalMillis);
    }

    /** Whether the notice's button leads to the forced exit (else it only closes the notice). */
    public void setExitOnClose(boolean exitOnClose) {
        this.exitOnClose = exitOnClose;
    }

    /** Fits the notice on screen to 80% of the screen's width. */
    public void resizeDialog() {
        if (notice.messageDialog == null || !notice.messageDialog.isShowing()) {
            return;
        }
        WindowManager.LayoutParams lp = notice.messageDialog.getWindow().getAttributes();
        // For example, a screen 1080 px wide gives a notice 864 px wide.
        lp.width = (int) (notice.messageDialog.getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        notice.messageDialog.getWindow().setAttributes(lp);
    }

    /** Asks the account server for the signed-in player's state; a minor gets the notice. */
    public void fetchRemoteConfig() {
        final SignedApiClient client = SignedApiClient.getInstance();
        // With no signed-in player this round is skipped, but the loop still reschedules.
        if (client.account == null) {
            return;
        }
        AdRequest request = new AdRequest("check", new PageResultListener() {
            @Override
            public void onPageResult(int code, String message) {
                // SignedApiClient stores the reply's n into status before it calls this listener,
                // so the comparison sees the fresh value: n = 16, or 0, shows the notice, and n =
                // 18 does not.
                if (code == 0 && client.status < ADULT_AGE) {
                    // The reply arrives on the HTTP client's background thread, but the dialog
                    // must be built on the main thread.
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            showNotice();
                        }
                    });
                }
            }
        });
        request.params.put("account", client.account);
        request.params.put("idNo", client.idNo);
        client.submit(request);
    }

    public void showNotice() {
        // Stops repeated checks from stacking a second notice over one still showing.
        if (notice.messageDialog != null && notice.messageDialog.isShowing()) {
            return;
        }
        String text = context.getString(R.string.minor_notice);
        // With exitOnClose false the button gets no listener.
        notice.showNotice(text, exitOnClose ? new ExitOnClickListener(notice, context, text) : null);
    }
}
