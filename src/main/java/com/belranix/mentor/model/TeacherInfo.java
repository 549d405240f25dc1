/*
 * Teacher record built on BaseUserInfo, adding id, phone and relation fields, and parcelled
 * between Android components. name and headphotourl come from the base class.
 */
package com.belranix.mentor.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.belranix.mentor.Config;

public class TeacherInfo extends BaseUserInfo implements Parcelable {

    public long teacherid;//老师编号
    public String mobile; //老师手机号
    public String teachermsg; //关系描述
    public int teacherstatus; //关系状态（值越大，级别越小,默认为0，1.一级老师，2.二级老师）

    /**
     * Always joins Config.IMG_URL and the stored value, whereas MemberInfo keeps values that
     * contain http. A null value yields the prefix and the text null.
     */
    @Override
    public String getHeadphotourl() {
        return Config.IMG_URL + headphotourl;
    }

    public TeacherInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads this exact sequence, so any added or removed write must be
     * matched at the same position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.teacherid);
        dest.writeString(this.mobile);
        dest.writeString(this.teachermsg);
        dest.writeInt(this.teacherstatus);
        dest.writeString(this.name);
        dest.writeString(this.headphotourl);
        dest.writeString(this.teachermsg);
        dest.writeString(this.mobile);
        dest.writeInt(this.teacherstatus);
    }

    private TeacherInfo(Parcel in) {
        this.teacherid = in.readLong();
        this.mobile = in.readString();
        this.teachermsg = in.readString();
        this.teacherstatus = in.readInt();
        this.name = in.readString();
        this.headphotourl = in.readString();
        this.teachermsg = in.readString();
        this.mobile = in.readString();
        this.teacherstatus = in.readInt();
    }

    public static final Parcelable.Creator<TeacherInfo> CREATOR = new Parcelable.Creator<TeacherInfo>() {
        @Override
        public TeacherInfo createFromParcel(Parcel source) {
            return new TeacherInfo(source);
        }

        @Override
        public TeacherInfo[] newArray(int size) {
            return new TeacherInfo[size];
        }
    };
}
