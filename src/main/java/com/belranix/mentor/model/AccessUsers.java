/*
 * Holds one user entry as five strings and carries it across a Parcel. writeToParcel writes the
 * fields in a fixed order, and the private Parcel constructor, reached through CREATOR, reads them
 * back in that same order.
 */
package com.belranix.mentor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AccessUsers  implements  Parcelable{

    public String userid;
    public String usertype;
    public String usercode;
    public String nickname;
    public String headphotourl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor; fields are written
        // as strings, so null values come back as null.
        dest.writeString(this.userid);
        dest.writeString(this.usertype);
        dest.writeString(this.usercode);
        dest.writeString(this.nickname);
        dest.writeString(this.headphotourl);
    }

    public AccessUsers() {
    }

    private AccessUsers(Parcel in) {
        this.userid = in.readString();
        this.usertype = in.readString();
        this.usercode = in.readString();
        this.nickname = in.readString();
        this.headphotourl = in.readString();
    }

    public static final Creator<AccessUsers> CREATOR = new Creator<AccessUsers>() {
        public AccessUsers createFromParcel(Parcel source) {
            return new AccessUsers(source);
        }

        public AccessUsers[] newArray(int size) {
            return new AccessUsers[size];
        }
    };
}
