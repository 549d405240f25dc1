/*
 * Family member record that is parcelled between Android components and offers two display
 * helpers. getHeadphotourl yields a full avatar address, and getRole yields a role label from
 * memberrole. The private Parcel constructor reads the fields in the order writeToParcel writes
 * them, which differs from the declaration order. Any field change must therefore be made at the
 * same position in both methods.
 */
package com.belranix.mentor.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import com.belranix.mentor.Config;

public class MemberInfo implements Parcelable {

    public int memberid;    //成员编号
    public String membername;  //成员名称
    public String appellation;  //成员备注名称
    public String headphotourl; //成员头像
    public int memberrole;      //成员角色（1：爸爸 2：妈妈 3：祖父 4：祖母 5：外公 6：外婆 7：亲戚 0：朋友
    public int familyid;        //成员所在家庭编号
    public int membergroup;     //成员分组，预留暂未用
    public boolean flag = false; //联系人选择标志
    public String usercode;    //用户编号
    public Boolean allowupload; //是否允许上传 （暂时无用，保留）
    public Boolean allowaccess;//是否允许访问（暂时无用，保留)
    public String membermobile;//用户手机号
    public int auditorid;   //审核人id (如果是成员，此属性有值)
    public Boolean isaudit;

    public MemberInfo() {
    }

    private MemberInfo(Parcel in) {
        this.memberid = in.readInt();
        this.membername = in.readString();
        this.headphotourl = in.readString();
        this.familyid = in.readInt();
        this.membergroup = in.readInt();
        this.memberrole = in.readInt();
        this.flag = in.readByte() != 0;
        this.appellation = in.readString();
        this.usercode = in.readString();
        this.allowupload = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.allowaccess = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isaudit = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.auditorid = in.readInt();
        this.membermobile = in.readString();
    }

    public static final Parcelable.Creator<MemberInfo> CREATOR = new Parcelable.Creator<MemberInfo>() {
        @Override
        public MemberInfo createFromParcel(Parcel source) {
            return new MemberInfo(source);
        }

        @Override
        public MemberInfo[] newArray(int size) {
            return new MemberInfo[size];
        }
    };

    /**
     * A value that is non-empty and contains http anywhere is returned as it is; https values
     * match too. Anything else, including empty or null, gets Config.IMG_URL prepended, so null
     * becomes the prefix followed by the text null. For example, a stored a/b.jpg returns
     * Config.IMG_URL followed by a/b.jpg.
     */
    public String getHeadphotourl() {
        if (!TextUtils.isEmpty(headphotourl) && headphotourl.contains("http"))
            return headphotourl;
        else return Config.IMG_URL + headphotourl;
    }

    /**
     * Maps codes 1 to 7 to their labels. Code 0 and every other value, such as 8 or -1, fall
     * through to the default friend label.
     */
    public String getRole() {
        switch (memberrole) {
            case 1:
                return "爸爸";
            case 2:
                return "妈妈";
            case 3:
                return "爷爷";
            case 4:
                return "奶奶";
            case 5:
                return "外公";
            case 6:
                return "外婆";
            case 7:
                return "亲戚";
            default:
                return "朋友";
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.memberid);
        dest.writeString(this.membername);
        dest.writeString(this.headphotourl);
        dest.writeInt(this.familyid);
        dest.writeInt(this.membergroup);
        dest.writeInt(this.memberrole);
        dest.writeByte(this.flag ? (byte) 1 : (byte) 0);
        dest.writeString(this.appellation);
        dest.writeString(this.usercode);
        // The three Boolean fields go through writeValue so that null survives the round trip;
        // readValue then needs a cast back to Boolean.
        dest.writeValue(this.allowupload);
        dest.writeValue(this.allowaccess);
        dest.writeValue(this.isaudit);
        dest.writeInt(this.auditorid);
        dest.writeString(this.membermobile);
    }
}
