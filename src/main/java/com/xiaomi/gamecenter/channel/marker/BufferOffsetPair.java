/*
 * Holds two values fixed at creation through the static of factory, and prints them as (first,
 * second). EocdLocator returns a buffer with its file offset in one.
 */
package com.xiaomi.gamecenter.channel.marker;

/**
 * An immutable pair: a part of the APK read into a buffer and the file offset it starts at.
 */
public final class BufferOffsetPair<A, B> {
    private final A first;
    private final B second;

    private BufferOffsetPair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> BufferOffsetPair<A, B> of(A first, B second) {
        return new BufferOffsetPair<>(first, second);
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
