/*
 * Binds each TestBean.At to a row: its title goes to the text view, and one of two fixed image
 * addresses goes to the image view with a corner value of 20.
 */
package com.torvaro.test;

import android.content.Context;

import com.torvaro.R;
import com.torvaro.base.BaseRecycleViewAdapter;
import com.torvaro.base.RecyclerViewHolderHelper;

public class TestAdapter extends BaseRecycleViewAdapter<TestBean.At> {
    public TestAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolderHelper helper, TestBean.At items, int position) {
        helper.setText(R.id.text, items.item.title);
        String  url = "http://upfile2.asqql.com/upfile/2009pasdfasdfic2009s305985-ts/gif_spic/2016-9/201692022505084515.gif";
        String url1 = "https://imgsa.baidu.com/forum/w%3D580/sign=7db7c095d3a20cf44690fed746094b0c/896cff628535e5ddc324e2cd75c6a7efcf1b62c2.jpg";
        // Positions 0, 1 and 2 get the first address; position 3 and every later position get the
        // second.
        if (position < 3) {
            helper.setImageRoundCornerUrl(R.id.img, url, 20);
        } else {
            helper.setImageRoundCornerUrl(R.id.img, url1, 20);
        }
    }
}
