/*
 * Callback pair that channels use to report a payment's outcome.
 */
package com.quatetix.payframework.listener;

public interface OnPayResultListener {

    void onSuccess(Object object);

    void onFailure(String errorMsg);
}
