package com.torvaro.audio;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AudioStateUtil {
    private static List<WeakReference<AudioCallBack>> myCallBacks = new ArrayList<>();


    public interface AudioCallBack{
        void callBackState(NewMediaState state);
    }

    private static AudioStateUtil instance;

    private NewMediaState mCurrentMediastate;


    private AudioStateUtil(){}

    /**
     * Always returns the one shared instance; every call appends its callback to the static list,
     * including null or one already added. The list holds them weakly, so it keeps no screen or
     * component alive after its owner lets go of it.
     */
    public static AudioStateUtil getinstance(AudioCallBack callBack){
        if (instance==null){
            instance = new AudioStateUtil();
        }
        myCallBacks.add(new WeakReference<>(callBack));
        return instance;
    }

    public void setState(NewMediaState state){
        mCurrentMediastate = state;

    }




}
