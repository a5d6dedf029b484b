package com.game.engine;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TextView;

import com.sk.analytics.EventTracker;
import com.vellanix.wj.SocialAgentManager;
import com.xiaomi.onetrack.util.Logger2;
import com.y.app.GameApplication;
import com.yut.pay.BasePayChannel;

import app.ad.common.PrivacyCallback;
import app.ad.common.PrivacyHelper;

/**
 * Stand-in for the game engine's own activity (the engine is a host that is not rebuilt).
 * It is the launcher: it loads the engine's native library (its stand-in, libgame, in
 * stubs/com/game/engine/game.c), shows a plain game screen, asks for the privacy agreement
 * first and forwards its lifecycle to the app's hooks as the engine would.
 */
public class GameActivity extends Activity {
    private static final String TAG = "GameActivity";

    static {
        try {
            System.loadLibrary("game");
        } catch (UnsatisfiedLinkError e) {
            Logger2.d("GameActivity", "engine library not loaded: " + e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView screen = new TextView(this);
        screen.setText("Game");
        setContentView(screen);
        SocialAgentManager.getInstance().activityOnCreate(this);
        EventTracker.getInstance().activityOnCreate(this);
        PrivacyHelper.showPrivacy(this, 0, new PrivacyCallback() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onAccept() {
                onPrivacyAccepted();
            }
        });
    }

    /** The player has accepted the privacy agreement: the game goes on from here. */
    protected void onPrivacyAccepted() {
        Logger2.d(TAG, "privacy agreement accepted");
        GameApplication.setUp("pay channel", () -> BasePayChannel.getChannel().init(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        SocialAgentManager.getInstance().activityonStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SocialAgentManager.getInstance().activityOnRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SocialAgentManager.getInstance().activityOnResume(this);
        EventTracker.getInstance().activityOnResume(this);
        if (BasePayChannel.getChannel() != null) {
            BasePayChannel.getChannel().onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SocialAgentManager.getInstance().activityOnPause(this);
        EventTracker.getInstance().activityOnPause(this);
        if (BasePayChannel.getChannel() != null) {
            BasePayChannel.getChannel().onPause(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        SocialAgentManager.getInstance().activityOnStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SocialAgentManager.getInstance().activityOnDestroy(this);
        EventTracker.getInstance().activityOnDestroy(this);
        if (BasePayChannel.getChannel() != null) {
            BasePayChannel.getChannel().onDestroy(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SocialAgentManager.getInstance().activityOnNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SocialAgentManager.getInstance().activityOnActivityResult(this, requestCode, resultCode, data);
        EventTracker.getInstance().activityOnActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SocialAgentManager.getInstance().activityOnConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SocialAgentManager.getInstance().activityOnSaveInstanceState(this, outState);
    }
}
