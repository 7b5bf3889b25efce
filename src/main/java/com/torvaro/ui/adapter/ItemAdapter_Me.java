/*
 * Builds the "me" page menu as a fixed list of twelve rows taken from titles, where positions 0, 5
 * and 10 are empty spacer rows and the rest are tappable entries. Binding sets each entry's title.
 * The favourites row gets a fixed subtitle, and the message-centre row shows either an unread
 * marker or a subtitle, depending on hasUnread. A tap is routed by position in callOnClick.
 * Without a login uid, only contact-us and settings open, and the other entries show a login
 * prompt. With a uid, each entry opens its activity, and row 8 calls back to the host instead.
 */
package com.torvaro.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.base.RecyclerViewHolderHelper;
import com.torvaro.ui.activity.AlreadyBuyActivity;
import com.torvaro.ui.activity.ContactUsActivity;
import com.torvaro.ui.activity.DownLoadManagerActivity;
import com.torvaro.ui.activity.MeHongBiActivity;
import com.torvaro.ui.activity.MeMessageCenterActivity;
import com.torvaro.ui.activity.MeSaveActivity;
import com.torvaro.ui.activity.MedalMissionActivity;
import com.torvaro.ui.activity.SettingActivity;
import com.torvaro.util.ToastUtil;

/**
 * Description: 我的条目
 */

public class ItemAdapter_Me extends RecyclerView.Adapter<RecyclerViewHolderHelper> {
    /**
     * Indexed by adapter position; the empty strings at 0, 5 and 10 line up with the spacer rows
     * that getItemViewType reports.
     */
    String[] titles = new String[]{"", "已购商品", "我的收藏", "下载管理", "勋章专区", "", "我的红币", "消息中心", "推荐给朋友", "联系我们", "", "设置"};

    Context con;
    private CallBackListener callBackListener;
    /**
     * Set through isHaveUnread and read only when binding position 7.
     */
    private boolean hasUnread;

    public ItemAdapter_Me(Context con, CallBackListener callBackListener) {
        this.con = con;
        this.callBackListener = callBackListener;
    }

    @Override
    public RecyclerViewHolderHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolderHelper helper;
        // View type 0 is a spacer and gets the empty layout; every other type gets the titled
        // entry layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(con).inflate(R.layout.listitem_me_empty, parent, false);
            helper = new RecyclerViewHolderHelper(con, view, parent, -1);
        } else {
            View view = LayoutInflater.from(con).inflate(R.layout.listitem_me, parent, false);
            helper = new RecyclerViewHolderHelper(con, view, parent, -1);
        }
        return helper;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolderHelper helper, final int position) {
        // Captured by the click listener below; the menu never changes length or order, so the
        // bind-time position stays correct.
        final int pos = position;
        switch (getItemViewType(pos)) {
            case 1:
                helper.setText(R.id.item_me_text, titles[pos]);
                // 我的收藏加推荐语
                if (pos == 2) {
                    // Both side views are set on every bind because holders are recycled between
                    // rows; otherwise a reused row could keep the previous row's subtitle or
                    // unread marker.
                    helper.getView(R.id.unread_message_bg).setVisibility(View.GONE);
                    helper.getView(R.id.recommend_item_text).setVisibility(View.VISIBLE);
                    helper.setText(R.id.recommend_item_text, "你的精彩一触就发");
                } else if (pos == 7) {   //消息中心加消息提醒
                    if (hasUnread) {
                        helper.getView(R.id.recommend_item_text).setVisibility(View.GONE);
                        helper.getView(R.id.unread_message_bg).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.unread_message_bg).setVisibility(View.GONE);
                        helper.getView(R.id.recommend_item_text).setVisibility(View.VISIBLE);
                        helper.setText(R.id.recommend_item_text, "精彩资讯随时可见");
                    }
                } else {
                    helper.getView(R.id.unread_message_bg).setVisibility(View.GONE);
                    helper.getView(R.id.recommend_item_text).setVisibility(View.GONE);
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callOnClick(pos);
                    }

                });
                break;
            default:
                break;
        }
    }

    public void isHaveUnread(boolean hasUnread) {
        this.hasUnread = hasUnread;
        // Rebinds every row even though only position 7 depends on the flag.
        notifyDataSetChanged();
    }

    private void callOnClick(int position) {
        // TextUtils.isEmpty treats both null and "" as not logged in.
        if (TextUtils.isEmpty(MyApplication.uid)) {
            switch (position) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 6:
                case 7:
                case 8:
                    ToastUtil.ShowToast(con,"请登录");
                    break;
                case 9:
                    startActivity(ContactUsActivity.class);
                    break;

                case 11:
                    startActivity(SettingActivity.class);
                    break;
                // Positions not listed, such as the spacers 0, 5 and 10, do nothing.
                default:
            }
        } else {
            switch (position) {
                case 1:
                    startActivity(AlreadyBuyActivity.class);
                    break;
                case 2:
                    startActivity(MeSaveActivity.class);
                    break;
                case 3:
                    startActivity(DownLoadManagerActivity.class);
                    break;
                case 4:
                    startActivity(MedalMissionActivity.class);
                    break;
                case 6:
                    startActivity(MeHongBiActivity.class);
                    break;
                case 7:
                    startActivity(MeMessageCenterActivity.class);
                    break;
                case 8:
                    // Row 8 is handed to the host rather than opening an activity, so
                    // callBackListener must be non-null for a logged-in tap there.
                    callBackListener.callBack();
                    break;
                case 9:
                    startActivity(ContactUsActivity.class);
                    break;

                case 11:
                    startActivity(SettingActivity.class);
                    break;
                default:
            }
        }
    }

    public void startActivity(Class<?> activityClass) {
        // No new-task flag is added, so con should be an Activity context for this start to
        // succeed.
        Intent intent = new Intent(con, activityClass);
        con.startActivity(intent);
    }

    public interface CallBackListener {
        void callBack();
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: position 5 gives 0 (spacer layout, no listener) and position 6 gives 1 (entry).
        return position == 0 || position == 5 || position == 10 ? 0 : 1;
    }


}
