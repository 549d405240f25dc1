/*
 * Holds one class record parsed from JSON and carries it between Android components as a
 * Parcelable. Gson keys come from the annotations, or from the field name where there is none.
 * writeToParcel and the private Parcel constructor form a pair: the constructor reads each field
 * in exactly the order, and with the same primitive kind, that writeToParcel writes. CREATOR is
 * the entry point Android uses to rebuild an instance. getClassCover turns the stored cover value
 * into a full address by prefixing Config.IMG_URL.
 */
package com.belranix.mentor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.belranix.mentor.Config;

public class ClassInfo implements Parcelable {
    @SerializedName("classid")
    public long classId;    //班级ID
    public String childIcon; //小孩头像
    public String classDesc;   //班级描述

    @SerializedName("classcode")
    public String classCode;    //班级码
    @SerializedName("classpeoplenumber")
    public int classpeoplenumber;    //班级人数
    @SerializedName("classyear")
    public int classYear;    //班级年份
    @SerializedName("classintroduce")
    public String classintroduce;    //班级介绍

    @SerializedName("schoolid")
    public long schoolId;    //园ID
    @SerializedName("classimage")
    public String classCover;
    @SerializedName("classname")
    public String className;    //班级名称
    @SerializedName("photocount")
    public int photocount;    //班级照片/视频数
    @SerializedName("schoolinfo")
    public SchoolInfo schoolInfo;    //学校信息

    @SerializedName("userinfo")
    public User userinfo;    //用户信息

    public String teacherincharge; //班主任姓名
    public long teacherid;    //老师ID
    public long userid;    //用户ID
    public String username;
    public String teachermsg; //老师关系描述
    public int teacherstatus;    //关系（1或者2级老师）
    /**
     * Set through the boolean constructor and parcelled as one byte, 1 for true and 0 for false.
     */
    public boolean isEmpty;

    /**
     * Sets only the flag; every other field keeps its Java default, so classDesc and className are
     * null here rather than the preset text.
     */
    public ClassInfo(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    /**
     * Fills classDesc and className with fixed preset text. When Gson builds an instance it calls
     * this no-arg constructor, so these values stay unless the JSON carries the classDesc or
     * classname keys.
     */
    public ClassInfo() {
        classDesc = "\u5c06\u8001\u5e08\u62cd\u5230\u7684\u7167\u7247\u6dfb\u52a0\u5230\u65f6\u95f4\u7ebf";
        className = "\u70b9\u51fb\u52a0\u5165\u65b0\u73ed\u7ea7";
    }

    /**
     * Joins Config.IMG_URL and classCover unconditionally; a null classCover yields the prefix
     * followed by the text null.
     */
    public String getClassCover() {
        return Config.IMG_URL + classCover;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.teacherid);
        dest.writeInt(this.teacherstatus);

        dest.writeString(this.teachermsg);
        dest.writeString(this.teacherincharge);

        dest.writeLong(this.userid);
        dest.writeString(this.username);
        dest.writeString(this.className);
        dest.writeString(this.classDesc);
        dest.writeString(this.childIcon);
        dest.writeString(this.classCover);
        dest.writeString(this.classintroduce);

        dest.writeLong(this.classId);
        dest.writeLong(this.schoolId);
        dest.writeInt(this.classYear);
        dest.writeInt(this.photocount);
        dest.writeInt(this.classpeoplenumber);
        dest.writeString(this.classCode);
        // A null schoolInfo or userinfo is written as a null marker and read back as null. The
        // reader must pass class loaders for these same types so their CREATORs can be found.
        dest.writeParcelable(this.schoolInfo, 0);
        dest.writeParcelable(this.userinfo, 0);
        dest.writeByte(this.isEmpty ? (byte) 1 : (byte) 0);
    }

    private ClassInfo(Parcel in) {
        this.teacherid = in.readLong();
        this.teacherstatus = in.readInt();

        this.teachermsg = in.readString();
        this.teacherincharge = in.readString();

        this.userid = in.readLong();
        this.username = in.readString();
        this.className = in.readString();
        this.classDesc = in.readString();
        this.childIcon = in.readString();
        this.classCover = in.readString();
        this.classintroduce = in.readString();

        this.classId = in.readLong();
        this.schoolId = in.readLong();
        this.classYear = in.readInt();
        this.photocount = in.readInt();
        this.classpeoplenumber = in.readInt();
        this.classCode = in.readString();
        this.schoolInfo = in.readParcelable(SchoolInfo.class.getClassLoader());
        this.userinfo = in.readParcelable(User.class.getClassLoader());
        this.isEmpty = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ClassInfo> CREATOR = new Parcelable.Creator<ClassInfo>() {
        @Override
        public ClassInfo createFromParcel(Parcel source) {
            return new ClassInfo(source);
        }

        @Override
        public ClassInfo[] newArray(int size) {
            return new ClassInfo[size];
        }
    };
}
