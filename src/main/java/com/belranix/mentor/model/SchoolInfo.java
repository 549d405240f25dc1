package com.belranix.mentor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The school a class belongs to (the "schoolinfo" of GetSchoolClassList and of a class); passed
 * between screens as a Parcelable, writeToParcel and the Parcel constructor keep the same order.
 */
public class SchoolInfo implements Parcelable {
    @SerializedName("schoolid")
    public long schoolId;   // 学校ID
    @SerializedName("schoolname")
    public String schoolName;   // 学校名称

    public SchoolInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.schoolId);
        dest.writeString(this.schoolName);
    }

    protected SchoolInfo(Parcel in) {
        this.schoolId = in.readLong();
        this.schoolName = in.readString();
    }

    public static final Creator<SchoolInfo> CREATOR = new Creator<SchoolInfo>() {
        @Override
        public SchoolInfo createFromParcel(Parcel source) {
            return new SchoolInfo(source);
        }

        @Override
        public SchoolInfo[] newArray(int size) {
            return new SchoolInfo[size];
        }
    };
}
