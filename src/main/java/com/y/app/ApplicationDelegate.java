/*
 * Declares the callbacks that GameApplication forwards to its delegate: the base-context attach,
 * the Application's onCreate, and a pay-type query.
 */
package com.y.app;

import android.app.Application;
import android.content.Context;

/**
 * The app's hook into the Application: GameApplication creates one and hands it the
 * Application's start.
 */
public abstract class ApplicationDelegate {

    public abstract int getPayType();

    public abstract void attachBaseContext(Application application, Context context);

    public abstract void onCreate(Application application);
}
