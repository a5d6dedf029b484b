/*
 * A checked exception that carries only a message; callers must catch or declare it.
 */
package com.xiaomi.gamecenter.channel.marker.zip;

/**
 * The APK's signing block or ZIP layout is not what a digest over it needs.
 */
public class VerifyException extends Exception {
    public VerifyException(String message) {
        super(message);
    }
}
