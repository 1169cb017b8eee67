package com.CytaVio.module;

/**
 * Start and stop hooks for a screen's presenter.
 */
public interface BasePresenter {
    void subscribe();

    void unsubscribe();
}
