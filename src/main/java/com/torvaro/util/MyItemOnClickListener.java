/*
 * Click callback that passes an item's position, an int type and a string id.
 */
package com.torvaro.util;

public interface MyItemOnClickListener {
    void onClickListener(int position, int type,String id);

}
