package com.smaato.sdk.core.util.notifier;

// Tells its listeners of each new value.
public interface ChangeNotifier<T> {

    void addListener(Listener<T> listener);

    void removeListener(Listener<T> listener);

    interface Listener<T> {
        /**
         * Called once per delivered value; a debounced sender skips the values in between.
         */
        void onNextValue(T value);
    }
}
