/*
 * Shows the downloads in progress from the shared download manager, and lets the user start or
 * pause all of them or open the delete screen. The text of allState_text is the only record of the
 * toggle: "全部开始" means the next tap starts everything, "全部暂停" means it pauses everything, and each
 * action flips the text. initView loads once and subscribes to the "downloadingDelete" and
 * "downloading" events, which reload the list. getData also enables or disables the two buttons
 * depending on whether any download remains.
 */
package com.torvaro.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvaro.R;
import com.torvaro.base.BaseLazyFragment;
import com.torvaro.download.DownloadService;
import com.torvaro.download.callback.DownloadManager;
import com.torvaro.download.domain.DownloadInfo;
import com.torvaro.ui.activity.DownLoadDeleteActivity;
import com.torvaro.ui.adapter.IsDownloadingAdapter;
import com.torvaro.util.NetworkHelper;
import com.torvaro.util.ToastUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 正在下载
 */

public class IsDownloadingFragment extends BaseLazyFragment {
    @BindView(R.id.downloading_recycler)
    RecyclerView downloading_recycler;
    @BindView(R.id.allState_text)
    TextView allState_text;
    @BindView(R.id.downing_allStart)
    RelativeLayout allStart;
    @BindView(R.id.downing_allDelete)
    RelativeLayout allDelete;
    IsDownloadingAdapter downloadingAdapter;
    private DownloadManager downloadManager;

    @OnClick({R.id.downing_allStart, R.id.downing_allDelete
    })
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.downing_allStart:
                // Any label other than these two exact strings makes a tap on this button do
                // nothing.
                if (allState_text.getText().equals("全部开始")) {
                    // Starting right away happens only when online on Wi-Fi (TYPE_WIFI). Online
                    // on any other type first asks through connectTiShiDialog. Offline only shows
                    // a toast.
                    if (NetworkHelper.isOnline(getActivity()) && NetworkHelper.getNetType(getActivity()) == ConnectivityManager.TYPE_WIFI) {
                        // The label flips before startAll, so it already offers the pause action
                        // while downloads run.
                        allState_text.setText("全部暂停");
                        downloadingAdapter.startAll();
                    } else {
                        if (NetworkHelper.isOnline(getActivity())) {
                            connectTiShiDialog();
                        } else {
                            ToastUtil.ShowToast(getActivity(), "请连接网络");
                        }
                    }
                } else if (allState_text.getText().equals("全部暂停")) {
                    // Pausing needs no network check; it just flips the label back and stops every
                    // download.
                    allState_text.setText("全部开始");
                    downloadingAdapter.stopAll();
                }
                break;
            case R.id.downing_allDelete:
                Intent intent = new Intent(getActivity(), DownLoadDeleteActivity.class);
                // This "type" value tells the delete screen which list to work on.
                intent.putExtra("type", "downloding");
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }


    @Override
    public void initPresenter() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set before super.onViewCreated so the base class sees it during that call.
        isInitView = true;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void firstinitData() {

    }


    protected int getLayoutResource() {
        return R.layout.fragment_is_downloading;
    }

    @Override
    protected void initView() {
        mRxManager.on("downloadingDelete", new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                getData();
            }
        });
        // Must be set before getData below, and the event subscriptions that call getData rely on
        // it too.
        downloadManager = DownloadService.getDownloadManager(getActivity().getApplicationContext());
        downloading_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        downloadingAdapter = new IsDownloadingAdapter(getActivity());
        downloading_recycler.setAdapter(downloadingAdapter);
        getData();
        mRxManager.on("downloading", new Consumer<DownloadInfo>() {
            @Override
            public void accept(@NonNull DownloadInfo o) throws Exception {
                getData();
            }
        });

    }

    /**
     * Reloads the in-progress list, drops entries named "hzkapp", hands the rest to the adapter
     * and sets the buttons' clickability.
     */
    private void getData() {
        List<DownloadInfo> list = downloadManager.findAllDownloading();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getName().equals("hzkapp")) {
                    list.remove(i);
                    // Stepping back rechecks slot i after a removal: [hzkapp, hzkapp, c] removes
                    // at i=0, returns to i=0, removes again, then keeps c.
                    i--;
                }
            }
        }
        downloadingAdapter.setData(list);
        // When the filtered list is empty, both the start-all and delete-all buttons are made
        // non-clickable.
        if (list.size() > 0) {
            allStart.setClickable(true);
            allDelete.setClickable(true);
        } else {
            allStart.setClickable(false);
            allDelete.setClickable(false);
        }
    }


    /**
     * Asks before starting all downloads on a non-Wi-Fi connection; only the confirm button starts
     * them, and cancel just closes the dialog.
     */
    private void connectTiShiDialog() {
        //1. 创建AlertDialog.Builder对象
        final AlertDialog dateDialog = new AlertDialog.Builder(getActivity()).create();
        // The window content is replaced only after show(), so the custom layout takes the place
        // of the content the dialog sets up when it is first shown.
        dateDialog.show();
        dateDialog.setCanceledOnTouchOutside(false);
        dateDialog.getWindow().setGravity(Gravity.CENTER);
        dateDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With both cancel settings off, back presses and outside taps leave the dialog open, so
        // the user must pick one of the two buttons.
        dateDialog.setCancelable(false);
//为AlertDialog设置View
        dateDialog.getWindow().setContentView(R.layout.dialog_payhongbi);
        TextView pay_content = (TextView) dateDialog.getWindow().findViewById(R.id.pay_failure_dialog);
        // Reuses the pay dialog layout and changes only its message text, to the non-Wi-Fi
        // warning.
        pay_content.setText("现在是非WIFI网络，是否继续下载");
        dateDialog.getWindow().findViewById(R.id.pay_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same two steps as the direct Wi-Fi path: flip the label, then start every
                // download.
                allState_text.setText("全部暂停");
                downloadingAdapter.startAll();
                dateDialog.dismiss();
            }
        });
        dateDialog.getWindow().findViewById(R.id.pay_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateDialog.dismiss();
            }
        });

    }
}
