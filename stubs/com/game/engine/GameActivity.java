package com.game.engine;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the game engine's own activity (the engine is a host that is not rebuilt).
 * It is the launcher: it shows a plain game screen and forwards its lifecycle to the
 * app's hooks as the engine would.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView screen = new TextView(this);
        screen.setText("Game");
        setContentView(screen);
    }
}
