/*
 * Describes one child with ids, names, flags and members. It extends BaseUserInfo for the name and
 * photo and parcels every field, including those two inherited ones. writeToParcel and the private
 * Parcel constructor have to keep the same field order, with each boolean stored as one byte.
 */
package com.belranix.mentor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import com.belranix.mentor.Config;

public class ChildInfo extends BaseUserInfo implements Parcelable {
	public long childid;
	public long classId;
	public long familyid;
	public String petname;
	public String birthday;
	public boolean flag = false;
	public int sex;
	public String createrid;
	public String createtime;
	public ArrayList<MemberInfo> members;
	public boolean isCheck;

	public ChildInfo() {
	}

	/**
	 * Builds a child known only by id; the other fields keep their defaults.
	 */
	public ChildInfo(long childId) {
		this.childid = childId;
	}

	/**
	 * Same rule as getHeadphotourl in BaseUserInfo: paths that contain http pass through
	 * unchanged, and others get Config.IMG_URL in front.
	 */
	public String getHeadPhotoUrl() {
		return headphotourl.contains("http") ? headphotourl : Config.IMG_URL + headphotourl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.childid);
		dest.writeLong(this.classId);
		dest.writeLong(this.familyid);
		dest.writeString(this.petname);
		dest.writeString(this.birthday);
		// Booleans are written as 1 or 0 and read back as true for any non-zero byte.
		dest.writeByte(flag ? (byte) 1 : (byte) 0);
		dest.writeInt(this.sex);
		dest.writeString(this.createrid);
		dest.writeString(this.createtime);
		dest.writeTypedList(this.members);
		dest.writeByte(isCheck ? (byte) 1 : (byte) 0);
		// The inherited name and headphotourl are written last, after this class's own fields, and
		// read last as well.
		dest.writeString(this.name);
		dest.writeString(this.headphotourl);
	}

	private ChildInfo(Parcel in) {
		this.childid = in.readLong();
		this.classId = in.readLong();
		this.familyid = in.readLong();
		this.petname = in.readString();
		this.birthday = in.readString();
		this.flag = in.readByte() != 0;
		this.sex = in.readInt();
		this.createrid = in.readString();
		this.createtime = in.readString();
		this.members = in.createTypedArrayList(MemberInfo.CREATOR);
		this.isCheck = in.readByte() != 0;
		this.name = in.readString();
		this.headphotourl = in.readString();
	}

	public static final Creator<ChildInfo> CREATOR = new Creator<ChildInfo>() {
		public ChildInfo createFromParcel(Parcel source) {
			return new ChildInfo(source);
		}

		public ChildInfo[] newArray(int size) {
			return new ChildInfo[size];
		}
	};

	public ChildInfo(ArrayList<MemberInfo> members) {
		this.members = members;
	}
}
