package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

/**
 * Stand-in for the channel SDK's real-name screen: an ID field, and the account's real-name
 * state asked of the verify service on a worker thread ({@link VerifyIdRequestTask}).
 */
public class MiVerifyActivity extends Activity {
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_SESSION = "session";
    public static final String EXTRA_OPEN_ID = "openId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText idField = new EditText(this);
        idField.setOnFocusChangeListener(new MiVerifyFocusListener(this));
        setContentView(idField);
        new Thread(new VerifyIdRequestTask(this)).start();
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
