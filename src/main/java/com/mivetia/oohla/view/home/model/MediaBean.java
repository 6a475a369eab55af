/*
 * Describes one picked image or video by its path, size, display name, duration, add time and
 * whether it is selected. compareTo orders beans newest addTime first, so sorting a list puts the
 * latest media at the top. The bean can be passed between Android components as a Parcel, and Type
 * parcels itself as its ordinal. It is also Serializable, which works because every field is an
 * enum, a String or a primitive.
 */
package com.mivetia.oohla.view.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 图片、视频实体类
 **/
public class MediaBean implements Comparable<MediaBean>, Parcelable ,Serializable {
    /**
     * Written as its ordinal and read back through values(), so both ends must see the constants
     * in the same order.
     */
    public enum Type implements Parcelable{
        Image, Video;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.ordinal());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<Type> CREATOR = new Parcelable.Creator<Type>() {
            public Type createFromParcel(Parcel in) {
                return Type.values()[in.readInt()];
            }

            public Type[] newArray(int size) {
                return new Type[size];
            }
        };
    }
    private Type type;
    private String path;
    private long size;
    private String disPlayName;
    /**
     * Only the six-argument constructor sets duration, so images built otherwise keep 0.
     */
    private int duration;
    private long addTime;
    private boolean isSelect;

    /**
     * 照片实体bean
     *
     * @param type
     * @param path 文件路径
     */
    public MediaBean(Type type, String path) {
        // Size, addTime and duration stay 0 and disPlayName stays null, so this bean sorts as the
        // oldest.
        this.type = type;
        this.path = path;
    }

    /**
     *
     * @param type
     * @param path 文件路径
     * @param size 文件大小
     * @param disPlayName 文件名
     * @param addTime 添加时间
     */
    public MediaBean(Type type, String path, long size, String disPlayName, long addTime) {
        this.type = type;
        this.path = path;
        this.size = size;
        this.disPlayName = disPlayName;
        this.addTime = addTime;
    }

    /**
     *
     * @param type
     * @param path 文件路径
     * @param duration 文件时长
     * @param size 文件大小
     * @param disPlayName 文件名
     * @param addTime 添加时间
     */
    public MediaBean(Type type, String path, int duration, long size, String disPlayName, long addTime) {
        this.type = type;
        this.path = path;
        this.duration = duration;
        this.size = size;
        this.disPlayName = disPlayName;
        this.addTime = addTime;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getDisPlayName() {
        return disPlayName;
    }

    public void setDisPlayName(String disPlayName) {
        this.disPlayName = disPlayName;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public int compareTo(MediaBean mediaBean) {
        // Sorts in descending order. With this.addTime=200 and other=100, the result is -1, so
        // this bean goes first. Explicit comparisons avoid the overflow that subtracting two longs
        // into an int could cause.
        long time = mediaBean.addTime;
        if (addTime < time) {
            return 1;
        } else if (addTime > time) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes has to match the reads in MediaBean(Parcel) exactly. Otherwise
        // the fields shift, for example size would be read as part of the path.
        dest.writeParcelable(this.type, flags);
        dest.writeString(this.path);
        dest.writeLong(this.size);
        dest.writeString(this.disPlayName);
        dest.writeInt(this.duration);
        dest.writeLong(this.addTime);
        // A boolean is written as one byte, and the reader treats any nonzero byte as true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    public MediaBean(Parcel in) {
        // The Type class loader lets Parcel find Type.CREATOR when it rebuilds the enum.
        this.type = in.readParcelable(Type.class.getClassLoader());
        this.path = in.readString();
        this.size = in.readLong();
        this.disPlayName = in.readString();
        this.duration = in.readInt();
        this.addTime = in.readLong();
        this.isSelect = in.readByte() != 0;
    }

    /**
     * Used by Android to rebuild beans from a Parcel and to allocate arrays of them.
     */
    public static final Parcelable.Creator<MediaBean> CREATOR = new Parcelable.Creator<MediaBean>() {
        @Override
        public MediaBean createFromParcel(Parcel source) {
            return new MediaBean(source);
        }

        @Override
        public MediaBean[] newArray(int size) {
            return new MediaBean[size];
        }
    };

    @Override
    public String toString() {
        return "MediaBean{" +
                "type=" + type +
                ", path='" + path + '\'' +
                ", size=" + size +
                ", disPlayName='" + disPlayName + '\'' +
                ", duration=" + duration +
                ", addTime=" + addTime +
                ", isSelect=" + isSelect +
                '}';
    }
}
