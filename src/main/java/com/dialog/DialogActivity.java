/*
 * Shows a centred dialog-style activity that closes only through its two click targets, because
 * back presses are ignored and onTouchEvent consumes nothing. AdViewHelper supplies the
 * orientation and receives the activity before super.onCreate runs.
 */
package com.dialog;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.zf.jmpd.mi.R;

import app.remote.config.AdViewHelper;

public class DialogActivity extends FragmentActivity implements View.OnClickListener
{

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.em0 || v.getId() == R.id.hcf){
            finish();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The orientation request is skipped only when the device runs exactly API level 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(AdViewHelper.getInstance().getOrientation());
        }
        AdViewHelper.getInstance().bindActivity(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.icj);
        findViewById(R.id.em0).setOnClickListener(this);
        findViewById(R.id.hcf).setOnClickListener(this);

        // Width fills the screen and height wraps the content; this is applied after
        // setContentView so the window already holds its layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves every touch unhandled, so tapping the window does nothing here.
        return false;
    }

    @Override
    public void onBackPressed() {
        // do nothing;
    }
}
