/*
 * Wraps the class-child list taken from JSON key listinfo and parcels it as one typed list,
 * rebuilt through ClassChildsData.CREATOR.
 */
package com.belranix.mentor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClassChildsDataList  implements Parcelable{

    @SerializedName("listinfo")
    public ArrayList<ClassChildsData> listinfo;

    /**
     * A list written as null reads back as null, and an empty list reads back as an empty
     * ArrayList.
     */
    protected ClassChildsDataList(Parcel in) {
        listinfo = in.createTypedArrayList(ClassChildsData.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(listinfo);
    }

    public static final Creator<ClassChildsDataList> CREATOR = new Creator<ClassChildsDataList>() {
        @Override
        public ClassChildsDataList createFromParcel(Parcel in) {
            return new ClassChildsDataList(in);
        }

        @Override
        public ClassChildsDataList[] newArray(int size) {
            return new ClassChildsDataList[size];
        }
    };

}
