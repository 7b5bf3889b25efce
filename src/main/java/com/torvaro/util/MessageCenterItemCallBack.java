/*
 * Callback that reports an item index together with whether that item is now selected.
 */
package com.torvaro.util;

public interface MessageCenterItemCallBack {
    void callBack(int index, boolean isSelect);
}
