/*
 * Shows a finance feed in a RecyclerView whose rows come from a list of wrappers: an optional
 * leading banner wrapper holding a carousel list, then one wrapper per feed item. addAll builds
 * the wrappers. getItemViewType maps each wrapper to 2 (banner), 0 (an item with news_type 4,
 * shown as an image-only row that opens a web page) or 1 (a text-and-image row).
 * onCreateViewHolder and onBindViewHolder inflate and fill the matching layout. Read state lives
 * in cachelist, which is loaded from the ArticleSqliteEntity table in the constructor and extended
 * whenever an article is opened, so getisRead can colour titles without querying again. Clicks are
 * routed by url_state and news_type to the web, article or video screens.
 */
package com.torvaro.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvaro.R;
import com.torvaro.audio.MediaInfo;
import com.torvaro.audio.MediaStateControl;
import com.torvaro.entity.ArticleSqliteEntity;
import com.torvaro.entity.FinanceOtherBean;
import com.torvaro.greendao.gen.ArticleSqliteEntityDao;
import com.torvaro.ui.activity.TorvaRo_Article;
import com.torvaro.ui.activity.VideoInfoActivity;
import com.torvaro.ui.activity.WebActivity;
import com.torvaro.util.GlideRoundCornerTransformUtil;
import com.torvaro.util.ObtainDbUtil;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Adapter_FinanceOther extends RecyclerView.Adapter<Adapter_FinanceOther.MyHoler> {
    private Context mContext;
    /**
     * Holds the Banner from the most recently created banner holder; onBindViewHolder updates and
     * wires this view for the banner row instead of reading it from the holder.
     */
    private Banner banner_turn;
    /**
     * One wrapper per adapter position; addAll sets either turnlist or dataitem on each wrapper,
     * never both.
     */
    private List<FinanceOtherWrapData> wrapData_list = new ArrayList<>();
    private final ArticleSqliteEntityDao AEDao;
    /**
     * In-memory copy of read-article rows; getisRead scans it and opening an article appends to
     * it, so the same id can appear more than once.
     */
    private List<ArticleSqliteEntity> cachelist = new ArrayList<>();


    /**
     * Reads every ArticleSqliteEntity row with a non-null Newsid once, at construction; after
     * that, cachelist grows only through the click handlers of this adapter.
     */
    public Adapter_FinanceOther(Context context, int layoutId) {
        mContext = context;
        AEDao = ObtainDbUtil.getInstance().getDaoSession().getArticleSqliteEntityDao();
        List<ArticleSqliteEntity> listcache = AEDao.queryBuilder().where(ArticleSqliteEntityDao.Properties.Newsid.isNotNull()).list();
        cachelist.addAll(listcache);
    }

    /**
     * Empties the rows without notifying the view; the list refreshes only on the next notify,
     * such as the one at the end of addAll.
     */
    public void clear() {
        wrapData_list.clear();
    }

    /**
     * Appends rather than replaces: a non-empty turn becomes one banner wrapper ahead of the items
     * from d, and d must be non-null because its size is read. For example, a turn with 3 entries
     * and a d with 5 on an empty adapter give 6 positions: 0 is the banner and 1 to 5 are the
     * items in order. A null or empty turn adds no banner.
     */
    public void addAll(List<FinanceOtherBean.ItemBean> d, List<FinanceOtherBean.ItemBean> turn) {
        if (turn != null && turn.size() > 0) {
            FinanceOtherWrapData wrapData = new FinanceOtherWrapData();
            wrapData.turnlist = turn;
            wrapData_list.add(wrapData);
        }
        for (int i = 0; i < d.size(); i++) {
            FinanceOtherWrapData wrapData = new FinanceOtherWrapData();
            wrapData.dataitem = d.get(i);
            wrapData_list.add(wrapData);
        }
        notifyDataSetChanged();
    }

    /**
     * Linear scan of cachelist comparing each stored Newsid to id, stopping at the first match; a
     * null id never matches, and an id neither loaded at construction nor opened here reads as
     * unread.
     */
    private boolean getisRead(String id) {
        boolean read = false;
        for (int i = 0; i < cachelist.size(); i++) {
            if (cachelist.get(i).getNewsid().equals(id)) {
                read = true;
                break;
            }
        }
        return read;
    }

    @Override
    public int getItemViewType(int position) {
        // A wrapper with turnlist is the banner (2); otherwise news_type 4 picks the image-only
        // row (0) and every other news_type the standard row (1). dataitem is read only when
        // turnlist is null, which addAll guarantees means dataitem is set.
        return wrapData_list.get(position).turnlist != null ? 2 : wrapData_list.get(position).dataitem.getNews_type() == 4 ? 0 : 1;
    }

    @Override
    public MyHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        MyHoler holer = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_financeother_aditem, parent, false);
            holer = new MyHoler(view, 0);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_finance_other_banner, parent, false);
            banner_turn = (Banner) view.findViewById(R.id.banner_turn);
            banner_turn.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    Glide.with(context).load(((FinanceOtherBean.ItemBean) path).getTitleimage()).into(imageView);
                }
            });
            banner_turn.setIndicatorGravity(BannerConfig.RIGHT);
            holer = new MyHoler(view, 2);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_verticalfinancehome_type2, parent, false);
            holer = new MyHoler(view, 1);
        }

        return holer;
    }

    @Override
    public void onBindViewHolder(MyHoler helper, int position) {

        // Image-only row: it shows just the title image (banner drawable on load failure), and a
        // tap opens WebActivity with the item's url and title.
        if (getItemViewType(position) == 0) {
            Glide.with(mContext).load(wrapData_list.get(position).dataitem.getTitleimage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.banner)
                    .centerCrop()
                    .into(helper.adimg);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("url", wrapData_list.get(position).dataitem.getUrl());
                    intent.putExtra("title", wrapData_list.get(position).dataitem.getTitle());
                    mContext.startActivity(intent);
                }
            });
        } else if (getItemViewType(position) == 2) {
            // The banner row feeds its whole turnlist to banner_turn; p in the click callback is
            // an index into that same list.
            banner_turn.update(wrapData_list.get(position).turnlist);
            banner_turn.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int p) {
                    FinanceOtherBean.ItemBean item = wrapData_list.get(position).turnlist.get(p);
                    // url_state 1 takes precedence over news_type: such an entry always opens as a
                    // web page, whatever its type.
                    if (item.getUrl_state() == 1) {
                        Intent intent = new Intent(mContext, WebActivity.class);
                        intent.putExtra("url", item.getUrl());
                        intent.putExtra("title", item.getTitle());
                        mContext.startActivity(intent);
                    } else if (item.getNews_type() == 3) {
                        Intent intent = new Intent(mContext, TorvaRo_Article.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("newsId", item.getId());
                        intent.putExtras(bundle);
                        Log.e("wg", "onViewClicked:16842960");
                        // A read row is inserted only when none exists for this id, so the table
                        // gains no extra row for it; cachelist is appended either way, so
                        // getisRead sees the id at once.
                        ArticleSqliteEntity entity = AEDao.queryBuilder().where(ArticleSqliteEntityDao.Properties.Newsid.eq(item.getId())).unique();
                        if (entity == null) {
                            entity = new ArticleSqliteEntity();
                            entity.setNewsid(item.getId());
                            entity.setIslook(true);
                            AEDao.insert(entity);
                        }
                        cachelist.add(entity);
                        // Rebinds this position through onBindViewHolder.
                        notifyItemChanged(position, "00");
                        mContext.startActivity(intent);

                        MediaStateControl mediaStateControl = new MediaStateControl();
                        mediaStateControl.state = MediaStateControl.ControlState.PREPARED;
                        MediaInfo mediaInfo = new MediaInfo();
                        mediaInfo.id = item.getId();
                        mediaInfo.title = item.getTitle();
                        mediaInfo.url = item.getAudio_url();
                        mediaInfo.titleImage = item.getTitleimage();
                        mediaInfo.author = item.getAuthor();
                        mediaInfo.wapurl = item.getWapurl();
                        mediaStateControl.mediaInfo = mediaInfo;
                        EventBus.getDefault().post(mediaStateControl);
                    } else if (item.getNews_type() == 1) {
                        Intent intent = new Intent(mContext, TorvaRo_Article.class);
                        intent.putExtra("newsId", item.getId());
                        ArticleSqliteEntity entity = AEDao.queryBuilder().where(ArticleSqliteEntityDao.Properties.Newsid.eq(item.getId())).unique();
                        if (entity == null) {
                            entity = new ArticleSqliteEntity();
                            entity.setNewsid(item.getId());
                            entity.setIslook(true);
                            AEDao.insert(entity);
                        }
                        cachelist.add(entity);
                        notifyItemChanged(position, "00");
                        mContext.startActivity(intent);
                    } else if (item.getNews_type() == 2) {
                        Intent intent = new Intent(mContext, VideoInfoActivity.class);
                        intent.putExtra("newsId", item.getId());
                        mContext.startActivity(intent);
                    }

                }
            });
        } else {
            final FinanceOtherBean.ItemBean item = wrapData_list.get(position).dataitem;
            Glide.with(mContext).load(item.getTitleimage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.frame_line)
                    .centerCrop()
                    .transform(new GlideRoundCornerTransformUtil(mContext, 20))
                    .into(helper.big);
            helper.time.setText(item.getOnlinetime());
            helper.title.setText(item.getTitle());
            helper.name.setText(item.getComefrom());
            // Titles of already-opened items are drawn in a lighter grey than unread ones.
            if (getisRead(item.getId())) {
                helper.title.setTextColor(Color.parseColor("#999999"));
            } else {
                helper.title.setTextColor(Color.parseColor("#333333"));
            }
            // Only news_type 1 gets the article marker; types 2, 3 and any other type show the
            // audio icon.
            if (item.getNews_type() == 1) {
                helper.small.setImageResource(R.mipmap.article_indicate);
            } else {
                helper.small.setImageResource(R.mipmap.audio_img);
            }
            // Same routing as a banner entry but without the url_state check, so these rows never
            // open WebActivity.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getNews_type() == 3) {
                        Intent intent = new Intent(mContext, TorvaRo_Article.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("newsId", item.getId());
                        intent.putExtras(bundle);
                        Log.e("wg", "onViewClicked:16842960");
                        // As in the banner branch, a read row is inserted only if missing, and
                        // cachelist grows either way.
                        ArticleSqliteEntity entity = AEDao.queryBuilder().where(ArticleSqliteEntityDao.Properties.Newsid.eq(item.getId())).unique();
                        if (entity == null) {
                            entity = new ArticleSqliteEntity();
                            entity.setNewsid(item.getId());
                            entity.setIslook(true);
                            AEDao.insert(entity);
                        }
                        cachelist.add(entity);
                        // Rebinds this row; getisRead now finds the id, so the title is redrawn in
                        // the read colour.
                        notifyItemChanged(position, "00");
                        mContext.startActivity(intent);

                        MediaStateControl mediaStateControl = new MediaStateControl();
                        mediaStateControl.state = MediaStateControl.ControlState.PREPARED;
                        MediaInfo mediaInfo = new MediaInfo();
                        mediaInfo.id = item.getId();
                        mediaInfo.title = item.getTitle();
                        mediaInfo.url = item.getAudio_url();
                        mediaInfo.titleImage = item.getTitleimage();
                        mediaInfo.author = item.getAuthor();
                        mediaInfo.wapurl = item.getWapurl();
                        mediaStateControl.mediaInfo = mediaInfo;
                        EventBus.getDefault().post(mediaStateControl);
                    } else if (item.getNews_type() == 1) {
                        Intent intent = new Intent(mContext, TorvaRo_Article.class);
                        intent.putExtra("newsId", item.getId());
                        ArticleSqliteEntity entity = AEDao.queryBuilder().where(ArticleSqliteEntityDao.Properties.Newsid.eq(item.getId())).unique();
                        if (entity == null) {
                            entity = new ArticleSqliteEntity();
                            entity.setNewsid(item.getId());
                            entity.setIslook(true);
                            AEDao.insert(entity);
                        }
                        cachelist.add(entity);
                        notifyItemChanged(position, "00");
                        mContext.startActivity(intent);
                    } else if (item.getNews_type() == 2) {
                        Intent intent = new Intent(mContext, VideoInfoActivity.class);
                        intent.putExtra("newsId", item.getId());
                        mContext.startActivity(intent);
                    }
                }
            });

        }

    }


    @Override
    public int getItemCount() {
        // Counts wrappers, so a banner adds one position on top of the feed items.
        return wrapData_list.size();
    }

    /**
     * Row model for one position; addAll sets exactly one of the two fields.
     */
    public static class FinanceOtherWrapData {
        public FinanceOtherBean.ItemBean dataitem;
        public List<FinanceOtherBean.ItemBean> turnlist;
    }

    class MyHoler extends RecyclerView.ViewHolder {
        View view;
        ImageView small;
        ImageView big;
        TextView title, time, name;
        ImageView adimg;

        public MyHoler(View itemView, int type) {
            super(itemView);
            // AutoUtils.auto runs on every inflated row before any child view is looked up.
            AutoUtils.auto(itemView);
            view = itemView;
            // Only type 0 gets adimg. Types 1 and 2 both take the else branch, so the banner
            // holder runs the same text and image lookups, while its carousel is reached through
            // banner_turn.
            if (type == 0) {
                adimg = (ImageView) itemView.findViewById(R.id.adimg);
            } else {
                title = (TextView) itemView.findViewById(R.id.title);
                time = (TextView) itemView.findViewById(R.id.time);
                name = (TextView) itemView.findViewById(R.id.name);
                small = (ImageView) itemView.findViewById(R.id.type_2_articletype);
                big = (ImageView) itemView.findViewById(R.id.type_2_img);
            }
        }
    }
}
