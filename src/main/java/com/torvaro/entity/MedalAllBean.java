/*
 * Holds all medals as public fields, grouped into kinds that each carry their own list. Only
 * MedalBean is Parcelable, so a single medal can be put into a Parcel while a group or the whole
 * reply cannot.
 */
package com.torvaro.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** All medals, grouped by kind. */
public class MedalAllBean {
    public int code;
    public List<ItemBean> item;

    /** A kind of medal (type_name) and its medals. */
    public static class ItemBean {
        public String type_name;
        public List<MedalBean> medal;

        /** A medal; isget 1 means the user has it. Parcelable so it can go to the detail screen. */
        public static class MedalBean implements Parcelable {
            public String id;
            public String name;
            public String img;
            public int isget;

            public MedalBean() {
            }

            /**
             * Reads in the order writeToParcel writes: id, name, img, then isget. A Parcel has no
             * field names, so the two methods must change together or values land in the wrong
             * fields.
             */
            protected MedalBean(Parcel in) {
                id = in.readString();
                name = in.readString();
                img = in.readString();
                isget = in.readInt();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(name);
                dest.writeString(img);
                dest.writeInt(isget);
            }

            @Override
            public int describeContents() {
                // 0 means the content holds no file descriptors.
                return 0;
            }

            public static final Creator<MedalBean> CREATOR = new Creator<MedalBean>() {
                @Override
                public MedalBean createFromParcel(Parcel in) {
                    return new MedalBean(in);
                }

                @Override
                public MedalBean[] newArray(int size) {
                    // Returns an array of nulls of the given size, for the Parcel code to fill.
                    return new MedalBean[size];
                }
            };
        }
    }
}
