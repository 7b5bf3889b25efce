/*
 * Pages sideways through a list of magazine articles, with one MagazineArticleReadFragment per id,
 * and lets the reader change the text size. initView builds the pager from the "listId" extra and
 * jumps to the "pos" page. It also loads the stored size level and shows a guide overlay on the
 * first visit. The size button opens a popup with a seek bar. Each progress change stores the
 * level in the "fontSize" preferences and posts it on RxBus under "changeReadSize", where the
 * article fragments apply it to their web text.
 */
package com.torvaro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvaro.R;
import com.torvaro.base.BaseActivity;
import com.torvaro.base.baserx.RxBus;
import com.torvaro.ui.fragment.MagazineArticleReadFragment;
import com.torvaro.util.PopupWindowUtil;
import com.torvaro.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class MagazineScrollReadActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener{

    @BindView(R.id.guide_magazine)
    ImageView guide;

    @BindView(R.id.magazine_article_title)
    RelativeLayout magazine_article_title;

    @BindView(R.id.magazine_article_viewpager)
    ViewPager magazinePager;

    /**
     * Stored text size level, with a default of 2; MagazineArticleReadFragment.changeSize maps
     * levels 0 to 4 onto zoom percentages.
     */
    private int fontSizeLevel;

    @OnClick({R.id.magazine_article_return,
            R.id.magazine_article_size,
            R.id.guide_magazine
    })
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.magazine_article_return: {
                finish();
            }
            break;
            case R.id.magazine_article_size: {
                getSizeWindow();
            }
            break;

            case R.id.guide_magazine: {
                // Tapping the overlay hides it; initView only makes it visible on the first visit.
                guide.setVisibility(View.GONE);
            }
            break;


        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_magazine_scroll_read;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        ArrayList<String> listId = intent.getStringArrayListExtra("listId");
        int pos = intent.getIntExtra("pos", 0);
        Log.e("==pos==", pos + "");
        // Keeps up to three pages on each side of the current one alive, so nearby articles stay
        // loaded while the user swipes back and forth.
        magazinePager.setOffscreenPageLimit(3);
        magazinePager.setAdapter(new PagerAdapter(getSupportFragmentManager(), listId));
        // Passing false jumps to the start page without a scroll animation; when the extra is
        // absent, pos is 0 and the first article opens.
        magazinePager.setCurrentItem(pos, false);
        fontSizeLevel = getSharedPreferences("fontSize", Context.MODE_PRIVATE).getInt("fontsize", 2);
        // The guide shows only while the stored "isfirst_magazine" value reads as empty. Saving
        // "1" at once means every later visit skips it.
        if (SharePreferenceUtil.getString(MagazineScrollReadActivity.this, "isfirst_magazine", "guide_magazine").equals("")) {
            SharePreferenceUtil.save(MagazineScrollReadActivity.this, "isfirst_magazine", "1", "guide_magazine");
            guide.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates every article fragment up front, one per id, and gives each its id in the "id"
     * argument that the fragment reads when it loads. A null or empty list gives an adapter with
     * zero pages.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();

        public PagerAdapter(FragmentManager fm, ArrayList<String> listId) {
            super(fm);
            if (listId != null && listId.size() > 0) {
                for (int i = 0; i < listId.size(); i++) {
                    MagazineArticleReadFragment readFragment = new MagazineArticleReadFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", listId.get(i));
                    readFragment.setArguments(bundle);
                    fragments.add(readFragment);
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    //弹出字体大小选择框
    private void getSizeWindow() {
        // Each tap builds a new popup anchored under the title bar; its seek bar starts at the
        // current level, so it opens at the last choice.
        PopupWindowUtil sizePopWindow = new PopupWindowUtil();
        PopupWindow sizeWindow = sizePopWindow.getPopupWindow(MagazineScrollReadActivity.this, R.layout.article_fontsize_layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sizePopWindow.setShowWindow(magazine_article_title);
        AppCompatSeekBar appCompatSeekBar = (AppCompatSeekBar) sizeWindow.getContentView().findViewById(R.id.article_fontseekbar);
        appCompatSeekBar.setProgress(fontSizeLevel);
        appCompatSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        SharedPreferences sharedPreferences = getSharedPreferences("fontSize", Context.MODE_PRIVATE);
        // commit writes synchronously, so a page created after this reads the new level from the
        // same preference.
        sharedPreferences.edit().putInt("fontsize", progress).commit();
        fontSizeLevel = progress;
        // Fragments already subscribed to "changeReadSize" apply the level at once; pages created
        // later read it from the preference instead.
        RxBus.getInstance().post("changeReadSize", Integer.valueOf(progress));
    }

    /**
     * Only progress changes matter here; the interface requires the start and stop touch
     * callbacks, and both do nothing.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
