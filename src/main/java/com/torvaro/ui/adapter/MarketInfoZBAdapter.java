/*
 * Shows a live chat of market messages, with the newest entry at index 0 of wraplist and time
 * dividers mixed in. Each WrapData holds either a message (item) or a divider's HH:mm text (data).
 * getItemViewType maps these to three layouts and splits messages by whether their uid equals
 * MyApplication.uid. addAll rebuilds the whole list from a server batch plus any locally sent
 * messages still pending or failed. addtimer and add put newer messages at the front, and addprev
 * appends older ones at the end. Locally sent messages are kept in sendList; deleteSend and
 * sendErrorUp look them up by index p and find the matching row by ctime and sendnum.
 */
package com.torvaro.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.base.RecyclerViewHolderHelper;
import com.torvaro.entity.MarketInfoZBBean;
import com.torvaro.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 资讯直播 Adapter
 */
public class MarketInfoZBAdapter extends RecyclerView.Adapter<RecyclerViewHolderHelper> {
    /**
     * Called when the user taps the failed-send marker. While it is null, that tap does nothing.
     */
    private SendErrorListener mySendListen;
    private Context mcontext;
    public MarketInfoZBAdapter(Context c) {
        super();
        mcontext = c;
    }

    public interface SendErrorListener{
        void senderr(MarketInfoZBBean.ItemBean itemBean);
    }
    /**
     * Every entry built in this class sets exactly one field: data for a divider, item for a
     * message. getItemViewType relies on data being null for messages.
     */
    public class WrapData {
        public String data;//时间
        public MarketInfoZBBean.ItemBean item;//item
    }
    /**
     * Copy of the last batch given to addAll.
     */
    List<MarketInfoZBBean.ItemBean> receivelist = new ArrayList<>();
    /**
     * The displayed rows, newest first. Positions the RecyclerView passes in index into this list.
     */
    List<WrapData> wraplist = new ArrayList<>();
    /**
     * Every message added through add; entries are never removed. An entry's index is the p that
     * deleteSend and sendErrorUp take, and issend "1" marks it done so caData skips it.
     */
    List<MarketInfoZBBean.ItemBean> sendList = new ArrayList<>();

    /**
     * Marks sendList[p] done and removes its row. The row is the message whose ctime equals that
     * entry's ctime and whose sendnum equals p; rows with a null issend, such as server messages,
     * are skipped.
     */
    public void deleteSend(int p){
        Log.e("wg","deleteSend:删掉发送成功"+p);
        MarketInfoZBBean.ItemBean item = sendList.get(p);
        item.issend="1";
        for (int i =0;i<wraplist.size();i++){
            if (wraplist.get(i).item !=null && wraplist.get(i).item.issend!=null){
                // If the row just after the match is a divider, both rows go, so the divider
                // labelling this message's time is not left behind. Otherwise only the message is
                // removed.
                if (item.ctime.equals(wraplist.get(i).item.ctime)&&wraplist.get(i).item.sendnum==p){
                        //删除自己
                        if (wraplist.get(i + 1).data!=null) {
                            wraplist.remove(i + 1);
                            wraplist.remove(i);
                            notifyDataSetChanged();
                        }else{
                            wraplist.remove(i);
                            notifyDataSetChanged();
                        }
                    break;
                }
            }
        }
    }

    /**
     * Sets the matching row's issend to "-1" and refreshes only that position. The "0" payload
     * goes to the default payload bind, which falls back to the two-argument onBindViewHolder,
     * where the failed marker is shown.
     */
    public void sendErrorUp(int p){
         Log.e("wg","sendErrorUp:发送失败更新"+p);
        MarketInfoZBBean.ItemBean item = sendList.get(p);
        for (int i =0;i<wraplist.size();i++){
            if (wraplist.get(i).item !=null && wraplist.get(i).item.issend!=null){
                if (item.ctime.equals(wraplist.get(i).item.ctime)&&wraplist.get(i).item.sendnum==p){
                    //发送失败状态
                    wraplist.get(i).item.issend = "-1";
                    notifyItemChanged(i,"0");
                    break;
                }
            }
        }
    }

