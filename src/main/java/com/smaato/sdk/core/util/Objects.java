package com.smaato.sdk.core.util;

import java.util.function.Consumer;

// The SDK's null checks, handed on to java.util.Objects.
public final class Objects {

    public static <T> T requireNonNull(T value) {
        // Throws NullPointerException on null and otherwise returns the value, for use in line.
        return java.util.Objects.requireNonNull(value);
    }

    public static <T> T requireNonNull(T value, String message) {
        return java.util.Objects.requireNonNull(value, message);
    }

    public static boolean equals(Object a, Object b) {
        return java.util.Objects.equals(a, b);
    }

    public static int hash(Object... values) {
        // The varargs array is passed on, so hash(a) is Arrays.hashCode of {a}, not a.hashCode().
        return java.util.Objects.hash(values);
    }

    // Hands a non-null value to the consumer; does nothing on null.
    public static <T> void onNotNull(T value, Consumer<T> consumer) {
        if (value != null) {
            consumer.accept(value);
        }
    }
}
