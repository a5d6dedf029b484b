/*
 * Runs a sign-up screen that collects a username, a password typed twice, a real name and an ID
 * number, and requires an agreement checkbox before leaving or submitting. onCreate binds the
 * views, creates the handler and calls setupListeners, which attaches text watchers, the two
 * button handlers and then the clickable agreement text. Each watcher delays a hint toast by three
 * seconds, and the ID-number watcher also stores its validation result in the inherited message
 * field. submitRegistration checks the inputs and that stored result, sends the data through
 * SignedApiClient, and on a zero result code passes the username to the inherited callback and
 * closes.
 */
package com.account;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.zf.jmpd.mi.R;

import app.exit.ToastActivity;
import app.exit.SignedApiClient;
import app.exit.IdCardValidator;
import app.config.remote.network.json.RemoteConfig;

public class RealNameRegisterActivity extends ToastActivity {

    /**
     * Used as the Log tag when the username watcher logs each edit.
     */
    public String tag = HexDecryptUtils.decrypt(new byte[]{}, 242);
    public ImageView backButton;
    public EditText username;
    public EditText password;
    public EditText confirmPassword;
    public EditText realName;
    public EditText idNumber;
    public ImageView realnameRegister;
    public TextView agreementText;

    public CheckBox agreementCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gg6);

        backButton = findViewById(R.id.qok);
        username = findViewById(R.id.so3);
        password = findViewById(R.id.x2);
        confirmPassword = findViewById(R.id.ip2);
        realName = findViewById(R.id.j47);
        idNumber = findViewById(R.id.kje);
        realnameRegister = findViewById(R.id.tv_realname_register);
        agreementText = findViewById(R.id.tv_agreement);
        agreementCheckBox = findViewById(R.id.k6s);
        // The no-argument Handler binds to the thread running onCreate, the main thread, so every
        // posted hint and result step runs on the UI thread; it must exist before setupListeners
        // because the watchers post to it.
        handler = new Handler();
        setupListeners();
    }

    /**
     * Rebuilds the label's own layout text as a SpannableStringBuilder and attaches two red
     * clickable spans that open the agreement and privacy pages through RemoteConfig.
     */
    public final void setupAgreementText() {
        SpannableStringBuilder agreement = new SpannableStringBuilder(agreementText.getText().toString());

        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RemoteConfig.getInstance().openAgreement(RealNameRegisterActivity.this, 0);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
            }
        };

        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RemoteConfig.getInstance().openPrivacy(RealNameRegisterActivity.this, 0);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
            }
        };

        // The spans cover characters 6 to 9 and 11 to 14 of the label text, so that text must hold
        // at least 15 characters or setSpan throws; EXCLUSIVE_INCLUSIVE lets text inserted at a
        // span's end join that span.
        agreement.setSpan(userAgreementSpan, 6, 10, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        agreement.setSpan(privacyPolicySpan, 11, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Without LinkMovementMethod the TextView never routes touches to the ClickableSpans, so
        // the links would not react.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(agreement);
    }

    /**
     * Runs its checks in a fixed order and stops at the first failure with one toast: each field
     * non-empty, then the username symbol, then matching passwords, then the stored ID result.
     * Only when all pass does it show a progress dialog and call the server.
     */
    public final void submitRegistration() {
        String usernameStr = username.getText().toString().trim();
        if (usernameStr.length() == 0) {
            showToast(HexDecryptUtils.decrypt(new byte[]{}, 144));
            return;
        }

        String passwordStr = password.getText().toString().trim();
        if (passwordStr.length() == 0) {
            showToast(HexDecryptUtils.decrypt(new byte[]{}, 237));
            return;
        }

        String password2Str = confirmPassword.getText().toString().trim();
        if (password2Str.length() == 0) {
            showToast(HexDecryptUtils.decrypt(new byte[]{}, 18));
            return;
        }

        String realNameStr = realName.getText().toString().trim();
        if (realNameStr.length() == 0) {
            showToast(HexDecryptUtils.decrypt(new byte[]{}, 150));
            return;
        }

        String idNumberStr = idNumber.getText().toString().trim();
        if (idNumberStr.length() == 0) {
            showToast(Base64DecryptUtils.decrypt(new byte[]{}, 77));
            return;
        }

        // The username must contain this decoded substring; the check runs on the trimmed text.
        String symbol = Base64DecryptUtils.decrypt(new byte[]{}, 20);
        if (!usernameStr.contains(symbol)) {
            showToast(HexDecryptUtils.decrypt(new byte[]{}, 128));
            return;
        }

        // Compares the trimmed passwords, so values differing only in outer spaces count as equal
        // here.
        if (!passwordStr.equals(password2Str)) {
            showToast(HexDecryptUtils.decrypt(new byte[]{}, 31));
            return;
        }

        // message is whatever the ID-number watcher last stored from IdCardValidator; when it
        // differs from the expected decoded string, that stored text itself becomes the toast.
        if (!message.equals(Base64DecryptUtils.decrypt(new byte[]{}, 163))) {
            showToast(message);
            return;
        }

        progressDialog = ProgressDialog.show(this, "", HexDecryptUtils.decrypt(new byte[]{}, 51));

        // The anonymous callback reads progressDialog, handler and usernameStr, so the dialog must
        // be set before register is called.
        SignedApiClient.getInstance().register(usernameStr, passwordStr, realNameStr, idNumberStr, new SignedApiClient.ReportCallback() {
            @Override
            public void onReport(final int code, final String message, final int usermd5) {
                // Inside onReport the parameter message shadows the inherited field, so the
                // failure toast shows the server's text, not the ID validation result.
                progressDialog.dismiss();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // A zero code shows a toast one second after the reply, then one second
                        // later hands the username to callback and finishes, about two seconds in
                        // total; any other code shows a prefix plus the server message and leaves
                        // the screen open.
                        if(code == 0) {
                            showToast(Base64DecryptUtils.decrypt(new byte[]{}, 163));
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onMessage(usernameStr);
                                    finish();
                                }
                            }, 1000);
                        } else {
                            showToast(HexDecryptUtils.decrypt(new byte[]{}, 101) + message);
                        }
                    }
                }, 1000L);
            }
        });
    }

    public final void setupListeners() {
        // Each watcher re-arms a delayed hint while its input is still invalid
        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                Log.i(tag, HexDecryptUtils.decrypt(new byte[]{}, 218) + s.toString().trim());
                // Cancelling before re-posting keeps at most one pending hint per field and
                // restarts the three-second wait on every keystroke.
                handler.removeCallbacks(firstToast);
                String symbol = HexDecryptUtils.decrypt(new byte[]{}, 127);
                // Once the trimmed username contains the symbol, the pending hint stays cancelled
                // and no new one is posted.
                if(s.toString().trim().contains(symbol))
                    return;
                handler.postDelayed(firstToast, 3000);
            }
        });

        confirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                handler.removeCallbacks(secondToast);
                // This compares untrimmed text and runs only when the confirm field changes, so
                // editing the first password field does not re-check the pair.
                String pswd = password.getText().toString();
                if(pswd.equals(s.toString()))
                    return;
                handler.postDelayed(secondToast, 3000);
            }
        });

        idNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                handler.removeCallbacks(repeatToast);
                // The result is kept in the shared message field so submitRegistration can reuse
                // it without validating again; the hint is skipped when it equals the decoded
                // string.
                message = IdCardValidator.validate(s.toString().trim());
                if(message.equals(Base64DecryptUtils.decrypt(new byte[]{}, 73)))
                    return;
                handler.postDelayed(repeatToast, 3000);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fades the tapped button from transparent to opaque over 300 ms as touch
                // feedback.
                ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300).start();
                // With the box unchecked, a non-cancelable dialog offers a neutral button that
                // only dismisses, or a positive button that checks the box and then leaves.
                if(!agreementCheckBox.isChecked()) {
                    new AlertDialog.Builder(RealNameRegisterActivity.this)
                            .setTitle(Base64DecryptUtils.decrypt(new byte[]{}, 130))
                            .setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 182)).setCancelable(false)
                            .setNeutralButton(Base64DecryptUtils.decrypt(new byte[]{}, 170), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(HexDecryptUtils.decrypt(new byte[]{}, 196), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            agreementCheckBox.setChecked(true);
                            dialog.dismiss();
                            // Checking the box before finish keeps its state in line with the
                            // choice made in the dialog.
                            finish();
                        }
                    })
                            .create().show();
                } else
                    finish();
            }
        });

        realnameRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300).start();
                if(!agreementCheckBox.isChecked()) {
                    new AlertDialog.Builder(RealNameRegisterActivity.this)
                            .setTitle(HexDecryptUtils.decrypt(new byte[]{}, 84))
                            .setMessage(HexDecryptUtils.decrypt(new byte[]{}, 165)).setCancelable(false)
                    .setNeutralButton(Base64DecryptUtils.decrypt(new byte[]{}, 121), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(HexDecryptUtils.decrypt(new byte[]{}, 104), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            agreementCheckBox.setChecked(true);
                            dialog.dismiss();
                            // Accepting here checks the box and goes straight to
                            // submitRegistration, the same path as a tap with the box already
                            // checked.
                            submitRegistration();
                        }
                    })
                    .create().show();
                } else
                    submitRegistration();
            }
        });

        // Called last so the clickable spans are applied after all listeners are attached.
        setupAgreementText();
    }
}
