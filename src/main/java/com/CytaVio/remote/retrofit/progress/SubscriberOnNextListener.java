package com.CytaVio.remote.retrofit.progress;

/**
 * Gets a request's reply data, or its error message.
 */
public interface SubscriberOnNextListener<T> {
    void onNext(T t);

    /**
     * e is the message text, not a Throwable.
     */
    void onError(String e);
}
