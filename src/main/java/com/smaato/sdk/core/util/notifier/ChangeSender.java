package com.smaato.sdk.core.util.notifier;

// A ChangeNotifier that is handed its new values.
public interface ChangeSender<T> extends ChangeNotifier<T> {

    /**
     * Sets the value listeners hear; when they hear it is up to the implementation.
     */
    void newValue(T value);
}
