/*
 * Shows the finished downloads from the shared download manager with a total count, and reloads
 * them when an event or a matching activity result arrives. initView creates the adapter and
 * manager, loads once, and subscribes to the "downloadDelete" and "downloaded" events, each of
 * which reruns getData. The delete button opens the delete screen with type "downloded", and the
 * test button opens a test activity.
 */
package com.torvaro.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvaro.R;
import com.torvaro.base.BaseLazyFragment;
import com.torvaro.download.DownloadService;
import com.torvaro.download.callback.DownloadManager;
import com.torvaro.download.domain.DownloadInfo;
import com.torvaro.test.DownLoadTestActivity;
import com.torvaro.ui.activity.DownLoadDeleteActivity;
import com.torvaro.ui.adapter.FinishDownloadAdapter;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 已下载
 */

public class FinishDownloadFragment extends BaseLazyFragment{

    @BindView(R.id.finishDownload_recycler)
    RecyclerView finishDownload_recycler;
    @BindView(R.id.count_downloaded)
    TextView count_downloaded;
    private DownloadManager downloadManager;
    FinishDownloadAdapter fdAdapter;
    /**
     * Request code checked by onActivityResult; a reload happens only for this code together with
     * RESULT_OK.
     */
    public static final int RETURN_TYPE = 1;

    @OnClick({R.id.finishDown_delete,R.id.downLoadTest
    })
    public void onViewClick(View view){
        switch (view.getId()){
            case R.id.finishDown_delete:
                Intent intent = new Intent(getActivity(), DownLoadDeleteActivity.class);
                // The delete screen receives this exact spelling as its "type" value.
                intent.putExtra("type","downloded");
                getActivity().startActivity(intent);
                break;

            case R.id.downLoadTest:
                startActivity(DownLoadTestActivity.class);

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
        // Set before the base class's onViewCreated runs, so that call already sees the flag as
        // true.
        isInitView = true;
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    protected void firstinitData() {

    }


    protected int getLayoutResource() {
        return R.layout.fragment_finish_download;
    }

    @Override
    protected void initView() {

        mRxManager.on("downloadDelete", new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                getData();
            }
        });
        // Built from the application context rather than the activity, and it must be set before
        // the first getData call below.
        downloadManager = DownloadService.getDownloadManager(getActivity().getApplicationContext());
        fdAdapter = new FinishDownloadAdapter(getActivity());
        finishDownload_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        finishDownload_recycler.setAdapter(fdAdapter);
        getData();

        mRxManager.on("downloaded", new Consumer<DownloadInfo>() {
            @Override
            public void accept(@NonNull DownloadInfo downloadInfo) throws Exception {
                getData();
            }
        });

    }

    /**
     * Reloads the finished list, drops entries named "hzkapp", hands the rest to the adapter, and
     * shows the remaining count as "共N条".
     */
    private void getData(){
        List<DownloadInfo> list = downloadManager.findAllDownloaded();
        if(list!=null&&list.size()>0){
            for(int i=0;i<list.size();i++){
                if(list.get(i).getName().equals("hzkapp")){
                    list.remove(i);
                    // Stepping back keeps the element that shifted into slot i from being skipped:
                    // [a, hzkapp, hzkapp, b] removes at i=1 twice and ends as [a, b].
                    i--;
                }
            }
        }
        fdAdapter.setData(list);
        // The count is taken after filtering, so removed entries are not counted.
        int count = list.size();
        count_downloaded.setText("共" + count + "条");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==RETURN_TYPE){
            if(resultCode==Activity.RESULT_OK){
                getData();
            }
        }
    }

}
