/*
 * Click and long-click callback for list items, which passes back the item's bean and its
 * position.
 */
package com.torvaro.base;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener<T>
{
    void onItemClick(ViewGroup parent, View view,  T bean, int position);

    boolean onItemLongClick(ViewGroup parent, View view, T bean, int position);
}
