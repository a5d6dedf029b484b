package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.CallModel;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the channel SDK's real-name screen: an ID field, and the account's real-name
 * state asked of the verify service on a worker thread ({@link VerifyIdRequestTask}). An ID
 * number with a birth date verifies the account ({@link VerifyFlagStore}; one under 18 is kept
 * as a minor); another, or leaving the screen, does not. The listener kept in {@link CallModel}
 * under the call id is told, and the screen closes.
 */
public class MiVerifyActivity extends Activity {
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_SESSION = "session";
    public static final String EXTRA_OPEN_ID = "openId";
    private static final Set<String> minors = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText idField = new EditText(this);
        idField.setOnFocusChangeListener(new MiVerifyFocusListener(this));
        idField.setOnEditorActionListener((view, action, event) -> {
            verify(view.getText().toString());
            return true;
        });
        setContentView(idField);
        new Thread(new VerifyIdRequestTask(this)).start();
    }

    @Override
    public void onBackPressed() {
        verify("");
    }

    private void verify(String idNo) {
        String uid = getUid(this);
        boolean verified;
        try {
            LocalDate birth = LocalDate.parse(idNo.length() == 18 ? idNo.substring(6, 14) : "", DateTimeFormatter.BASIC_ISO_DATE);
            VerifyFlagStore.setFlag(uid);
            if (Period.between(birth, LocalDate.now()).getYears() < 18) {
                minors.add(uid);
            }
            verified = true;
        } catch (DateTimeParseException e) {
            VerifyFlagStore.resetFlag(uid);
            verified = false;
        }
        Object listener = CallModel.remove(getIntent().getIntExtra(MiCommplatform.EXTRA_CALL_ID, 0));
        finish();
        if (listener instanceof OnRealNameVerifyProcessListener) {
            ((OnRealNameVerifyProcessListener) listener).closeProgress();
            if (verified) {
                ((OnRealNameVerifyProcessListener) listener).onSuccess();
            } else {
                ((OnRealNameVerifyProcessListener) listener).onFailure();
            }
        }
    }

    /** Whether the account was verified as under 18. */
    public static boolean isMinor(String uid) {
        return minors.contains(uid);
    }

    public static String getToken(MiVerifyActivity activity) {
        return activity.getIntent().getStringExtra(EXTRA_TOKEN);
    }

    public static String getUid(MiVerifyActivity activity) {
        return activity.getIntent().getStringExtra(EXTRA_UID);
    }

    public static String getSessionId(MiVerifyActivity activity) {
        return activity.getIntent().getStringExtra(EXTRA_SESSION);
    }

    public static String getOpenId(MiVerifyActivity activity) {
        return activity.getIntent().getStringExtra(EXTRA_OPEN_ID);
    }
}
