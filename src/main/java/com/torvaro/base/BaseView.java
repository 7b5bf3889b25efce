/*
 * Callbacks for a loading indicator and error messages that every contract view inherits.
 */
package com.torvaro.base;

public interface BaseView
{
    void showLoading(String message);

    void stopLoading();

    void showErrorTip(String msg);
}
