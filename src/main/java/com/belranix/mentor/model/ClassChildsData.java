/*
 * Holds one class-child entry with int ids, a name, a photo path and a flag, and parcels them in
 * declaration order.
 */
package com.belranix.mentor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassChildsData implements Parcelable {

    public int childid;
    public int familyid;
    public String name;
    public String headphotourl;
    public boolean flag;


    /**
     * Reads the fields in the order writeToParcel wrote them: two ints, two strings, then the flag
     * byte.
     */
    protected ClassChildsData(Parcel in) {
        childid = in.readInt();
        familyid = in.readInt();
        name = in.readString();
        headphotourl = in.readString();
        flag = in.readByte() != 0;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(childid);
        dest.writeInt(familyid);
        dest.writeString(name);
        dest.writeString(headphotourl);
        // The flag is written as byte 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte((byte) (flag ? 1 : 0));
    }

    public static final Creator<ClassChildsData> CREATOR = new Creator<ClassChildsData>() {
        @Override
        public ClassChildsData createFromParcel(Parcel in) {
            return new ClassChildsData(in);
        }

        @Override
        public ClassChildsData[] newArray(int size) {
            return new ClassChildsData[size];
        }
    };
}
