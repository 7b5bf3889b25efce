/*
 * Feeds a RecyclerView of finance home rows built from MyFinanceItem entries, choosing among six
 * view types by which field of each entry is set: single-image story, two small-image story
 * variants, audio story, advert banner and a looping topic carousel. getItemViewType saves the row
 * it was asked about in currentPosition, and onCreateViewHolder reads that value to seed a new
 * carousel, so creation relies on RecyclerView asking for a row's type just before making its
 * holder. Taps on article and audio stories save the story id as read in the database and in
 * cachelist, which binding checks to grey read titles. They then open the article screen and, for
 * audio stories, post a playback event on EventBus. insertAdvert needs setListData to have run
 * first, since the row list starts null.
 */
package com.torvaro.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvaro.R;
import com.torvaro.audio.MediaInfo;
import com.torvaro.audio.MediaStateControl;
import com.torvaro.base.RecyclerViewHolderHelper;
import com.torvaro.entity.AdvertFinanceBean;
import com.torvaro.entity.ArticleSqliteEntity;
import com.torvaro.entity.FinanceHomeBean;
import com.torvaro.greendao.gen.ArticleSqliteEntityDao;
import com.torvaro.ui.activity.TorvaRo_Article;
import com.torvaro.ui.activity.WebActivity;
import com.torvaro.util.ObtainDbUtil;
import com.torvaro.view.MyFramlayout;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VerticalAdapter_Financehome extends RecyclerView.Adapter<RecyclerViewHolderHelper> {

    private Context mContext;
    /**
     * Rows in display order; null until setListData, which afterwards refills this same instance.
     */
    private List<MyFinanceItem> myFinanceItems;//列表
    /**
     * In-memory mirror of read stories, seeded by the constructor and appended on each tap;
     * getisRead only needs one match, so duplicate entries just lengthen its scan.
     */
    private List<ArticleSqliteEntity> cachelist = new ArrayList<>();//已读新闻集合
    /**
     * Banner of the advert holder created most recently; the type-2 bind writes into this banner
     * rather than looking one up from the holder it binds.
     */
    private Banner mAdvertBanner;//广告banner
    /**
     * Row last passed to getItemViewType, -1 before any call; onCreateViewHolder reads it to know
     * which topic a new carousel starts with.
     */
    private int currentPosition = -1;
    private int madvertPosi = -1;
    /**
     * Data access object for persisted read records, queried by news id before each insert so that
     * an id is stored once.
     */
    private ArticleSqliteEntityDao AEDao;


    /**
     * Copies the given read records into cachelist, ignoring a null or empty list, and fetches the
     * DAO from the shared database helper.
     */
    public VerticalAdapter_Financehome(Context context, List<ArticleSqliteEntity> mlist) {
        this.mContext = context;
        if (mlist != null && mlist.size() > 0) {
            cachelist.clear();
            cachelist.addAll(mlist);
        }
        AEDao = ObtainDbUtil.getInstance().getDaoSession().getArticleSqliteEntityDao();

    }

    @Override
    public RecyclerViewHolderHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolderHelper helper = null;
        switch (viewType) {
            case 0://普通1张图
                View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_verticalfinancehome_type1, parent, false);
                helper = new RecyclerViewHolderHelper(mContext, view, parent, -1);
                break;
            case 1://逼格小一点点图片
                View view1 = LayoutInflater.from(mContext).inflate(R.layout.listitem_verticalfinancehome_type2, parent, false);
                helper = new RecyclerViewHolderHelper(mContext, view1, parent, -1);
                break;
            case 10://音频类
                View audioView = LayoutInflater.from(mContext).inflate(R.layout.listitem_verticalfinancehome_type3, parent, false);
                helper = new RecyclerViewHolderHelper(mContext, audioView, parent, -1);
                break;
            case 4:
                View view2 = LayoutInflater.from(mContext).inflate(R.layout.listitem_verticalfinancehome_type2, parent, false);
                helper = new RecyclerViewHolderHelper(mContext, view2, parent, -1);
                break;
            case 2://广告控件
                Log.e("wg", "onCreateViewHolder:广告创建");
                View advertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_verticalfinancehome_type_advert, parent, false);
                // Kept in a field because the advert bind sets up this banner directly.
                mAdvertBanner = (Banner) advertView.findViewById(R.id.banner_advert);
                helper = new RecyclerViewHolderHelper(mContext, advertView, parent, -1);
                break;
            case 3://专题类
                View view3 = LayoutInflater.from(mContext).inflate(R.layout.listitem_verticalfinancehome_type4, parent, false);
                ViewPager zt_viewpager = (ViewPager) view3.findViewById(R.id.zt_viewPager);
                TextView title = (TextView) view3.findViewById(R.id.title);
                final TextView zt_item_title = (TextView) view3.findViewById(R.id.zt_item_title);
                LinearLayout zt_more = (LinearLayout) view3.findViewById(R.id.zt_more);
                MyFramlayout zt_viewpager_parent = (MyFramlayout) view3.findViewById(R.id.zt_viewpager_parent);

                // The topic header is filled at creation from the row saved by getItemViewType,
                // and again by onBindViewHolder for the row the holder is bound to.
                title.setText(myFinanceItems.get(currentPosition).zkBean.getZt_item().getTitle());//专题标题
                // The creation-time row, read before currentPosition moves on; its topic goes in
                // the pager's tag below until a bind puts its own there.
                final int createdPosition = currentPosition;
                // The "more" link opens the web screen with the URL and title of the topic
                // currently held in the tag.
                zt_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The topic bound last is kept in the pager's tag.
                        FinanceHomeBean.ItemBeanX.ZkBean mzkBean = (FinanceHomeBean.ItemBeanX.ZkBean) zt_viewpager.getTag();
                        Intent intent = new Intent(mContext, WebActivity.class);
                        intent.putExtra("url",mzkBean.getZt_item().getUrl());
                        intent.putExtra("title",mzkBean.getZt_item().getTitle());
                        mContext.startActivity(intent);
                    }
                });
                // Keeps up to three pages on each side of the current one attached, so short
                // swipes reuse views already built.
                zt_viewpager.setOffscreenPageLimit(3);
                zt_viewpager.setTag(myFinanceItems.get(createdPosition).zkBean);
                // Taps on the frame around the pager arrive here with a horizontal coordinate, and
                // the page it falls on decides what opens.
                zt_viewpager_parent.OnMyPositionClick(new MyFramlayout.OnPositionClick() {
                    @Override
                    public void OnPositionClick(int x) {
                        FinanceHomeBean.ItemBeanX.ZkBean mzkBean = (FinanceHomeBean.ItemBeanX.ZkBean) zt_viewpager.getTag();
                        FinanceHomeBean.ItemBeanX.ZkBean.ItemBean roll_item = null;
                        //viewpager 宽度与横坐标，用于判断点击了哪一项

                        int currentItem = zt_viewpager.getCurrentItem();
                        // Maps the virtual pager index onto the topic's real items; with 4 items,
                        // index 1073741823 gives item 3.
                        int realposi = currentItem % mzkBean.getItem_in().size();

                        int pagerWidth = zt_viewpager.getWidth();
                        int pagerLeft = (int) zt_viewpager.getX();

                        // x is compared with the pager's left edge and width, so it is treated
                        // as a horizontal coordinate in the parent's space. The three ranges cover
                        // every value: left of the pager picks the previous item, inside picks the
                        // current one, right picks the next. With 3 items and realposi 0, a left
                        // tap wraps to index 2. With realposi 2, a right tap wraps to 0.
                        if (x < pagerLeft) {
                            //点击左侧，取上一项，当前为第一项时取最后一项
                            roll_item =
                                    mzkBean.getItem_in().get((realposi  - 1) == -1 ? mzkBean.getItem_in().size() -1 : realposi  - 1);
                        } else if (x <= pagerWidth + pagerLeft && x >= pagerLeft) {
                            roll_item =
                                    mzkBean.getItem_in().get((realposi));
                        } else if (x > pagerWidth + pagerLeft) {

                            roll_item =
                                    mzkBean.getItem_in().get((realposi + 1) == mzkBean.getItem_in().size() ? 0:realposi+1);
                        }

                        // Audio stories open the article screen and also post the audio as
                        // PREPARED on EventBus; the read record is stored once per id, but
                        // cachelist gains an entry on every tap.
                        if (roll_item.getNews_type() == 3) {
                            Intent intent = new Intent(mContext, TorvaRo_Article.class);
                            intent.putExtra("newsId", roll_item.getId());
                            mContext.startActivity(intent);

                            //音频
                            final MediaStateControl mediaStateControl = new MediaStateControl();//音频状态实体对象
                            mediaStateControl.state = MediaStateControl.ControlState.PREPARED;
                            MediaInfo mediaInfo = new MediaInfo();
                            mediaInfo.id = roll_item.getId();
                            mediaInfo.title = roll_item.getTitle();
                            mediaInfo.url = roll_item.getAudio_url();
                            mediaInfo.titleImage = roll_item.getTitleimage();
                            mediaInfo.author = roll_item.getAuthor();
                            mediaInfo.wapurl = roll_item.getWapurl();

                            mediaStateControl.mediaInfo = mediaInfo;

                            EventBus.getDefault().post(mediaStateControl);
                            // Looks up an existing read record first, so a repeat tap inserts no
                            // second row for the same id; unique() gives null when none exists.
                            ArticleSqliteEntity articleSqliteEntity = AEDao.queryBuilder().where(ArticleSqliteEntityDao.Properties.Newsid.eq(roll_item.getId())).unique();
                            if (articleSqliteEntity == null) {
                                articleSqliteEntity = new ArticleSqliteEntity();
                                articleSqliteEntity.setNewsid(roll_item.getId());
                                articleSqliteEntity.setIslook(true);
                                //数据库保存已读新闻id，用于区别阅读与未阅读新闻。
                                AEDao.insert(articleSqliteEntity);
                            }
                            cachelist.add(articleSqliteEntity);

                        } else if (roll_item.getNews_type() == 1) {
                            // Article stories record the read state, then redraw the whole list so
                            // the grey title shows, then open the article screen.
                            Intent intent = new Intent(mContext, TorvaRo_Article.class);
                            intent.putExtra("newsId", roll_item.getId());
                            ArticleSqliteEntity articleSqliteEntity = AEDao.queryBuilder().where(ArticleSqliteEntityDao.Properties.Newsid.eq(roll_item.getId())).unique();
                            if (articleSqliteEntity == null) {
                                articleSqliteEntity = new ArticleSqliteEntity();
                                articleSqliteEntity.setNewsid(roll_item.getId());
                                articleSqliteEntity.setIslook(true);
                                //数据库保存已读新闻id，用于区别阅读与未阅读新闻。
                                AEDao.insert(articleSqliteEntity);
                            }
                            cachelist.add(articleSqliteEntity);
                            notifyDataSetChanged();
                            mContext.startActivity(intent);
                        } else if (roll_item.getNews_type() == 2) {

                        }
                    }
                });
                // Presents the topic as an endless strip: the count is Integer.MAX_VALUE and each
                // position is reduced modulo the item count, so position p shows item p % size.
                zt_viewpager.setAdapter(new PagerAdapter() {
                    // Detached page views waiting to be reused by instantiateItem.
                    private LinkedList<View> removeList = new LinkedList<>();
                    // Attached page views keyed by pager position, so destroyItem can find the
                    // view to detach.
                    private SparseArray<View> addList = new SparseArray<>();

                    @Override
                    public int getCount() {
                        return Integer.MAX_VALUE;
                    }

                    @Override
                    public int getItemPosition(Object object) {
                        // A bind to another topic redraws every page.
                        return POSITION_NONE;
                    }

                    @Override
                    public Object instantiateItem(ViewGroup container, int position) {
                        FinanceHomeBean.ItemBeanX.ZkBean mzkBean = (FinanceHomeBean.ItemBeanX.ZkBean) zt_viewpager.getTag();
                        View view;
                        // Reuses a detached page when one is waiting; otherwise inflates a new
                        // one.
                        if (removeList.size() != 0) {
                            view = removeList.pop();
                        } else {
                            view = LayoutInflater.from(container.getContext()).inflate(R.layout.listitem_horizon_recyclerview_adapter_zt, container, false);
                        }
                        ImageView img = (ImageView) view.findViewById(R.id.zt_img);
                        TextView text = (TextView) view.findViewById(R.id.zt_text);
                        int realposition = position % (mzkBean.getItem_in().size());
                        // Glide shows the fallback drawable when the image fails to load.
                        Glide.with(VerticalAdapter_Financehome.this.mContext).load(mzkBean.getItem_in().get(realposition).getTitleimage()).error(R.mipmap.video_test).into(img);
                        text.setText(mzkBean.getItem_in().get(realposition).getTitle());
                        addList.put(position, view);
                        container.addView(view);
                        return view;
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        View view = addList.get(position);
                        container.removeView(view);
                        addList.remove(position);
                        // Pushed onto the reuse stack for the next instantiateItem.
                        removeList.push(view);

                    }

                    @Override
                    public boolean isViewFromObject(View view, Object object) {
                        // Identity check, because instantiateItem returns the page view itself as
                        // the key object.
                        return view == object;
                    }
                });
                zt_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Keeps the caption under the pager in step with the selected page, using
                        // the topic bound last.
                        FinanceHomeBean.ItemBeanX.ZkBean mzkBean = (FinanceHomeBean.ItemBeanX.ZkBean) zt_viewpager.getTag();
                        int realposition = position % (mzkBean.getItem_in().size());
                        zt_item_title.setText(mzkBean.getItem_in().get(realposition).getTitle());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // Starts mid-range so the strip can be swiped a very long way in either direction;
                // the first item shown depends on the count: 1073741823 % 3 is 0, while 1073741823
                // % 4 is 3.
                zt_viewpager.setCurrentItem(Integer.MAX_VALUE / 2);
                zt_viewpager.setPageTransformer(true, new ViewPager.PageTransformer() {
                    private static final float MIN_SCALE = 0.6f;

                    @Override
                    public void transformPage(View page, float position) {
                        // Shrinks pages by their distance from the centre, never below 60%:
                        // position 0 keeps scale 1, position -0.3 or 0.3 gives 0.7, and 0.4 or
                        // farther gives 0.6.
                        float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                        if (position < 0) {
                            page.setScaleX(scaleFactor);
                            page.setScaleY(scaleFactor);
                        } else if (position >= 0 && position < 1) {
                            page.setScaleX(scaleFactor);
                            page.setScaleY(scaleFactor);
                        } else if (position >= 1) {
                            page.setScaleX(scaleFactor);
                            page.setScaleY(scaleFactor);
                        }
                    }
                });
                helper = new RecyclerViewHolderHelper(mContext, view3, parent, -1);
                break;
        }
        return helper;
    }

    /**
     * True when any cached read record has the given news id, found by a linear scan comparing
     * with equals on each stored id.
     */
    private boolean getisRead(String id) {
        for (int i = 0; i < cachelist.size(); i++) {
            if (cachelist.get(i).getNewsid().equals(id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolderHelper holder, final int position) {
        holder.updatePosition(position);
        // Calling getItemViewType here also moves currentPosition to this row.
        final int thistype = getItemViewType(position);
        switch (thistype) {
            case 0:
                // Binds only when the convert view's tag is this holder; otherwise the row keeps
                // whatever it showed before.
                if (holder == holder.getConvertView().getTag()) {
                    if (getisRead(myFinanceItems.get(position).zkBean.getItem().get(0).getId())) {
                        // Grey marks a read story and dark an unread one; every story type uses
                        // this same pair of colours.
                        holder.setTextColor(R.id.title, Color.parseColor("#999999"));
                    } else {
                        holder.setTextColor(R.id.title, Color.parseColor("#333333"));
                    }
                    Log.e("wg", "onBindViewHolder:" + myFinanceItems.get(position).zkBean.getItem().get(0).getTitle());
                    holder.setText(R.id.title, myFinanceItems.get(position).zkBean.getItem().get(0).getTitle());
                    holder.setText(R.id.name, myFinanceItems.get(position).zkBean.getItem().get(0).getComefrom());
                    holder.setText(R.id.time, myFinanceItems.get(position).zkBean.getItem().get(0).getCreatedate());
                    holder.setImageUrl(R.id.imageView, myFinanceItems.get(position).zkBean.getItem().get(0).getTitleimage());
                }
                break;
            case 1:
                if (getisRead(myFinanceItems.get(position).news1Bean.getId())) {
                    holder.setTextColor(R.id.title, Color.parseColor("#999999"));
                } else {
                    holder.setTextColor(R.id.title, Color.parseColor("#333333"));
                }
                // News type 1 gets the article marker; any other news type gets the audio marker.
                if (myFinanceItems.get(position).news1Bean.getNews_type() == 1) {
                    holder.setImageResource(R.id.type_2_articletype, R.mipmap.article_indicate);
                } else {
                    holder.setImageResource(R.id.type_2_articletype, R.mipmap.audio_img);
                }

                holder.setText(R.id.title, myFinanceItems.get(position).news1Bean.getTitle());
                holder.setText(R.id.name, myFinanceItems.get(position).news1Bean.getAuthor());
                holder.setText(R.id.time, myFinanceItems.get(position).news1Bean.getCreatedate());
                holder.setImageRoundCornerUrl(R.id.type_2_img, myFinanceItems.get(position).news1Bean.getTitleimage(), 20);

                break;
            case 2:
                Log.e("wg", "onBindViewHolder:广告更新");
                // An empty advert list hides the content area but keeps the row; getType only
                // yields 2 when advertBeans is non-null, so this size check always has a list to
                // read.
                if (myFinanceItems.get(position).advertBeans.size() > 0) {
                    holder.setVisible(R.id.ad_content, true);
                    mAdvertBanner.setBannerStyle(BannerConfig.NOT_INDICATOR);
                    // Banner items are AdvertFinanceBean.ItemBean objects, so the loader casts
                    // each path back and loads its pic field.
                    mAdvertBanner.setImageLoader(new ImageLoader() {
                        @Override
                        public void displayImage(Context context, Object path, ImageView imageView) {
                            AdvertFinanceBean.ItemBean mpath = (AdvertFinanceBean.ItemBean) path;
                            Glide.with(context).load(mpath.pic).into(imageView);

                        }
                    });
                    mAdvertBanner.update(myFinanceItems.get(position).advertBeans);
                    // The listener reads the list at tap time, so a later insertAdvert, which
                    // refills this same list, changes what a tap opens.
                    mAdvertBanner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int p) {
                            Intent intent = new Intent(mContext, WebActivity.class);
                            intent.putExtra("url", myFinanceItems.get(position).advertBeans.get(p).url);
                            intent.putExtra("title", myFinanceItems.get(position).advertBeans.get(p).name);
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    holder.setVisible(R.id.ad_content, false);
                }
                break;
            case 10:
                if (getisRead(myFinanceItems.get(position).zkBean.getItem().get(0).getId())) {
                    holder.setTextColor(R.id.title_content, Color.parseColor("#999999"));
                } else {
                    holder.setTextColor(R.id.title_content, Color.parseColor("#333333"));
                }
                holder.setText(R.id.title_content, myFinanceItems.get(position).zkBean.getItem().get(0).getTitle());
                holder.setText(R.id.name, myFinanceItems.get(position).zkBean.getItem().get(0).getComefrom());
                holder.setText(R.id.time, myFinanceItems.get(position).zkBean.getItem().get(0).getCreatedate());
                holder.setImageUrl(R.id.img_type3, myFinanceItems.get(position).zkBean.getItem().get(0).getTitleimage());

                // The play button posts a _PLAY request for the row's first item; unlike a tap on
                // the row, it records nothing as read.
                holder.setOnClickListener(R.id.play_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FinanceHomeBean.ItemBeanX.ZkBean.ItemBean titem = myFinanceItems.get(position).zkBean.getItem().get(0);
                        MediaStateControl mediaStateControl = new MediaStateControl();
                        mediaStateControl.state = MediaStateControl.ControlState._PLAY;
                        MediaInfo mediaInfo = new MediaInfo();
                        mediaInfo.id = titem.getId();
                        mediaInfo.title = titem.getTitle();
                        mediaInfo.url = titem.getAudio_url();
                        mediaInfo.wapurl = titem.getWapurl();
                        mediaInfo.titleImage = titem.getTitleimage();
                        mediaInfo.author = titem.getAuthor();
                        mediaStateControl.mediaInfo = mediaInfo;

                        EventBus.getDefault().post(mediaStateControl);
                    }
                });
                break;
            case 4:
                // Same steps as type 1, reading news2Bean instead.
                if (getisRead(myFinanceItems.get(position).news2Bean.getId())) {
                    holder.setTextColor(R.id.title, Color.parseColor("#999999"));
                } else {
                    holder.setTextColor(R.id.title, Color.parseColor("#333333"));
                }
                if (myFinanceItems.get(position).news2Bean.getNews_type() == 1) {
                    holder.setImageResource(R.id.type_2_articletype, R.mipmap.article_indicate);
                } else {
                    holder.setImageResource(R.id.type_2_articletype, R.mipmap.audio_img);
                }

                holder.setText(R.id.title, myFinanceItems.get(position).news2Bean.getTitle());
                holder.setText(R.id.name, myFinanceItems.get(position).news2Bean.getAuthor());
                holder.setText(R.id.time, myFinanceItems.get(position).news2Bean.getCreatedate());
                holder.setImageRoundCornerUrl(R.id.type_2_img, myFinanceItems.get(position).news2Bean.getTitleimage(), 20);
                break;
            case 3:
                // The holder may have been made for another topic: its header, pages, caption and
                // taps follow the topic put in the pager's tag here.
                FinanceHomeBean.ItemBeanX.ZkBean zk = myFinanceItems.get(position).zkBean;
                ViewPager pager = holder.getView(R.id.zt_viewPager);
                holder.setText(R.id.title, zk.getZt_item().getTitle());
                pager.setTag(zk);
                pager.getAdapter().notifyDataSetChanged();
                // Uses the pager's own modulo mapping, so the caption matches the page already
                // showing after the topic swap.
                holder.setText(R.id.zt_item_title, zk.getItem_in().get(pager.getCurrentItem() % zk.getItem_in().size()).getTitle());
                break;
        }

        // A fresh tap handler on every bind, chosen by view type; advert and topic rows match
        // neither branch, so their row taps do nothing here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thistype == 1 || thistype == 4) {
                    FinanceHomeBean.ItemBeanX.ZkBean.ItemBean item;
                    // getType only yields 4 when news1Bean is null, so this picks the bean the row
                    // actually shows.
                    if (myFinanceItems.get(position).news1Bean == null) {
                        item = myFinanceItems.get(position).news2Bean;
                    } else {
                        item = myFinanceItems.get(position).news1Bean;
                    }
                    if (item.getNews_type() == 3) {
                        Intent intent = new Intent(mContext, TorvaRo_Article.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("newsId", item.getId());
                        intent.putExtras(bundle);
                        Log.e("wg", "onViewClicked:16842960");
                        ArticleSqliteEntity articleSqliteEntity = AEDao.queryBuilder().where(ArticleSqliteEntityDao.Properties.Newsid.eq(item.getId())).unique();
                        if (articleSqliteEntity == null) {
                            articleSqliteEntity = new ArticleSqliteEntity();
                            articleSqliteEntity.setNewsid(item.getId());
                            articleSqliteEntity.setIslook(true);
                            //数据库保存已读新闻id，用于区别阅读与未阅读新闻。
                            AEDao.insert(articleSqliteEntity);
                        }
                        cachelist.add(articleSqliteEntity);
                        // Only the two-argument bind is overridden, so this payload still leads to
                        // a full bind of the row, which redraws its title grey.
                        notifyItemChanged(position, "00");
                        mContext.startActivity(intent);
                        //音频
                        final MediaStateControl mediaStateControl = new MediaStateControl();//音频状态实体对象
                        mediaStateControl.state = MediaStateControl.ControlState.PREPARED;
                        MediaInfo mediaInfo = new MediaInfo();
                        mediaInfo.id = item.getId();
                        mediaInfo.title = item.getTitle();
                        mediaInfo.url = item.getAudio_url();
                        mediaInfo.titleImage = item.getTitleimage();
                        mediaInfo.wapurl = item.getWapurl();
                        mediaInfo.author = item.getAuthor();

                        mediaStateControl.mediaInfo = mediaInfo;
                        EventBus.getDefault().post(mediaStateControl);
                    } else if (item.getNews_type() == 1) {
                        Intent intent = new Intent(mContext, TorvaRo_Article.class);
                        intent.putExtra("newsId", item.getId());
                        ArticleSqliteEntity articleSqliteEntity = AEDao.queryBuilder().where(ArticleSqliteEntityDao.Properties.Newsid.eq((item.getId()))).unique();
                        if (articleSqliteEntity == null) {
                            articleSqliteEntity = new ArticleSqliteEntity();
                            articleSqliteEntity.setNewsid(item.getId());
                            articleSqliteEntity.setIslook(true);
                            //数据库保存已读新闻id，用于区别阅读与未阅读新闻。
                            AEDao.insert(articleSqliteEntity);
                        }
                        cachelist.add(articleSqliteEntity);
                        notifyItemChanged(position, "00");
                        mContext.startActivity(intent);
                    } else if (item.getNews_type() == 2) {

                    }
                } else if (thistype == 0 || thistype == 10) {
                    // Single-image and audio rows show their first zk item, so a tap acts on that
                    // item.
                    FinanceHomeBean.ItemBeanX.ZkBean.ItemBean item = myFinanceItems.get(position).zkBean.getItem().get(0);
                    if (item.getNews_type() == 3) {
                        Intent intent = new Intent(mContext, TorvaRo_Article.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("newsId", item.getId());
                        intent.putExtras(bundle);
                        Log.e("wg", "onViewClicked:16842960");
                        ArticleSqliteEntity articleSqliteEntity = AEDao.queryBuilder().where(ArticleSqliteEntityDao.Properties.Newsid.eq((item.getId()))).unique();
                        if (articleSqliteEntity == null) {
                            articleSqliteEntity = new ArticleSqliteEntity();
                            articleSqliteEntity.setNewsid(item.getId());
                            articleSqliteEntity.setIslook(true);
                            //数据库保存已读新闻id，用于区别阅读与未阅读新闻。
                            AEDao.insert(articleSqliteEntity);
                        }
                        cachelist.add(articleSqliteEntity);
                        notifyItemChanged(position, "00");
                        mContext.startActivity(intent);
                        //音频
                        final MediaStateControl mediaStateControl = new MediaStateControl();//音频状态实体对象
                        mediaStateControl.state = MediaStateControl.ControlState.PREPARED;
                        MediaInfo mediaInfo = new MediaInfo();
                        mediaInfo.id = item.getId();
                        mediaInfo.title = item.getTitle();
                        mediaInfo.wapurl = item.getWapurl();
                        mediaInfo.url = item.getAudio_url();
                        mediaInfo.titleImage = item.getTitleimage();
                        mediaInfo.author = item.getAuthor();
                        mediaStateControl.mediaInfo = mediaInfo;
                        EventBus.getDefault().post(mediaStateControl);
                    } else if (item.getNews_type() == 1) {
                        Intent intent = new Intent(mContext, TorvaRo_Article.class);
                        intent.putExtra("newsId", item.getId());
                        ArticleSqliteEntity articleSqliteEntity = AEDao.queryBuilder().where(ArticleSqliteEntityDao.Properties.Newsid.eq((item.getId()))).unique();
                        if (articleSqliteEntity == null) {
                            articleSqliteEntity = new ArticleSqliteEntity();
                            articleSqliteEntity.setNewsid(item.getId());
                            articleSqliteEntity.setIslook(true);
                            //数据库保存已读新闻id，用于区别阅读与未阅读新闻。
                            AEDao.insert(articleSqliteEntity);
                        }
                        cachelist.add(articleSqliteEntity);
                        notifyItemChanged(position, "00");
                        mContext.startActivity(intent);
                    } else if (item.getNews_type() == 2) {

                    }
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        currentPosition = position;
        return getType(position);
    }

    @Override
    public int getItemCount() {
        // No rows until setListData has supplied a list.
        return myFinanceItems == null ? 0 : myFinanceItems.size();
    }

    /**
     * Picks the type from the first non-null field, in the order zkBean, news1Bean, advertBeans,
     * news2Bean, else -1. A zkBean with is_zt 0 gives 10 when its first item's news_type is 3 and
     * 0 for any other news_type, while a non-zero is_zt gives 3. Example: zkBean and news1Bean
     * null, advertBeans and news2Bean both set, gives 2.
     */
    int getType(int position) {
        return myFinanceItems.get(position).zkBean != null ?
                (myFinanceItems.get(position).zkBean.getIs_zt() == 0 ?
                        ((myFinanceItems.get(position).zkBean.getItem().get(0).getNews_type() == 3) ? 10 : ((myFinanceItems.get(position).zkBean.getItem().get(0).getNews_type() == 2) ? 0 : 0)) : 3)
                : (myFinanceItems.get(position).news1Bean != null ? 1 : (myFinanceItems.get(position).advertBeans != null ? 2 : (myFinanceItems.get(position).news2Bean != null ? 4 : -1)));
    }

    /**
     * One row's data; the fields that are set, checked in getType's order, decide its layout.
     */
    public static class MyFinanceItem {
        public FinanceHomeBean.ItemBeanX.ZkBean.ItemBean news1Bean;
        public FinanceHomeBean.ItemBeanX.ZkBean.ItemBean news2Bean;
        public FinanceHomeBean.ItemBeanX.ZkBean zkBean;
        public List<AdvertFinanceBean.ItemBean> advertBeans;
    }

    public void setAdvertPosi(int posi) {
        madvertPosi = posi;
    }

    /**
     * For each advert row, replaces its banner items in place with the given ones, so the row
     * keeps its own list object, then refreshes that row with payload "0". Each getItemViewType
     * call here leaves currentPosition at the last row checked.
     */
    public void insertAdvert(MyFinanceItem item) {
        for (int i = 0; i < myFinanceItems.size(); i++) {
            if (getItemViewType(i) == 2) {
                myFinanceItems.get(i).advertBeans.clear();
                myFinanceItems.get(i).advertBeans.addAll(item.advertBeans);
                Log.e("wg", "insertAdvert:插入广告");
                notifyItemChanged(i, "0");
            }
        }
    }

    /**
     * Replaces the contents in place, keeping one list instance. The positions both lists hold are
     * notified as changed, the rest as removed or inserted.
     */
    public void setListData(List<MyFinanceItem> itemList) {
        if (myFinanceItems == null)
            myFinanceItems = new ArrayList<>();
        int oldSize = myFinanceItems.size();
        myFinanceItems.clear();
        myFinanceItems.addAll(itemList);
        // With 5 old rows and 3 new ones, rows 0 to 2 are marked changed and rows 3 to 4 removed;
        // with 2 old and 4 new, rows 0 to 1 are changed and rows 2 to 3 inserted. Equal sizes lead
        // to an insert of zero rows.
        notifyItemRangeChanged(0, Math.min(oldSize, itemList.size()), "00");
        if (oldSize > itemList.size())
            notifyItemRangeRemoved(itemList.size(), oldSize - itemList.size());
        else
            notifyItemRangeInserted(oldSize, itemList.size() - oldSize);
    }
}
