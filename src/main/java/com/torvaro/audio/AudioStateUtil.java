package com.torvaro.audio;

import java.util.ArrayList;
import java.util.List;

public class AudioStateUtil {
    private static List<AudioCallBack> myCallBacks = new ArrayList<>();


    public interface AudioCallBack{
        void callBackState(NewMediaState state);
    }

    private static AudioStateUtil instance;

    private NewMediaState mCurrentMediastate;


    private AudioStateUtil(){}

    /**
     * Always returns the one shared instance; every call appends its callback to the static list,
     * including null or one already added.
     */
    public static AudioStateUtil getinstance(AudioCallBack callBack){
        if (instance==null){
            instance = new AudioStateUtil();
        }
        myCallBacks.add(callBack);
        return instance;
    }

    public void setState(NewMediaState state){
        mCurrentMediastate = state;

    }




}
