/*
 * Holds one user's account fields and family ids, and can be passed on either as a Serializable or
 * as a Parcelable; the parcel form is written by writeToParcel and rebuilt by CREATOR, which calls
 * the Parcel constructor.
 */
package com.belranix.mentor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * friendfamilyids is an array that stays null when absent from the input.
 */
public class User implements Serializable, Parcelable {
    public int userid;
    public String usercode;
    public String nickname;
    public String usertype;
    public String headphotourl;
    public int familyid;
    public int[] friendfamilyids;

    public User() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order puts usertype before usercode, unlike the field order, and must stay
        // identical to the reads in the Parcel constructor; adding or moving a field on one side
        // only shifts every later value.
        dest.writeInt(this.userid);
        dest.writeString(this.usertype);
        dest.writeString(this.usercode);
        dest.writeString(this.nickname);
        dest.writeString(this.headphotourl);
        dest.writeInt(this.familyid);
        // A null array is written as a marker that createIntArray turns back into null, so an
        // absent list survives the round trip.
        dest.writeIntArray(this.friendfamilyids);
    }

    /**
     * Reads in the order writeToParcel wrote.
     */
    protected User(Parcel in) {
        this.userid = in.readInt();
        this.usertype = in.readString();
        this.usercode = in.readString();
        this.nickname = in.readString();
        this.headphotourl = in.readString();
        this.familyid = in.readInt();
        this.friendfamilyids = in.createIntArray();
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
