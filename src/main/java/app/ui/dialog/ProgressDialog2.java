/*
 * Builds a dialog that shows an amount, a scrolling message, an optional progress percentage, a
 * close control and two action buttons, with all views found by resource names resolved at
 * runtime. The constructor runs initLayout. If the first layout name resolves, initLayout inflates
 * it, binds the views, orders two rows by a stored style index, sizes the central panel and image
 * for landscape or portrait, and makes the window transparent and full-screen. Otherwise it
 * inflates a second layout in a centred, wrap-content window. Click wrappers read positiveListener
 * and negativeListener at click time, so those listeners can be set after construction.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.zf.jmpd.mi.R;

import java.text.DecimalFormat;

import app.cache.file.notify.UnitConverter.DisplayUtils;
import com.xiaomi.onetrack.util.Logger2;
import ad.banner.internal.SharedPrefsUtils;

/**
 * All fields are public and are set, or left null, only by initLayout. Which of them get bound
 * depends on the branch initLayout takes.
 */
public class ProgressDialog2 extends Dialog {
    public LinearLayout contentLayout;
    public TextView messageText;
    public ImageView contentImage;
    public TextView amountText;
    /**
     * progressText and progressIcon are bound only in the fallback branch. After the primary
     * layout they stay null, so setProgress does nothing there.
     */
    public TextView progressText;
    public ImageView progressIcon;

    /**
     * Each action button keeps a wrapper click listener that delegates to the matching listener
     * field, so replacing the field changes the behaviour without rebinding the view.
     */
    public View positiveButton;
    public View.OnClickListener positiveListener = null;
    public View negativeButton;
    public View.OnClickListener negativeListener = null;
    public TextView titleText;
    public ImageView closeButton;
    /**
     * Read from shared preferences with a default of 0. Values 0 and 1 choose a row order; any
     * other value keeps the order from the inflated XML.
     */
    public int styleIndex;

    public LinearLayout rowContainer1;
    public LinearLayout rowContainer2;
    /**
     * The row ids are kept alongside the row views because the BELOW rules in initLayout refer to
     * the rows by id, not by view.
     */
    public int firstRowId;
    public int secondRowId;


    /**
     * The layout is built before the constructor returns. The amount is in hundredths: it is
     * divided by 100.0 before formatting, so 1234 becomes 12.34. The message must not be null
     * because its length is read.
     */
    public ProgressDialog2(Context context, int amount, String message){
        super(context);
        initLayout(context, amount, message);
    }

    /**
     * An empty title is ignored and the current text stays, and the title must not be null. This
     * only has an effect when the fallback branch has bound titleText.
     */
    @Override
    public void setTitle(CharSequence title) {
        if(title.length() > 0 && titleText != null){
            titleText.setText(title);
        }
    }

    /**
     * The fraction is multiplied by 100 and truncated to an int, so 0.456 shows as 45 between a
     * prefix and a suffix string. Zero or negative values leave both views unchanged, and the icon
     * is shown together with the text.
     */
    public void setProgress(float progress){
        if(progress > 0 && progressText != null){
            progressText.setText(HexDecryptUtils.decrypt(new byte[]{}, 91) + (int)(progress * 100)
                    + Base64DecryptUtils.decrypt(new byte[]{}, 207));
            progressText.setVisibility(View.VISIBLE);
            progressIcon.setVisibility(View.VISIBLE);
        }
    }


    /**
     * A null listener hides the button and a non-null one shows it. The stored field is what the
     * wrapper installed in initLayout calls on each click.
     */
    public void setPositiveListener(View.OnClickListener clickListener) {
        int visibility = View.GONE;
        if (clickListener != null) {
            visibility = View.VISIBLE;
        }
        positiveButton.setVisibility(visibility);
        this.positiveListener = clickListener;
    }

    /**
     * Same contract as setPositiveListener, applied to the negative button and its listener field.
     */
    public void setNegativeListener(View.OnClickListener clickListener) {
        int visibility = View.GONE;
        if (clickListener != null) {
            visibility = View.VISIBLE;
        }
        negativeButton.setVisibility(visibility);
        this.negativeListener = clickListener;
    }

