/*
 * Shows a privacy-consent screen whose text holds tappable links to an agreement, a privacy policy
 * and, when a notice text is configured, a third-party list, and records the user's choice through
 * PrivacyHelper. onCreate builds the layout, tags the close, negative and positive buttons 1, 3
 * and 2, and sends all their clicks to onClick, which dispatches on that tag. Accepting calls
 * markAccepted and then the callback's onAccept, while refusing goes through closeDialog, which
 * clears acceptance and calls onCancel. Depending on the remote agreement status from
 * getAgreementFlag, refusing may first open a confirmation dialog from createMyDialog, with the
 * main root view hidden until that dialog is left.
 */
package com.welririx;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.zf.jmpd.mi.R;

import app.ad.common.PrivacyHelper;
import app.ad.common.dialog.PrivacyDialog;
import com.xiaomi.onetrack.util.Logger2;
import ad.banner.internal.SystemUtils;
import app.config.remote.network.json.RemoteConfig;
import app.remote.config.AdViewHelper;
import ad.core.splash.ReportClient;

/**
 * One listener serves the three buttons and the age-tips image, so onClick must tell them apart by
 * tag or id.
 */
public class AgreementActivity extends FragmentActivity implements View.OnClickListener {
    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;
    private ImageView ageAppropriateTips;
    /**
     * Assigned by showCancelDialog; the dialog's own listeners read this field back to cancel it,
     * so it must be set before any of them can fire.
     */
    private Dialog cancelDialog;
    /**
     * Found in onCreate; made invisible while the confirmation dialog is up and made visible again
     * when the user returns from it.
     */
    private View rootView = null;
    /**
     * Agreement type copied from AdViewHelper in onCreate; selects the age-tips image and is
     * passed to getActionUrl when that image is tapped.
     */
    public int flag = 0;
    /**
     * Read from the launch intent, defaulting to 0, and forwarded to every RemoteConfig open call
     * made by the link spans.
     */
    public int companyIndex = 0;
    private final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 238);

    /**
     * Records a refusal: stored acceptance is cleared first, then the registered callback, if
     * present, gets onCancel, and the activity finishes.
     */
    private void closeDialog() {
        PrivacyHelper.getInstance(this).clearAccepted();
        if (PrivacyHelper.getInstance(this).callback != null) {
            PrivacyHelper.getInstance(this).callback.onCancel();
        }
        finish();
    }

    /**
     * Builds, but does not show, the confirmation dialog from a fixed layout with the style-1
     * consent text and the given button labels; a null listener leaves that control with no click
     * handler of its own.
     */
    private Dialog createMyDialog(Context context, String title, String positiveText, String negativeText, View.OnClickListener positiveListener, View.OnClickListener negativeListener, View.OnClickListener closeListener) {
        PrivacyDialog privacyDialog = new PrivacyDialog(context, 330.0f, -2.0f, R.layout.wu7, R.style.dg8);
        privacyDialog.setContentView(R.layout.wu7);
        TextView textView = privacyDialog.findViewById(R.id.pb);
        Button button = privacyDialog.findViewById(R.id.btn_positive);
        Button button2 = privacyDialog.findViewById(R.id.btn_negative);
        ImageView appCompatImageView = (AppCompatImageView) privacyDialog.findViewById(R.id.nis);
        // Without LinkMovementMethod the ClickableSpans in the text would draw but never receive
        // taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        button.setText(positiveText);
        button2.setText(negativeText);
        if (positiveListener != null) {
            button.setOnClickListener(positiveListener);
        }
        if (negativeListener != null) {
            button2.setOnClickListener(negativeListener);
        }
        if (closeListener != null) {
            appCompatImageView.setOnClickListener(closeListener);
        }
        return privacyDialog;
    }

    /**
     * Chooses one of four string resources by style (0 for the main screen, 1 for the dialog) and
     * by whether a notice text exists, then colours and links fixed character ranges. For style 0
     * the agreement link spans 7 to 13, privacy 14 to 20 and third party 21 to 29; for style 1
     * they span 2 to 6, 7 to 11 and 12 to 18. The offsets are hard-coded, so they must match the
     * wording of the chosen string, and a string shorter than an end offset makes setSpan throw
     * IndexOutOfBoundsException.
     */
    private SpannableStringBuilder createSpannableString(int style) {
        String noticeText = AdViewHelper.getInstance().getNoticeText();
        int linkLength = 6;
        String string = TextUtils.isEmpty(noticeText) ? getResources().getString(R.string.fbx) : getResources().getString(R.string.mgg);
        int privacyStart = 14;
        int thirdPartyStart = 21;
        int thirdPartyLength = 8;
        int agreementStart = 7;
        if (style == 1) {
            string = TextUtils.isEmpty(noticeText) ? getResources().getString(R.string.qw0) : getResources().getString(R.string.nvv);
            agreementStart = 2;
            thirdPartyStart = 12;
            privacyStart = 7;
            thirdPartyLength = 6;
            linkLength = 4;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(string);
        // With no notice text only the agreement and privacy ranges are coloured; the third-party
        // range stays plain and gets no clickable span further down.
        if (TextUtils.isEmpty(noticeText)) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 10))), agreementStart, agreementStart + linkLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 217))), privacyStart, privacyStart + linkLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 165))), agreementStart, agreementStart + linkLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 225))), privacyStart, privacyStart + linkLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 235))), thirdPartyStart, thirdPartyStart + thirdPartyLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // Agreement link: reports an event, then opens the agreement page for companyIndex.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ReportClient.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 90));
                RemoteConfig.getInstance().openAgreement(AgreementActivity.this, AgreementActivity.this.companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 12)));
                textPaint.setUnderlineText(false);
            }
        }, agreementStart, agreementStart + linkLength, 0);
        // Privacy link: opens the privacy page first and reports the event afterwards.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                RemoteConfig.getInstance().openPrivacy(AgreementActivity.this, AgreementActivity.this.companyIndex);
                ReportClient.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 137));
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 214)));
                textPaint.setUnderlineText(false);
            }
        }, privacyStart, privacyStart + linkLength, 0);
        // The third-party link exists only alongside a notice text, matching the strings chosen
        // above that carry that wording.
        if (!TextUtils.isEmpty(noticeText)) {
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    RemoteConfig.getInstance().openThirdParty(AgreementActivity.this, AgreementActivity.this.companyIndex);
                    ReportClient.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 195));
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    textPaint.setColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 198)));
                    textPaint.setUnderlineText(false);
                }
            }, thirdPartyStart, thirdPartyStart + thirdPartyLength, 0);
        }
        return spannableStringBuilder;
    }

    /**
     * Maps a remote status of -1 to 6 and passes any other value through, so an unset status
     * behaves like 6: the negative button is shown and both the close and negative paths open the
     * confirmation dialog.
     */
    private int getAgreementFlag() {
        int agreementStatus = RemoteConfig.getInstance().getAgreementStatus();
        if (agreementStatus == -1) {
            return 6;
        }
        return agreementStatus;
    }

    /**
     * The positive button accepts exactly as the main positive button does. The negative button
     * refuses for good only when agreementFlag is 3 or 6; any other flag just returns to the main
     * screen. The close icon always returns to the main screen. Example: flag 5 reaches here from
     * the negative button, and tapping the dialog's negative button then restores rootView, since
     * 5 is neither 3 nor 6.
     */
    private void showCancelDialog(final int agreementFlag) {
        ReportClient.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 171));
        this.cancelDialog = createMyDialog(this, "", getString(R.string.r11), getString(R.string.bbv), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportClient.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 162));
                AgreementActivity.this.cancelDialog.cancel();
                PrivacyHelper.getInstance(AgreementActivity.this).markAccepted();
                if (PrivacyHelper.getInstance(AgreementActivity.this).callback != null) {
                    PrivacyHelper.getInstance(AgreementActivity.this).callback.onAccept();
                }
                AgreementActivity.this.finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportClient.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 245));
                if (agreementFlag != 3 && agreementFlag != 6) {
                    AgreementActivity.this.cancelDialog.cancel();
                    AgreementActivity.this.rootView.setVisibility(View.VISIBLE);
                    return;
                }
                AgreementActivity.this.cancelDialog.cancel();
                AgreementActivity.this.closeDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportClient.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 86));
                AgreementActivity.this.cancelDialog.cancel();
                AgreementActivity.this.rootView.setVisibility(View.VISIBLE);
            }
        });
        // Back and outside touches cannot dismiss the dialog, so one of its three controls must be
        // used; otherwise rootView would stay invisible with no dialog on screen.
        this.cancelDialog.setCancelable(false);
        this.cancelDialog.setCanceledOnTouchOutside(false);
        this.cancelDialog.show();
        // The main content is hidden only once the dialog is shown, so the two never appear
        // together.
        this.rootView.setVisibility(View.INVISIBLE);
    }

    /**
     * Tag 1 (close) shows the confirmation dialog for flags 2, 3, 5 and 6 and refuses directly
     * otherwise; tag 3 (negative) shows it only for flags 5 and 6; tag 2 accepts. Any other tag
     * value does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getTag() != null) {
            // The cast expects an Integer tag, which holds for every tag set in onCreate.
            int tag = (Integer) view.getTag();
            if (tag != 1) {
                if (tag != 2) {
                    if (tag == 3) {
                        ReportClient.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 2));
                        int agreementFlag = getAgreementFlag();
                        if (agreementFlag == 5 || agreementFlag == 6) {
                            showCancelDialog(agreementFlag);
                            return;
                        } else {
                            closeDialog();
                            return;
                        }
                    }
                    return;
                }
                ReportClient.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 197));
                PrivacyHelper.getInstance(this).markAccepted();
                if (PrivacyHelper.getInstance(this).callback != null) {
                    PrivacyHelper.getInstance(this).callback.onAccept();
                }
                finish();
                return;
            }
            ReportClient.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 171));
            int agreementFlag2 = getAgreementFlag();
            if (agreementFlag2 == 2 || agreementFlag2 == 3 || agreementFlag2 == 5 || agreementFlag2 == 6) {
                showCancelDialog(agreementFlag2);
                return;
            } else {
                closeDialog();
                return;
            }
        }
        // The age-tips image has no tag, so its taps reach this branch; an empty action URL opens
        // nothing.
        if (view.getId() == R.id.alb) {
            String actionUrl = AdViewHelper.getInstance().getActionUrl(this, this.flag);
            if (!TextUtils.isEmpty(actionUrl)) {
                AdViewHelper.getInstance().openUrl(this, actionUrl);
            }
        }
    }

    /**
     * Sets up the consent screen, shows the labels that match the configured agreement tags, and
     * decides from the agreement type and status which extra controls are visible.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is requested unless the app targets API 28 or higher while the device runs
        // API 26 or 27; in that case only a log line is written.
        if (getApplicationInfo().targetSdkVersion < 28 || Build.VERSION.SDK_INT < 26 || Build.VERSION.SDK_INT >= 28) {
            setRequestedOrientation(AdViewHelper.getInstance().getOrientation());
        } else {
            Logger2.logDetail(Base64DecryptUtils.decrypt(new byte[]{}, 133), Base64DecryptUtils.decrypt(new byte[]{}, 75));
        }
        AdViewHelper.getInstance().bindActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f5);
        this.rootView = findViewById(R.id.jva);
        // The window fills the screen width, takes its height from the content, and sits centred,
        // so the activity appears as a dialog-style panel.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        TextView textView = findViewById(R.id.g_3);
        TextView textView2 = findViewById(R.id.q4d);
        TextView textView3 = findViewById(R.id.c5k);
        // All three labels start hidden; each is shown when any tag string contains its marker, so
        // several can show at once. A null or empty tag array shows only textView2.
        textView.setVisibility(View.GONE);
        textView2.setVisibility(View.GONE);
        textView3.setVisibility(View.GONE);
        String[] agreementTags = AdViewHelper.getInstance().getAgreementTags();
        if (agreementTags != null && agreementTags.length > 0) {
            for (int i = 0; i < AdViewHelper.getInstance().getAgreementTags().length; i++) {
                String agreementTag = AdViewHelper.getInstance().getAgreementTags()[i];
                if (agreementTag.contains(HexDecryptUtils.decrypt(new byte[]{}, 117))) {
                    textView2.setVisibility(View.VISIBLE);
                    textView2.setText(getResources().getString(R.string.sm2) + getResources().getString(R.string.kbj));
                }
                if (agreementTag.contains(HexDecryptUtils.decrypt(new byte[]{}, 158))) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(getResources().getString(R.string.btz) + getResources().getString(R.string.j6b));
                }
                if (agreementTag.contains(Base64DecryptUtils.decrypt(new byte[]{}, 168))) {
                    textView3.setVisibility(View.VISIBLE);
                    textView3.setText(getResources().getString(R.string.afc) + getResources().getString(R.string.nv5));
                }
            }
        } else {
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(getResources().getString(R.string.sm2) + getResources().getString(R.string.kbj));
        }
        this.companyIndex = getIntent().getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 42), 0);
        TextView textView4 = findViewById(R.id.mlh);
        textView4.setMovementMethod(LinkMovementMethod.getInstance());
        textView4.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);
        this.closeBtn = findViewById(R.id.sq7);
        // onClick dispatches on these tag values, so they must stay in step with the numbers
        // checked there.
        this.closeBtn.setTag(1);
        this.nagativeBtn = findViewById(R.id.ser);
        this.nagativeBtn.setTag(3);
        this.positiveBtn = findViewById(R.id.eos);
        this.positiveBtn.setTag(2);
        this.ageAppropriateTips = findViewById(R.id.alb);
        Logger2.logDetail(HexDecryptUtils.decrypt(new byte[]{}, 175), HexDecryptUtils.decrypt(new byte[]{}, 122) + AdViewHelper.getInstance().getAgreementType());
        // Types 1, 2 and 3 each show their own image; any other value hides the age-tips image.
        this.flag = AdViewHelper.getInstance().getAgreementType();
        if (this.flag == 1) {
            this.ageAppropriateTips.setVisibility(View.VISIBLE);
            this.ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.cjz));
        } else if (this.flag == 2) {
            this.ageAppropriateTips.setVisibility(View.VISIBLE);
            this.ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.c58));
        } else if (this.flag != 3) {
            this.ageAppropriateTips.setVisibility(View.GONE);
        } else {
            this.ageAppropriateTips.setVisibility(View.VISIBLE);
            this.ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.epr));
        }
        this.closeBtn.setOnClickListener(this);
        this.nagativeBtn.setOnClickListener(this);
        this.positiveBtn.setOnClickListener(this);
        this.ageAppropriateTips.setOnClickListener(this);
        // The negative button appears only for statuses 4, 5 and 6, including an unset status
        // mapped to 6; for other statuses the close button is the only way to refuse. With status
        // 4 the negative button refuses at once through closeDialog.
        int agreementFlag = getAgreementFlag();
        if (agreementFlag == 4 || agreementFlag == 5 || agreementFlag == 6) {
            this.nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            this.nagativeBtn.setVisibility(View.GONE);
        }
        SystemUtils.setImmersive(this);
        ReportClient.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 46));
    }

    /**
     * The back key is consumed, so the screen cannot be left without a choice.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
    }

    /**
     * Returning false skips the default Activity handling, which can finish a dialog-style
     * activity when the user touches outside it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }
}