    public int getMsgNum(){
        // Both branches give the size of sendList: an empty list yields 0, and three entries yield
        // 3.
        return sendList.size()-1==-1?0:sendList.size();
    }
    /**
     * ctime is in epoch seconds. For example, if the newest ctime is 1000 and now is 1400, the
     * 400 s gap is over 300 s, so a divider with the current time goes in under the new message.
     * It goes in too when the list is empty or index 0 is a divider (its message was deleted).
     */
    public void add(MarketInfoZBBean.ItemBean item){
        // Recorded in sendList first, so a later addAll rebuild keeps this message until it is
        // marked sent.
        sendList.add(item);
        int size = wraplist.size();
        if (size >0 && wraplist.get(0).item != null) {
            long gap = System.currentTimeMillis() / 1000 - Integer.valueOf(wraplist.get(0).item.ctime);
            if (gap > 300){
                // Rows are inserted at 0 in the order divider, then message. This leaves the
                // message at index 0 and its divider at index 1.
                WrapData date = new WrapData();
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                date.data = sdf.format(new Date());
                wraplist.add(0, date);
                WrapData wrapitem = new WrapData();
                wrapitem.item = item;
                wraplist.add(0, wrapitem);
            }else{
                WrapData wrapitem = new WrapData();
                wrapitem.item = item;
                wraplist.add(0, wrapitem);
            }
        }else{
            WrapData date = new WrapData();
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            date.data = sdf.format(new Date());
            wraplist.add(0, date);
            WrapData wrapitem = new WrapData();
            wrapitem.item = item;
            wraplist.add(0, wrapitem);
        }
        notifyDataSetChanged();
    }
    public void clear(){
        // Empties only the displayed rows. sendList and receivelist are kept, and no notify is
        // sent.
        wraplist.clear();
    }
    public void addAll(List<MarketInfoZBBean.ItemBean> list) {

        receivelist.clear();
        receivelist.addAll(list);
        // wraplist must be empty before caData runs, because its sort reads item.ctime from every
        // entry and dividers have no item.
        wraplist.clear();
        caData(list);
        notifyDataSetChanged();
    }
    /**
     * t is epoch seconds as a decimal string. Multiplying by 1000L widens to long before the
     * product, so values above 2,147,483 don't overflow int. The result is formatted in the
     * device's default time zone.
     */
    String getTimeFormat(String t){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        int timestamp = Integer.valueOf(t);
        long times = timestamp * 1000L;
        Date date = new Date(times);
        return sdf.format(date);
    }
    public void addprev(List<MarketInfoZBBean.ItemBean> pli) {
        // Appends at the oldest end of the list. Walking pli backwards puts its last element
        // first, and no dividers are added.
        for (int i =pli.size()-1;i>=0;i--){
            WrapData wrapitem = new WrapData();
            wrapitem.item = pli.get(i);
            wraplist.add(wrapitem);
        }
        notifyDataSetChanged();
    }

    /**
     * Each item is compared with the row at index 0. A gap over 300 s puts a divider showing the
     * new item's own time under the item. For example, with a head ctime of 1000 and a new ctime
     * of 1400, 400 > 300, so the rows become [1400, divider(1400), 1000, ...]. Items are taken in
     * order and each goes to index 0, so the last item of tli ends up on top.
     */
    public void addtimer(List<MarketInfoZBBean.ItemBean> tli) {
        int size = wraplist.size();
        for (int i = 0;i<tli.size();i++){
            if (wraplist.size()>0 && wraplist.get(0).item!=null) {
                if (Integer.valueOf(tli.get(i).ctime) - Integer.valueOf(wraplist.get(0).item.ctime) > 300) {
                    //如果时间已经超过五分钟
                    WrapData w = new WrapData();
                    w.data = getTimeFormat(tli.get(i).ctime);
                    wraplist.add(0,w);
                    WrapData wrap = new WrapData();
                    wrap.item = tli.get(i);
                    wraplist.add(0,wrap);
                    }else{
                    WrapData wrap = new WrapData();
                    wrap.item = tli.get(i);
                    wraplist.add(0,wrap);
                }
            }else{
                WrapData w = new WrapData();
                w.data = getTimeFormat(tli.get(i).ctime);
                wraplist.add(0,w);
                WrapData wrap = new WrapData();
                wrap.item = tli.get(i);
                wraplist.add(0,wrap);
            }
        }
        // Only the rows added here are announced, counted as the change in size: two messages plus
        // one divider give 3 rows inserted at 0.
        notifyItemRangeInserted(0,wraplist.size()-size);
    }
    /**
     * Every sendList item must have a non-null issend. Those not marked "1" are merged with the
     * batch, and the whole list is sorted by ctime, newest first.
     */
    void caData(List<MarketInfoZBBean.ItemBean> list){
        //把自己发的消息加到集合当中
        for (int i =0 ;i<sendList.size();i++){
            if (!sendList.get(i).issend.equals("1")) {
                WrapData w = new WrapData();
                w.item = sendList.get(i);
                wraplist.add(w);
            }
        }

        for (int i = 0;i<list.size();i++){
            WrapData w = new WrapData();
            w.item = list.get(i);
            wraplist.add(w);
        }
        Collections.sort(wraplist, new Comparator<WrapData>() {

            @Override
            public int compare(WrapData lhs, WrapData rhs) {

                return Integer.valueOf(rhs.item.ctime).compareTo(Integer.valueOf(lhs.item.ctime));
            }
        });
        //每条数据之间间隔超过五分钟 加一个时间条目
        WrapData wrapitem=null;
        // Walks messages from newest to oldest, keeping the previous message in wrapitem. A gap
        // over 300 s inserts at i a divider with the newer message's time. This pushes the current
        // message to i+1, where the next pass sees it again with a gap of 0. For example, [2000,
        // 1800, 1400] becomes [2000, 1800, divider(1800), 1400, divider(1400)].
        for (int i = 0;i<wraplist.size();i++){
            if (wraplist.get(i).item!=null){
                if (wrapitem==null){
                    wrapitem = wraplist.get(i);
                }else{

                    if (Integer.valueOf(wrapitem.item.ctime)- Integer.valueOf(wraplist.get(i).item.ctime)>300){
                        //如果时间已经超过五分钟
                        WrapData w = new WrapData();
                        w.data = getTimeFormat(wrapitem.item.ctime);
                        wraplist.add(i,w);
                        wrapitem = wraplist.get(i+1);
                    }else{
                        wrapitem = wraplist.get(i);
                    }
                }

                //在末尾加一个时间条目
                if (i == wraplist.size()-1){
                    // This divider is labelled with the oldest message's own time. After this
                    // insert, the loop reaches only that divider and then stops.
                    WrapData w = new WrapData();
                    w.data = getTimeFormat(wraplist.get(i).item.ctime);
                    wraplist.add(i+1,w);
                }
            }
        }
        notifyDataSetChanged();
    }
    @Override
    public int getItemViewType(int position) {
        int type = -1;
        // A null data marks a message: type 2 for the current user's uid (right-side layout), type
        // 1 for others, and type 3 for dividers.
        if (wraplist.get(position).data==null){
            if (wraplist.get(position).item.uid.equals(MyApplication.uid)){
                type = 2;
            }else{
                type = 1;
            }
        }else{
                type = 3;
        }
        return type;
    }

