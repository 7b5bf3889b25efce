/*
 * Builds a swipeable image gallery from intent extras. initView settles the URL array, finds the
 * start page, installs an inner PagerAdapter and a page listener, then jumps to the start page.
 * The adapter and the counter both read the imageUrls array, which is fixed after initView, so its
 * length is both the page count and the counter's total.
 */
package com.torvaro.ui.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.torvaro.R;
import com.torvaro.base.BaseActivity;
import com.torvaro.util.ScaleViewPager;

/**
 * Full-screen image viewer. Pages through the "imageUrls" extra (String[]) starting at the
 * "curImageUrl" extra, with an "n/total" counter. Tapping an image closes the viewer.
 */
public class ShowWebImageActivity extends BaseActivity {

    @BindView(R.id.showImagePager)
    ScaleViewPager showImagePager;
    @BindView(R.id.currentPage_webImg)
    TextView currentPage;

    private String[] imageUrls;

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_web_image;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        imageUrls = getIntent().getStringArrayExtra("imageUrls");
        String curImageUrl = getIntent().getStringExtra("curImageUrl");
        // Without a list the tapped image alone is shown.
        if (imageUrls == null || imageUrls.length == 0) {
            imageUrls = TextUtils.isEmpty(curImageUrl) ? new String[0] : new String[]{curImageUrl};
        }
        // The start is the first index whose URL equals curImageUrl; a null, absent or unmatched
        // value leaves 0. For {a, b, c} with curImageUrl b, start is 1 and the counter reads 2/3.
        int start = 0;
        for (int i = 0; i < imageUrls.length; i++) {
            if (imageUrls[i] != null && imageUrls[i].equals(curImageUrl)) {
                start = i;
                break;
            }
        }
        showImagePager.setAdapter(new ImagePagerAdapter());
        showImagePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // The listener is added first, but ViewPager reports no selection when the item does not
        // change, as with start 0, so showPage is also called directly.
        showImagePager.setCurrentItem(start, false);
        showPage(start);
    }

    /**
     * Sets the counter to "position+1/total"; empty when there is no image.
     */
    private void showPage(int position) {
        // With no URL the pager has no pages, and a blank counter avoids showing 1/0.
        if (imageUrls.length == 0) {
            currentPage.setText("");
        } else {
            currentPage.setText((position + 1) + "/" + imageUrls.length);
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Each page gets a new ImageView that is itself the key returned to the pager, which is
         * why isViewFromObject compares by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ShowWebImageActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Glide.with(ShowWebImageActivity.this).load(imageUrls[position]).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Cancels any pending Glide load for the view before it leaves the pager, so a late
            // image is not set on a discarded page.
            Glide.clear(view);
            container.removeView(view);
        }
    }
}