    /**
     * getIdentifier returns 0 when a resource name is absent, so the first lookup decides the
     * branch. A result of 0 sends control to the fallback layout. The style index and amount are
     * logged before either branch runs.
     */
    public void initLayout(Context context, final int amount, final String message){
        int resId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 49),
                HexDecryptUtils.decrypt(new byte[]{}, 44), getContext().getPackageName());
        styleIndex = SharedPrefsUtils.getInt(
                HexDecryptUtils.decrypt(new byte[]{}, 24),
                Base64DecryptUtils.decrypt(new byte[]{}, 104),
                0);
        Logger2.logDetail(
                Base64DecryptUtils.decrypt(new byte[]{}, 252),
                HexDecryptUtils.decrypt(new byte[]{}, 188) + styleIndex + HexDecryptUtils.decrypt(new byte[]{}, 39) + amount);

        if (resId > 0) {
            // The root is inflated without a parent. Its XML layout params therefore do not apply,
            // and the MATCH_PARENT params passed to setContentView below size it instead.
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(resId, null);

            // middleLayoutId and iconId are kept as ints because the later ABOVE and RIGHT_OF
            // rules point at these views by id.
            int middleLayoutId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 165),
                    HexDecryptUtils.decrypt(new byte[]{}, 192), getContext().getPackageName());
            int iconId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 95),
                    Base64DecryptUtils.decrypt(new byte[]{}, 126), getContext().getPackageName());
            contentLayout = view.findViewById(middleLayoutId);
            contentImage = view.findViewById(iconId);
            messageText = view.findViewById(getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 2),
                    Base64DecryptUtils.decrypt(new byte[]{}, 229), getContext().getPackageName()));
            amountText = view.findViewById(getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 228),
                    HexDecryptUtils.decrypt(new byte[]{}, 254), getContext().getPackageName()));
            positiveButton = view.findViewById(getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 115),
                    Base64DecryptUtils.decrypt(new byte[]{}, 137), getContext().getPackageName()));
            negativeButton = view.findViewById(getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 56),
                    HexDecryptUtils.decrypt(new byte[]{}, 78), getContext().getPackageName()));
            closeButton = view.findViewById(getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 151),
                    Base64DecryptUtils.decrypt(new byte[]{}, 104), getContext().getPackageName()));
            firstRowId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 5),
                    Base64DecryptUtils.decrypt(new byte[]{}, 89), getContext().getPackageName());
            secondRowId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 160),
                    HexDecryptUtils.decrypt(new byte[]{}, 52), getContext().getPackageName());
            // rowContainer2 is the view with firstRowId and rowContainer1 is the view with
            // secondRowId. Each branch below places one of them under the other by id.
            rowContainer2 = view.findViewById(firstRowId);
            rowContainer1 = view.findViewById(secondRowId);
            // order the two rows according to the stored style
            if(styleIndex == 0){
                // Style 0 positions the secondRowId view under the firstRowId view with a 10dp
                // gap. The new params replace the XML ones, so any other rules on that view are
                // dropped.
                RelativeLayout.LayoutParams rowParam = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                rowParam.addRule(RelativeLayout.BELOW,firstRowId);
                rowParam.topMargin = DisplayUtils.dpToPx(context, 10);
                rowContainer1.setLayoutParams(rowParam);
            } else if(styleIndex == 1){
                // Style 1 is the reverse: the firstRowId view goes under the secondRowId view,
                // again with a 10dp gap.
                RelativeLayout.LayoutParams rowParam = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                rowParam.addRule(RelativeLayout.BELOW,secondRowId);
                rowParam.topMargin = DisplayUtils.dpToPx(context, 10);
                rowContainer2.setLayoutParams(rowParam);
            }

            // A zero or negative amount leaves the amount view with its inflated text.
            if(amount > 0){
                DecimalFormat format = new DecimalFormat(HexDecryptUtils.decrypt(new byte[]{}, 41));
                if(amountText != null){
                    // The amount is in hundredths, so 250 is formatted from 2.5 and a suffix
                    // string is appended.
                    amountText.setText(format.format(amount / 100.0) + HexDecryptUtils.decrypt(new byte[]{}, 53));
                }
            }
            if(message.length() > 0 && messageText != null) {
                messageText.setText(message);

                // These settings scroll the text in one line with an unlimited repeat count (-1).
                // A marquee runs only while the view is focused or selected, so focus is requested
                // here, and the click listener requests it again after focus has moved away.
                messageText.setHorizontallyScrolling(true);
                messageText.setMarqueeRepeatLimit(-1);
                messageText.setClickable(true);
                messageText.setFocusableInTouchMode(true);
                messageText.requestFocus();

                messageText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        messageText.setClickable(true);
                        messageText.setFocusableInTouchMode(true);
                        messageText.requestFocus();
                    }
                });

            }


            // Close always dismisses the dialog. The two action wrappers do nothing while their
            // listener field is null.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProgressDialog2.this.dismiss();
                }
            });
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(positiveListener != null){
                        positiveListener.onClick(view);
                    }
                }
            });
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(negativeListener != null){
                        negativeListener.onClick(view);
                    }
                }
            });

            // Width is compared with height from the default display metrics, and a
            // wider-than-tall screen takes the landscape branch.
            DisplayMetrics dm = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics( dm );
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            // The image overlaps the top of the panel by 60dp, and the panel's nominal height is
            // 350dp.
            int contentLayoutImageAreaOverHeight = DisplayUtils.dpToPx(getContext(), 60);
            int contentLayoutOffset = DisplayUtils.dpToPx(
                    getContext(),
                    350);
            Logger2.logDetail(
                    HexDecryptUtils.decrypt(new byte[]{}, 89),
                    Base64DecryptUtils.decrypt(new byte[]{}, 163) + contentLayoutOffset + Base64DecryptUtils.decrypt(new byte[]{}, 44)
                            + screenWidth + HexDecryptUtils.decrypt(new byte[]{}, 18) + screenHeight);

            // In landscape the panel is sized from the offset, capped at the screen height. For
            // example, with an offset of 700px and an overlap of 120px on a 720px-high screen, the
            // offset stays 700, contentHeight is 580, and the panel is 580 wide and 580 minus 10dp
            // high.
            if(screenWidth > screenHeight){
                RelativeLayout.LayoutParams contentParam;
                contentLayoutOffset = contentLayoutOffset > screenHeight ? screenHeight : contentLayoutOffset;

                int contentHeight = contentLayoutOffset - contentLayoutImageAreaOverHeight;
                contentParam = new RelativeLayout.LayoutParams(
                        contentHeight,
                        contentHeight - DisplayUtils.dpToPx(getContext(), 10));
                // The negative bottom margin equals the overlap height, which shifts the centred
                // panel to leave room for the image above it.
                contentParam.bottomMargin = -contentLayoutImageAreaOverHeight;
                contentParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(contentParam);
                Logger2.logDetail(
                        HexDecryptUtils.decrypt(new byte[]{}, 118),
                        Base64DecryptUtils.decrypt(new byte[]{}, 174) + contentLayoutOffset);

                Logger2.logDetail(
                        HexDecryptUtils.decrypt(new byte[]{}, 171),
                        HexDecryptUtils.decrypt(new byte[]{}, 25) + contentLayoutImageAreaOverHeight);

                int contentImageHeight = DisplayUtils.dpToPx(getContext(), 70);
                // The image width is the capped offset minus twice 70dp, so a 700px offset with
                // 70dp at 140px gives 420px. ABOVE middleLayoutId puts the image on top of the
                // panel, and the -34dp bottom margin pulls it down onto the panel edge.
                contentParam = new RelativeLayout.LayoutParams(contentLayoutOffset - contentImageHeight * 2, contentLayoutImageAreaOverHeight);
                contentParam.bottomMargin = DisplayUtils.dpToPx(getContext(), -34);
                contentParam.topMargin = DisplayUtils.dpToPx(getContext(), 10);
                contentParam.addRule(RelativeLayout.ABOVE, middleLayoutId);
                contentParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                contentImage.setLayoutParams(contentParam);

                int imgHeight = DisplayUtils.dpToPx(getContext(), 40);
                // The close button is placed right of the image by iconId, so it follows the image
                // width computed above.
                RelativeLayout.LayoutParams closeBtnParam = new RelativeLayout.LayoutParams(imgHeight, imgHeight);
                closeBtnParam.addRule(RelativeLayout.RIGHT_OF,iconId);
                closeBtnParam.leftMargin = DisplayUtils.dpToPx(getContext(), 10);
                closeBtnParam.topMargin = DisplayUtils.dpToPx(getContext(), 18);
                closeButton.setLayoutParams(closeBtnParam);

            } else{
                // In portrait the panel keeps the uncapped 350dp height and fills the width minus
                // 30dp on each side. The image spans the width minus 70dp on each side and
                // overlaps the panel by 22dp.
                int marginSize = DisplayUtils.dpToPx(getContext(), 30);
                RelativeLayout.LayoutParams contentParam;
                contentParam = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT,
                        contentLayoutOffset
                );
                contentParam.leftMargin = marginSize;
                contentParam.rightMargin = marginSize;
                contentParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(contentParam);

                int contentImgMargin = DisplayUtils.dpToPx(getContext(), 70);
                contentParam = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT,
                        contentLayoutImageAreaOverHeight
                );
                contentParam.rightMargin = contentImgMargin;
                contentParam.leftMargin = contentImgMargin;
                contentParam.bottomMargin = DisplayUtils.dpToPx(getContext(), -22);
                contentParam.addRule(RelativeLayout.ABOVE, middleLayoutId);
                contentParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                contentImage.setLayoutParams(contentParam);

            }


            // requestWindowFeature has to run before setContentView, because the framework throws
            // if a feature is requested after content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));


            // With no dim, no decor padding, a transparent background and a MATCH_PARENT size, the
            // inflated root covers the screen and only its own drawing is visible.
            Window window = getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(0x00));
                window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                window.setDimAmount(0);
            }

        } else {
            // fallback layout when the primary layout resource is missing
            String packageName = context.getPackageName();
            // This window is centred and sized to its content, unlike the full-screen window of
            // the primary branch.
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            LayoutInflater inflater = LayoutInflater.from(context);

            int dialogLayoutId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 198),
                    Base64DecryptUtils.decrypt(new byte[]{}, 42), context.getPackageName());
            // This branch needs this layout name to resolve, because an id of 0 cannot be
            // inflated.
            ViewGroup dialogView = (ViewGroup) inflater.inflate(dialogLayoutId, null);

            // The text of this view is set without a check, so the layout must contain
            // R.id.txt_kfdh.
            TextView txt_kfdh = dialogView.findViewById(R.id.txt_kfdh);
            txt_kfdh.setText(Base64DecryptUtils.decrypt(new byte[]{}, 164));

            this.setContentView(dialogView);
            // The window background drawable is also resolved by name, from the package name
            // captured above.
            getWindow().setBackgroundDrawableResource(context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 67),
                    HexDecryptUtils.decrypt(new byte[]{}, 8), packageName));


            // Same hundredths rule as the primary branch, using its own pattern and suffix
            // strings.
            if (amount > 0) {
                DecimalFormat df = new DecimalFormat(Base64DecryptUtils.decrypt(new byte[]{}, 65));
                int amountTxtId = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 160),
                        Base64DecryptUtils.decrypt(new byte[]{}, 117), packageName);
                // Dialog.findViewById can find these views only because setContentView has already
                // run. A view that is absent gives null and is skipped by the checks below.
                TextView amountTxt = findViewById(amountTxtId);
                if (amountTxt != null) {
                    amountTxt.setText(df.format(amount / 100.0) + Base64DecryptUtils.decrypt(new byte[]{}, 233));
                }
            }
            if (message.length() > 0) {
                int messageTxtId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 1),
                        Base64DecryptUtils.decrypt(new byte[]{}, 201), packageName);
                TextView messageTxt = findViewById(messageTxtId);
                if (messageTxt != null) {

                    messageTxt.setHorizontallyScrolling(true);
                    messageTxt.setMarqueeRepeatLimit(-1);
                    messageTxt.setClickable(true);
                    messageTxt.setFocusableInTouchMode(true);
                    messageTxt.requestFocus();

                    messageTxt.setText(message);
                }

            }

            // These two fields are bound only here, and setProgress fills and reveals them later.
            int progressTextId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 96),
                    HexDecryptUtils.decrypt(new byte[]{}, 125), packageName);
            progressText = findViewById(progressTextId);

            int progressIconId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 184),
                    Base64DecryptUtils.decrypt(new byte[]{}, 165), packageName);
            progressIcon = findViewById(progressIconId);


            int closeImageId = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 174),
                    HexDecryptUtils.decrypt(new byte[]{}, 252), packageName);
            ImageView closeImage = findViewById(closeImageId);
            if (closeImage != null) {
                closeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProgressDialog2.this.dismiss();
                    }
                });
            }

            // The positive button starts hidden, and only setPositiveListener with a non-null
            // listener shows it again.
            int positiveButtonId = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 214),
                    Base64DecryptUtils.decrypt(new byte[]{}, 202), packageName);
            positiveButton = findViewById(positiveButtonId);
            if (positiveButton != null) {
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (positiveListener != null) {
                            positiveListener.onClick(view);
                        }
                    }
                });
            }
            positiveButton.setVisibility(View.GONE);

            // Like the positive button, the negative button starts hidden until
            // setNegativeListener supplies a listener.
            int negativeButtonId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 80),
                    Base64DecryptUtils.decrypt(new byte[]{}, 167), packageName);
            negativeButton = findViewById(negativeButtonId);
            if (negativeButton != null) {
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (negativeListener != null) {
                            negativeListener.onClick(view);
                        }
                    }
                });
            }
            negativeButton.setVisibility(View.GONE);

            int titleTextId = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 206),
                    Base64DecryptUtils.decrypt(new byte[]{}, 67), packageName);
            // titleText is bound only in this branch, so setTitle changes text only when the
            // fallback layout is in use.
            titleText = findViewById(titleTextId);

        }

    }
}
