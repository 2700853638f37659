/*
 * Builds a ChangeSender that debounces on the main looper. newValue stores the latest value,
 * cancels any pending delivery and schedules a new one. run is posted as the sender itself and
 * hands the stored value to every listener registered at that moment. Listeners sit in a
 * copy-on-write set, so adding or removing one during delivery does not disturb the loop.
 */
package com.smaato.sdk.core.util.notifier;

import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ChangeSenderUtils {

    /**
     * Listeners hear, on the main looper, the last value once debounceMillis have passed with no
     * newer one; each new value restarts the wait.
     */
    public static <T> ChangeSender<T> createDebounceChangeSender(T initialValue, long debounceMillis) {
        return new DebounceChangeSender<>(initialValue, debounceMillis);
    }

    private static final class DebounceChangeSender<T> implements ChangeSender<T>, Runnable {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Set<Listener<T>> listeners = new CopyOnWriteArraySet<>();
        private final long debounceMillis;
        /**
         * Written by newValue on whatever thread calls it and read by run on the main thread;
         * volatile makes the newest write visible there.
         */
        private volatile T value;

        private DebounceChangeSender(T initialValue, long debounceMillis) {
            // The initial value is never delivered on its own, because only newValue posts run.
            this.value = initialValue;
            this.debounceMillis = debounceMillis;
        }

        @Override
        public void addListener(Listener<T> listener) {
            listeners.add(listener);
        }

        @Override
        public void removeListener(Listener<T> listener) {
            listeners.remove(listener);
        }

        @Override
        public void newValue(T value) {
            this.value = value;
            // Cancelling first keeps at most one delivery pending. For example, with a 500 ms
            // wait, values at 0 ms and 300 ms give one delivery at 800 ms, carrying the second
            // value.
            handler.removeCallbacks(this);
            handler.postDelayed(this, debounceMillis);
        }

        @Override
        public void run() {
            for (Listener<T> listener : listeners) {
                listener.onNextValue(value);
            }
        }
    }
}
