/*
 * A dialog that collects a code from a text field and passes it to a registered listener when the
 * confirm view is tapped, while the close view dismisses it. onCreate runs initViews, then sizes
 * the window, so the views and click hookups exist only after the dialog is first created.
 * setListener can be called at any time before a confirm tap; with no listener, a non-empty entry
 * is simply dropped.
 */
package app.cdkey.core;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.zf.jmpd.mi.R;

public class CDKeyDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * Left null unless setListener is called, in which case onClick ignores confirmed input.
     */
    public CDKeyListener listener;
    public LayoutInflater inflater;
    public ImageView closeButton;
    public ImageView confirmButton;
    public EditText codeInput;

    public CDKeyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

    }


    @Override
    public void onClick(View v) {
        // Fades the tapped view from transparent back to opaque over 300 ms as click feedback, for
        // either button.
        ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f)
                .setDuration(300)
                .start();
        if (v.getId() == R.id.fw3) {
            String content = codeInput.getText().toString();
            // TextUtils.isEmpty is true only for null or zero length, so whitespace-only input
            // passes through to the listener; empty input shows a short toast and stops here.
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(getContext(), HexDecryptUtils.decrypt(new byte[]{}, 121), Toast.LENGTH_SHORT).show();
                return;
            }
            if (listener != null) {
                // The dialog stays open after handing off the raw, untrimmed text; closing it is
                // left to the listener or the close view.
                listener.startUseCDKey(content);
            }
        } else if (v.getId() == R.id.m1e) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // For example, a 1080 px wide screen gives 1080 * 0.9 = 972 px of dialog width.
        applyWidthRatio(0.9f);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Set the width of this dialog relative to the screen width
     *
     * @param widthRatio 0 ~ 1
     */
    public void applyWidthRatio(float widthRatio) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        double windowsWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The cast truncates, so 0.9 of a 1080 px display is exactly 972, and a ratio above 1
        // would make the window wider than the screen.
        lp.width = (int) (windowsWidth * widthRatio);
        window.setAttributes(lp);
    }

    public void initViews() {
        Context context = getContext();
        context.getPackageName();
        // The system service returned for the decoded name is cast to LayoutInflater, which throws
        // ClassCastException if it is anything else.
        inflater = (LayoutInflater) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 191));
        ViewGroup appRootView = (ViewGroup) inflater.inflate(R.layout.xj2, null);
        closeButton = appRootView.findViewById(R.id.m1e);
        codeInput = appRootView.findViewById(R.id.jmm);
        confirmButton = appRootView.findViewById(R.id.fw3);
        // Both buttons share this class's onClick, which tells them apart by view id.
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setContentView(appRootView);
        // A transparent window background lets the inflated layout's own drawing show instead of
        // the default dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * CDKEY 自定义事件
     */
    public interface CDKeyListener {
        void startUseCDKey(String cdKeyInfo);
    }

    public void setListener(CDKeyListener listener) {
        this.listener = listener;
    }
}
