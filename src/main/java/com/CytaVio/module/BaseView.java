package com.CytaVio.module;

/**
 * A screen's view; its presenter registers itself here, and null detaches it.
 */
public interface BaseView<T> {
    /**
     * The parameter is typed Object, not T, so implementations must cast it.
     */
    void setPresenter(Object presenter);
}
