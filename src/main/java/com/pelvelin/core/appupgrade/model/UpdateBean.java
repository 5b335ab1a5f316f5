/*
 * Holds one app update's details and passes them between Android components as a Parcelable.
 * writeToParcel writes the ten fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order, so the two lists must change together. A
 * bean built with the empty constructor keeps the field defaults.
 */
package com.pelvelin.core.appupgrade.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * APP更新信息
 */
public class UpdateBean implements Parcelable {
    /**
     * Parcel loading calls createFromParcel to rebuild one instance and newArray to size arrays of
     * this type.
     */
    public static final Creator<UpdateBean> CREATOR = new Creator<UpdateBean>() {
        public UpdateBean createFromParcel(Parcel source) {
            return new UpdateBean(source);
        }

        public UpdateBean[] newArray(int size) {
            return new UpdateBean[size];
        }
    };
    // 版本号
    private int versionCode = 1003;
    // 版本名称
    private String versionName = "";
    // 更新包下载地址
    private String downloadUrl = "";
    // 是否强制更新
    private Boolean forceUpdate = false;
    // 更新说明
    private String description = "";
    // 安装包大小
    private int fileSize = 0;
    // 安装包校验值
    private String checksum = "";
    // 更新类型
    private int updateType = 0;
    private int minVersionCode = 1002;
    // 是否需要重启应用
    private boolean needRestart = true;

    /**
     * Leaves every field at its default, for example versionCode 1003, minVersionCode 1002 and
     * needRestart true.
     */
    public UpdateBean() {

    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or swapping
     * one on a single side shifts every later value.
     */
    protected UpdateBean(Parcel in) {
        versionCode = in.readInt();
        versionName = in.readString();
        downloadUrl = in.readString();
        // readValue pairs with writeValue, so a null forceUpdate comes back as null.
        forceUpdate = (Boolean) in.readValue(Boolean.class.getClassLoader());
        description = in.readString();
        fileSize = in.readInt();
        checksum = in.readString();
        updateType = in.readInt();
        minVersionCode = in.readInt();
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        needRestart = in.readByte() != 0;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }


    public Boolean getForceUpdate() {
        return forceUpdate;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.versionCode);
        dest.writeString(this.versionName);
        dest.writeString(this.downloadUrl);
        dest.writeValue(this.forceUpdate);
        dest.writeString(this.description);
        dest.writeInt(this.fileSize);
        dest.writeString(this.checksum);
        dest.writeInt(this.updateType);
        dest.writeInt(this.minVersionCode);
        dest.writeByte(this.needRestart ? (byte) 1 : (byte) 0);
    }
}
