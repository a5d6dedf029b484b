/*
 * Collects a phone entry, a password typed twice and an identifier, checks them locally, then
 * sends them through SignedApiClient and closes the activity on success. onCreate binds the views
 * and creates the Handler before setupListeners runs. The text watchers post delayed reminder
 * toasts and store the identifier's validation result in the inherited message field. submitLogin
 * reuses that stored result instead of validating again, so the identifier watcher must have run
 * for a submission to pass. Login replies are posted back onto the handler before the dialog or
 * any toast is touched.
 */
package com.app.login;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.zf.jmpd.mi.R;

import app.exit.IdCardValidator;
import app.exit.SignedApiClient;
import app.exit.ToastActivity;

public class LoginActivity extends ToastActivity {
    /**
     * Used only as the log tag when the phone field changes.
     */
    public String TAG = HexDecryptUtils.decrypt(new byte[]{}, 25);
    public ImageView backButton;
    public EditText phoneEdit;
    public EditText passwordEdit;
    public EditText confirmPasswordEdit;
    public EditText idNumberEdit;
    public ImageView realNameLoginButton;

    /**
     * Checks run in a fixed order and stop at the first failure, showing one toast: the phone,
     * password, confirmation and identifier must each be non-empty, then the phone content is
     * checked, then the password match, then the stored identifier result.
     */
    public final void submitLogin() {
        String phone = phoneEdit.getText().toString().trim();
        if (phone.length() == 0) {
            showToast(HexDecryptUtils.decrypt(new byte[]{}, 86));
            return;
        }
        String password = passwordEdit.getText().toString().trim();
        if (password.length() == 0) {
            showToast(HexDecryptUtils.decrypt(new byte[]{}, 127));
            return;
        }
        String confirm = confirmPasswordEdit.getText().toString().trim();
        if (confirm.length() == 0) {
            showToast(Base64DecryptUtils.decrypt(new byte[]{}, 54));
            return;
        }
        String idNumber = idNumberEdit.getText().toString().trim();
        if (idNumber.length() == 0) {
            showToast(HexDecryptUtils.decrypt(new byte[]{}, 109));
            return;
        }
        // The phone must contain one fixed substring; this is a contains check, not a format
        // check.
        if (!phone.contains(HexDecryptUtils.decrypt(new byte[]{}, 94))) {
            showToast(Base64DecryptUtils.decrypt(new byte[]{}, 105));
            return;
        }
        // Both values are trimmed first, so "abc " and "abc" count as equal here, unlike the
        // confirmation watcher, which compares untrimmed text.
        if (!password.equals(confirm)) {
            showToast(Base64DecryptUtils.decrypt(new byte[]{}, 112));
            return;
        }
        // message holds the last IdCardValidator result from the identifier watcher; any value
        // other than the expected one is itself shown as the error text.
        if (!message.equals(HexDecryptUtils.decrypt(new byte[]{}, 111))) {
            showToast(message);
            return;
        }

        // The dialog is dismissed only inside the reply, so every path through onReport has to
        // reach dismiss.
        progressDialog = ProgressDialog.show(this, "",
                Base64DecryptUtils.decrypt(new byte[]{}, 26));
        SignedApiClient.getInstance().login(phone, password, idNumber, new SignedApiClient.ReportCallback() {
            @Override
            public void onReport(final int code, final String msg, int index) {
                // Posting to handler runs the reply on the thread that created it in onCreate,
                // where the dialog and toasts belong.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        // A code of 0 means success; any other code shows a fixed prefix followed
                        // by the msg from the reply.
                        if (code == 0) {
                            showToast(HexDecryptUtils.decrypt(new byte[]{}, 40));
                            // The one-second delay lets the success toast appear before the phone
                            // number goes to the inherited callback and the activity closes.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onMessage(phone);
                                    finish();
                                }
                            }, 1000);
                        } else {
                            showToast(Base64DecryptUtils.decrypt(new byte[]{}, 127) + msg);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pb2);

        backButton = findViewById(R.id.qok);
        phoneEdit = findViewById(R.id.so3);
        passwordEdit = findViewById(R.id.x2);
        confirmPasswordEdit = findViewById(R.id.ip2);
        idNumberEdit = findViewById(R.id.kje);
        realNameLoginButton = findViewById(R.id.tv_realname_login);

        // handler must exist before setupListeners, because every watcher removes and posts
        // runnables on it.
        handler = new Handler();
        setupListeners();
    }

    /**
     * Each watcher debounces its reminder. It cancels the pending runnable, then re-posts it 3000
     * ms later only while the input still fails. Fast typing therefore shows nothing until the
     * user pauses, and an edit that passes cancels the reminder.
     */
    public final void setupListeners() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i(TAG, HexDecryptUtils.decrypt(new byte[]{}, 143) + s.toString().trim());
                handler.removeCallbacks(firstToast);
                String text = s.toString().trim();
                if (!text.contains(HexDecryptUtils.decrypt(new byte[]{}, 14))) {
                    handler.postDelayed(firstToast, 3000);
                }
            }
        });

        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                handler.removeCallbacks(secondToast);
                String password = passwordEdit.getText().toString();
                String confirm = s.toString();
                // Compares untrimmed text with the current password field; editing only the first
                // password field does not re-run this check.
                if (!password.equals(confirm)) {
                    handler.postDelayed(secondToast, 3000);
                }
            }
        });

        idNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                handler.removeCallbacks(repeatToast);
                // Refreshed on every edit and kept in the inherited message field so submitLogin
                // can read it later.
                message = IdCardValidator.validate(s.toString().trim());
                if (!message.equals(HexDecryptUtils.decrypt(new byte[]{}, 78))) {
                    handler.postDelayed(repeatToast, 3000);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator anim = ObjectAnimator.ofFloat(v, View.ALPHA, new float[]{0f, 1f});
                anim.setDuration(300);
                anim.start();
                // The fade-in is started, but finish is called right away, so the activity can
                // close before the animation plays out.
                finish();
            }
        });

        realNameLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator anim = ObjectAnimator.ofFloat(v, View.ALPHA, new float[]{0f, 1f});
                anim.setDuration(300);
                anim.start();
                // Plays the same fade, then runs submitLogin, which may stop at its first failed
                // check.
                submitLogin();
            }
        });
    }
}
