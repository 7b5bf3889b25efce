/*
 * Shows a live room's introduction as two author and text pairs in four text views. initView
 * starts getData. getData requests the data for the current MyApplication.uid from the main API
 * host on the IO scheduler and delivers the result on the main thread. The views are filled only
 * when the response code is 1; otherwise, or on an error, they keep what the layout set.
 */
package com.torvaro.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.api.Api;
import com.torvaro.base.BaseActivity;
import com.torvaro.common.AppConstant;
import com.torvaro.entity.LiveRoomIntro;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LiveRoomIntroActivity extends BaseActivity {
    @BindView(R.id.author)
    TextView authorintro;
    @BindView(R.id.author_title)
    TextView author_title;
    @BindView(R.id.content_title)
    TextView content_title;
    @BindView(R.id.content)
    TextView content;

    @Override
    public int getLayoutId() {
        return R.layout.activity_liveroomintro;
    }

    @Override
    public void initPresenter() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * The fixed arguments are sent as they are with the user id. observeOn(mainThread) is what
     * makes the setText calls in onNext legal, because views may only be touched on the main
     * thread.
     */
    void getData() {
        Api.getDefault(AppConstant.HOST_MAIN).getLiveRoomIntroData("introduce", "1", "1", "1", MyApplication.uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveRoomIntro>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull LiveRoomIntro intro) {
                        // Any code other than 1 leaves all four views unchanged without notice.
                        if (intro.getCode() == 1){
                            // Entries 0 and 1 of the item list are read. Entry 0 fills authorintro
                            // with its content and author_title with its author.
                            authorintro.setText(intro.getItem().get(0).getContent());
                            author_title.setText(intro.getItem().get(0).getAuthor());
                            // Entry 1 fills content with its content and content_title with its
                            // author.
                            content.setText(intro.getItem().get(1).getContent());
                            content_title.setText(intro.getItem().get(1).getAuthor());
                        }
                    }


                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    @Override
    public void initView() {
        getData();
    }
}
