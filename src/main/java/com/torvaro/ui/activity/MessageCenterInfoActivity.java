/*
 * Shows one message from the intent extras "title", "date", "content" and "img" in three text
 * views and an image, and the back button closes the screen.
 */
package com.torvaro.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.torvaro.R;
import com.torvaro.base.BaseActivity;

import java.util.List;

public class MessageCenterInfoActivity extends BaseActivity {

    /**
     * The id order fixes the list indices used in initView: 0 is the title, 1 the time and 2 the
     * content.
     */
    @BindViews({R.id.messageCenterInfo_title, R.id.messageCenterInfo_time, R.id.messageCenterInfo_content})
    List<TextView> textViews;
    @BindView(R.id.messageCenterInfo_img)
    ImageView messageCenterInfo_img;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_center_info;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        Intent intent= getIntent();

        String title= intent.getStringExtra("title");
        String content= intent.getStringExtra("content");
        String img= intent.getStringExtra("img");
        String date= intent.getStringExtra("date");
        textViews.get(0).setText(title);
        textViews.get(1).setText(date);
        textViews.get(2).setText(content);
        // If the image fails to load, for example when no "img" extra was given, the placeholder
        // resource is shown instead.
        Glide.with(this).load(img).error(R.mipmap.guanggao).into(messageCenterInfo_img);

    }

    @OnClick(R.id.messageCenterinfo_head_fanhui)
    public void onViewClick(View v) {
        finish();
    }

}
