/*
 * Shows a fixed list of four apk download entries in a RecyclerView. initView attaches a linear
 * layout manager and a DownloadListAdapter to the list, then hands the adapter the entries built
 * by getDownloadListData. getDownloadListData also makes sure the target folder exists on external
 * storage, and it places each entry's local path inside that folder.
 */
package com.torvaro.test;

import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.torvaro.R;
import com.torvaro.base.BaseActivity;
import com.torvaro.download.domain.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownLoadTestActivity extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView rv;
    private DownloadListAdapter downloadListAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_down_load_test;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        downloadListAdapter = new DownloadListAdapter(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(downloadListAdapter);
        // The adapter is attached before the data is set, so the list already has its adapter when
        // the entries arrive.
        downloadListAdapter.setData(getDownloadListData());
    }

    private List<DownloadInfo> getDownloadListData() {
        List<DownloadInfo> downloadInfos = new ArrayList<>();
        // Every entry's path is the folder d under the external storage root, then a slash, then
        // the entry name; for a root of /sdcard, an entry named X gets /sdcard/d/X.
        String sdpath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File d = new File(sdpath,"d");
        // The folder, with any missing parents, is created only when absent, so repeated visits
        // reuse it; the entries are built whether or not creation succeeds.
        if (!d.exists()) {
            d.mkdirs();
        }
        downloadInfos.add(new DownloadInfo.Builder()
                .setType("apk").setName("百度").setUrl("http://p.gdown.baidu.com/48a463fcef2fd77033b9241fac8026deba777b17b10a9abf334528c08d7898b2d6f2bb9efa15df15d958856692cc46fe3feab702350caff867fcf97f41aa0797c4dd38a9ba2bd0231a47f27808d100ef89436dea31c5c39bd1c0db167b468976e38460bfac741d7acdb709690ad47deb5b3a1f9d822eb3e3bb6628392f7a070d5607b944501389303d5cbad4e94ee37f7b0f44f9b07194fe039f58be9e7804c452651f73c5d0e634543eb72a4f750c35dd825f1e3a36070e7b64a6577bca924d1e5fd03be74ec1d408e5739038fde7b8230e145ff2edcba80954fb158897baac97591337ef93ad8b9f3bcbe9194d512db8420f96f1a4d67c")
                .setPath(d.getAbsolutePath().concat("/").concat("百度")).build());
        downloadInfos.add(new DownloadInfo.Builder()
                .setType("apk").setName("QQ").setUrl("http://wdj-qn-apk.wdjcdn.com/e/b8/520c1a2208bf7724b96f538247233b8e.apk")
                .setPath(d.getAbsolutePath().concat("/").concat("QQ")).build());
        downloadInfos.add(new DownloadInfo.Builder()
                .setType("apk").setName("微信").setUrl("http://wdj-uc1-apk.wdjcdn.com/1/a3/8ee2c3f8a6a4a20116eed72e7645aa31.apk")
                .setPath(d.getAbsolutePath().concat("/").concat("微信")).build());
        downloadInfos.add(new DownloadInfo.Builder()
                .setType("apk").setName("美颜相机").setUrl("http://wdj-qn-apk.wdjcdn.com/a/e9/618d265197a43dab6277c41ec5f72e9a.apk")
                .setPath(d.getAbsolutePath().concat("/").concat("美颜相机")).build());
        return downloadInfos;
    }
}