    @Override
    public RecyclerViewHolderHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType==1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_marketinfozbchat, parent, false);
        }else if(viewType==2){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_marketinfozbchat_right, parent, false);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_marketinfozbchat_date, parent, false);
        }
        return new RecyclerViewHolderHelper(parent.getContext(), view, parent,-1);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolderHelper holder, final int position) {
        if (getItemViewType(position)==3) {
            holder.setText(R.id.textView2, wraplist.get(position).data);
        }else {
            // The listeners act on the entry bound here: rows put in above it later (addtimer) move
            // it to another position without a new bind.
            final WrapData w = wraplist.get(position);
            holder.setText(R.id.name, wraplist.get(position).item.username);
            holder.setText(R.id.content, wraplist.get(position).item.content);
            holder.setImageRoundUrl(R.id.head_img, wraplist.get(position).item.header_img);
            holder.setOnClickListener(R.id.content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 将文本内容放到系统剪贴板里。
                    ClipboardManager copy = (ClipboardManager) mcontext
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the text of the entry bound here, not whatever row now sits at this
                    // position.
                    ClipData clipData = ClipData.newPlainText("Labe", w.item.content);
                    copy.setPrimaryClip(clipData);

                    ToastUtil.ShowToast(mcontext, "已复制!");
                }
            });
            holder.setOnLongClickListener(R.id.content,new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AlertDialog dialog = new AlertDialog.Builder(mcontext)
                            .setMessage("删除本地消息?")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // For a locally sent message, the sendList entry with the same
                                    // sendnum is marked "1" so the next addAll rebuild doesn't
                                    // bring it back. Both branches remove the row by identity, and
                                    // any divider next to it stays.
                                    if (w.item.issend!=null) {
                                        for (int i =0;i<sendList.size();i++){
                                            if (sendList.get(i).sendnum == w.item.sendnum){
                                                sendList.get(i).issend="1";
                                                break;
                                            }
                                        }
                                        wraplist.remove(w);
                                        notifyDataSetChanged();
                                    }else{
                                        wraplist.remove(w);
                                        notifyDataSetChanged();
                                    }
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
                    dialog.show();
                    return true;
                }
            });

            if (getItemViewType(position) == 2) {
                final TextView err = (TextView) holder.getView(R.id.senderror);
                final LinearLayout msg_state = (LinearLayout) holder.getView(R.id.msg_state);
                // Hidden first because holders are reused. Only a message whose issend is "-1"
                // shows the failed marker and gets the retry tap.
                msg_state.setVisibility(View.GONE);
                if (wraplist.get(position).item.issend!=null && wraplist.get(position).item.issend.equals("-1")){
                    msg_state.setVisibility(View.VISIBLE);
                    err.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mySendListen!=null){
                                // Resets the state to "0" and hides the marker before handing the
                                // item back for resending.
                                w.item.issend="0";
                                msg_state.setVisibility(View.GONE);
                                if (w!=null && w.item!=null)
                                mySendListen.senderr(w.item);
                            }
                        }
                    });
                }


            }
        }
    }

    @Override
    public int getItemCount() {
        return wraplist.size();
    }

    /**
     * Registers the retry callback; without it, taps on the failed marker are ignored.
     */
    public void setListener(SendErrorListener s){
        mySendListen = s;
    }
}
