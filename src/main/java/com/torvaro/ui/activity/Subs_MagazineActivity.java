/*
 * Screen with three options, each an item layout paired with an image whose selected state marks
 * the chosen option; the first is selected in initView. Tapping an option selects its image and
 * deselects the other two, and the close control finishes the activity. The toggle row switches
 * between showing all three option layouts and showing only the selected one, tracked by isShouqi
 * and its label. Both bound lists follow the id order in their annotations, so index i of
 * imageViews belongs to index i of layouts.
 */
package com.torvaro.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.torvaro.R;
import com.torvaro.base.BaseActivity;

import java.util.List;

public class Subs_MagazineActivity extends BaseActivity {


    @BindViews({R.id.magazine_week_img, R.id.magazine_month_img, R.id.magazine_year_img})
    List<ImageView> imageViews;
    @BindViews({R.id.weekMagazine_hongbi, R.id.monthMagazine_hongbi, R.id.yearMagazine_hongbi})
    List<LinearLayout> layouts;
    @BindView(R.id.hongbi_shouqi)
    TextView hongbi_shouqi;
    /**
     * True means the next toggle tap expands all three options; false means it collapses them.
     */
    boolean isShouqi = true;

    @OnClick({R.id.sub_marketvideo_close, R.id.weekMagazine_hongbi, R.id.monthMagazine_hongbi, R.id.yearMagazine_hongbi, R.id.hongbi_shouqi})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.sub_marketvideo_close:
                finish();
                break;
            case R.id.weekMagazine_hongbi:
                // Choosing an option only changes the image states; the layout visibility follows
                // them on the next collapse.
                imageViews.get(0).setSelected(true);
                imageViews.get(1).setSelected(false);
                imageViews.get(2).setSelected(false);

                break;
            case R.id.monthMagazine_hongbi:
                imageViews.get(0).setSelected(false);
                imageViews.get(1).setSelected(true);
                imageViews.get(2).setSelected(false);
                break;
            case R.id.yearMagazine_hongbi:
                imageViews.get(0).setSelected(false);
                imageViews.get(1).setSelected(false);
                imageViews.get(2).setSelected(true);

                break;
            case R.id.hongbi_shouqi:
                if (isShouqi) {
                    hongbi_shouqi.setText("收起");
                    isShouqi = false;
                    for (int i = 0; i < layouts.size(); i++) {
                        layouts.get(i).setVisibility(View.VISIBLE);
                    }
                } else {
                    hongbi_shouqi.setText("订阅更多");
                    isShouqi = true;
                    for (int i = 0; i < layouts.size(); i++) {
                        // On collapse only the layout whose image is selected stays visible, and
                        // since each option tap selects exactly one image, exactly one layout
                        // remains.
                        boolean selected = imageViews.get(i).isSelected();
                        if (selected) {
                            layouts.get(i).setVisibility(View.VISIBLE);

                        } else {
                            layouts.get(i).setVisibility(View.GONE);
                        }
                    }
                }

                break;

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subs__magazine;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // Starts with the first option chosen, so a collapse before any tap keeps the first
        // layout.
        imageViews.get(0).setSelected(true);

    }
}
