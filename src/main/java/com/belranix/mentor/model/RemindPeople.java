/*
 * Pairs a family member with a child as a Parcelable, writing both nested objects in a fixed order
 * that the Parcel constructor reads back.
 */
package com.belranix.mentor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RemindPeople implements Parcelable {
    public MemberInfo memberInfo;
    public ChildInfo childInfo;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either object may be null: writeParcelable records that, and readParcelable returns null
        // for it. Each type's class loader is used to find its CREATOR.
        dest.writeParcelable(this.memberInfo, 0);
        dest.writeParcelable(this.childInfo, 0);
    }

    public RemindPeople() {
    }

    private RemindPeople(Parcel in) {
        this.memberInfo = in.readParcelable(MemberInfo.class.getClassLoader());
        this.childInfo = in.readParcelable(ChildInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<RemindPeople> CREATOR = new Parcelable.Creator<RemindPeople>() {
        @Override
        public RemindPeople createFromParcel(Parcel source) {
            return new RemindPeople(source);
        }

        @Override
        public RemindPeople[] newArray(int size) {
            return new RemindPeople[size];
        }
    };
}
