package com.torvaro.base;

import android.content.Intent;
import android.os.Bundle;

import com.torvaro.service.MyMusicService;

/**
 * Base of the screens that host the audio player (the playback controls fragment). It starts
 * MyMusicService, which handles every audio command posted on EventBus; nothing else starts it.
 */
public abstract class BaseMediaActivity<P extends BasePresenter, E extends BaseModel> extends BaseActivity<P, E>
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        startService(new Intent(this, MyMusicService.class));
        super.onCreate(savedInstanceState);
    }
}
