/*
 * Holds a school and its class list, with the school taken from JSON key schoolinfo, and parcels
 * the school first and then the classes.
 */
package com.belranix.mentor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClassDataList  implements Parcelable{
    @SerializedName("schoolinfo")
    public SchoolInfo schoolInfo;

    public ArrayList<ClassInfo> classlist;

    public ClassDataList () {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.schoolInfo, 0);
        dest.writeTypedList(classlist);
    }

    /**
     * Reads in write order: the school with its own class loader, then the classes through
     * ClassInfo.CREATOR; reordering either side breaks the round trip.
     */
    protected ClassDataList(Parcel in) {
        this.schoolInfo = in.readParcelable(SchoolInfo.class.getClassLoader());
        this.classlist = in.createTypedArrayList(ClassInfo.CREATOR);
    }

    public static final Creator<ClassDataList> CREATOR = new Creator<ClassDataList>() {
        public ClassDataList createFromParcel(Parcel source) {
            return new ClassDataList(source);
        }

        public ClassDataList[] newArray(int size) {
            return new ClassDataList[size];
        }
    };
}
