/*
 * Family record with its members and linked children, moved between Android components as a
 * Parcelable. writeToParcel and the private Parcel constructor must keep the same field order.
 */
package com.belranix.mentor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FamilyInfo implements Parcelable {

    public int familyid;     //家庭编号
    public String familyname;   //家庭名称
    public ArrayList<MemberInfo> members; //家庭成员
    public ArrayList<ChildInfo> childs;  //关联孩子的信息
    public Boolean ismyfamily; //是否是我的家庭

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.familyid);
        dest.writeString(this.familyname);
        // writeValue keeps a null ismyfamily distinct from false, and readValue returns it as
        // null.
        dest.writeValue(this.ismyfamily);
        // Each list is written as a length followed by its elements. A null list is written as a
        // marker, and createTypedArrayList returns null for it. Elements are rebuilt through
        // MemberInfo.CREATOR and ChildInfo.CREATOR.
        dest.writeTypedList(this.members);
        dest.writeTypedList(this.childs);
    }

    public FamilyInfo() {
    }

    private FamilyInfo(Parcel in) {
        this.familyid = in.readInt();
        this.familyname = in.readString();
        this.ismyfamily = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.members = in.createTypedArrayList(MemberInfo.CREATOR);
        this.childs = in.createTypedArrayList(ChildInfo.CREATOR);
    }

    public static final Parcelable.Creator<FamilyInfo> CREATOR = new Parcelable.Creator<FamilyInfo>() {
        @Override
        public FamilyInfo createFromParcel(Parcel source) {
            return new FamilyInfo(source);
        }

        @Override
        public FamilyInfo[] newArray(int size) {
            return new FamilyInfo[size];
        }
    };
}
