/*
 * Photo detail data with uploader, photo, like state and related members and children, parcelled
 * as a whole between Android components. It nests two Parcelable types, PhotoInfo and User, which
 * writeParcelable stores inside its own parcel and their CREATORs rebuild. Each writeToParcel has
 * a private Parcel constructor that reads the same fields in the same order.
 */
package com.belranix.mentor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PhotoDetil implements Parcelable {
    public User userinfo; //用户信息
    public PhotoInfo photoinfo; //图片信息
    public int whetherclass;    //是否一个班级(两个人)
    public int photozantype;  //点赞状态1代表喜欢 2代表不喜欢 3代表默认

    public ArrayList<MemberInfo> members;//成员信息
    public ArrayList<ChildInfo> childs;//孩子信息

    public PhotoDetil() {
    }


    /**
     * Static nested class with a static CREATOR, so readParcelable can find it.
     */
    public static class PhotoInfo implements Parcelable {
        public int photoid; //图片编号
        public String photodesc;    //图片描述
        public String photourl; //图片路径
        public String shootingtime; //拍摄时间

        public PhotoInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.photoid);
            dest.writeString(this.photodesc);
            dest.writeString(this.photourl);
            dest.writeString(this.shootingtime);
        }

        /**
         * Reads the four fields in the order writeToParcel writes them.
         */
        private PhotoInfo(Parcel in) {
            this.photoid = in.readInt();
            this.photodesc = in.readString();
            this.photourl = in.readString();
            this.shootingtime = in.readString();
        }

        public static final Creator<PhotoInfo> CREATOR = new Creator<PhotoInfo>() {
            @Override
            public PhotoInfo createFromParcel(Parcel source) {
                return new PhotoInfo(source);
            }

            @Override
            public PhotoInfo[] newArray(int size) {
                return new PhotoInfo[size];
            }
        };
    }

    /**
     * Inside PhotoDetil, User names this nested class, which shadows the same-package User. So
     * userinfo here is not the User type that ClassInfo and ClassNotice hold.
     */
    public static class User implements Parcelable {
        public int userid; //用户编号
        public String usertype; //用户角色
        public String usercode; //用户编号
        public String nickname; //用户昵称
        public String headphotourl; //用户头像
        public int familyid;    //家庭编号
        public int[] friendfamilyids;//朋友家族编号数据集合

        public User() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.userid);
            dest.writeString(this.usertype);
            dest.writeString(this.usercode);
            dest.writeString(this.nickname);
            dest.writeString(this.headphotourl);
            dest.writeInt(this.familyid);
            // writeIntArray stores the length before the values; a null array is written as a
            // marker, and createIntArray returns null for it.
            dest.writeIntArray(this.friendfamilyids);
        }

        /**
         * Mirrors User.writeToParcel: userid, then four strings, familyid and the id array.
         */
        private User(Parcel in) {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.photozantype);
        dest.writeInt(this.whetherclass);
        // The nested objects get the caller's flags. readParcelable needs each nested type's class
        // loader to find its CREATOR.
        dest.writeParcelable(this.photoinfo, flags);
        dest.writeParcelable(this.userinfo, flags);
        // childs is written before members, the reverse of the declaration order, and the
        // constructor must read them in that same order.
        dest.writeTypedList(this.childs);
        dest.writeTypedList(this.members);
    }

    private PhotoDetil(Parcel in) {
        this.photozantype = in.readInt();
        this.whetherclass = in.readInt();
        this.photoinfo = in.readParcelable(PhotoInfo.class.getClassLoader());
        this.userinfo = in.readParcelable(User.class.getClassLoader());
        this.childs = in.createTypedArrayList(ChildInfo.CREATOR);
        this.members = in.createTypedArrayList(MemberInfo.CREATOR);
    }

    public static final Parcelable.Creator<PhotoDetil> CREATOR = new Parcelable.Creator<PhotoDetil>() {
        @Override
        public PhotoDetil createFromParcel(Parcel source) {
            return new PhotoDetil(source);
        }

        @Override
        public PhotoDetil[] newArray(int size) {
            return new PhotoDetil[size];
        }
    };
}
