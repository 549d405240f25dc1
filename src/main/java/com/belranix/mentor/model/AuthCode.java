/*
 * Carries a session string and a code string, parcelled as session then code and rebuilt through
 * CREATOR.
 */
package com.belranix.mentor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthCode implements Parcelable {

    public String session;
    public String code;

    public AuthCode() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.session);
        dest.writeString(this.code);
    }

    /**
     * Reads the two strings in the order writeToParcel wrote them; swapping either side swaps
     * session and code.
     */
    private AuthCode(Parcel in) {
        this.session = in.readString();
        this.code = in.readString();
    }

    public static final Creator<AuthCode> CREATOR = new Creator<AuthCode>() {
        public AuthCode createFromParcel(Parcel source) {
            return new AuthCode(source);
        }

        public AuthCode[] newArray(int size) {
            return new AuthCode[size];
        }
    };
}
