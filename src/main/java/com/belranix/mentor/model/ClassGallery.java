/*
 * Describes one gallery photo with its month, count, id, address, caption and shooting time. It is
 * mapped from lowercase JSON keys, parcelled in declaration order, and can be turned into a
 * TimeRecord.
 */
package com.belranix.mentor.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.belranix.mentor.Config;

import com.google.gson.annotations.SerializedName;

public class ClassGallery implements Parcelable {

	public String month;
	public int count;
	@SerializedName("photoid")
	public long photoId;
	@SerializedName("photourl")
	public String photoUrl;
	@SerializedName("photodesc")
	public String photoDesc;
	@SerializedName("shootingtime")
	public String shootingTime;

	public ClassGallery() {
	}

	/**
	 * Addresses that contain http come back unchanged; any other value, such as a bare file path,
	 * gets Config.IMG_URL in front.
	 */
	public String getPhotoUrl() {
		return photoUrl.contains("http") ? photoUrl : Config.IMG_URL + photoUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.month);
		dest.writeInt(this.count);
		dest.writeLong(this.photoId);
		dest.writeString(this.photoUrl);
		dest.writeString(this.photoDesc);
		dest.writeString(this.shootingTime);
	}

	protected ClassGallery(Parcel in) {
		this.month = in.readString();
		this.count = in.readInt();
		this.photoId = in.readLong();
		this.photoUrl = in.readString();
		this.photoDesc = in.readString();
		this.shootingTime = in.readString();
	}

	public static final Creator<ClassGallery> CREATOR = new Creator<ClassGallery>() {
		public ClassGallery createFromParcel(Parcel source) {
			return new ClassGallery(source);
		}

		public ClassGallery[] newArray(int size) {
			return new ClassGallery[size];
		}
	};

	/**
	 * Copies the id, full photo address, caption and shooting time into a new TimeRecord, with the
	 * record type given by the caller; month and count are not carried over.
	 */
	public TimeRecord toTimeRecord(int recordType) {
		TimeRecord record = new TimeRecord();
		record.recordId = photoId;
        record.recordType = recordType;
		record.data = getPhotoUrl();
		record.dataDesc = photoDesc;
		record.recordTime = shootingTime;
		return record;
	}
}
