package com.quatetix.mvp;

/**
 * Marker interface for every view a presenter can be attached to.
 */
public interface MvpView {
}
