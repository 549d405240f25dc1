/*
 * Holds one body-measure record as five strings, parcelled in the order height, weight, bmi,
 * bmidesc, recordtime; the private Parcel constructor, used by CREATOR, reads them back in that
 * order.
 */
package com.belranix.mentor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BmiData implements Parcelable {

	public String height;
	public String weight;
	public String bmi;
	public String bmidesc;
	public String recordtime;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.height);
		dest.writeString(this.weight);
		dest.writeString(this.bmi);
		dest.writeString(this.bmidesc);
		dest.writeString(this.recordtime);
	}

	public BmiData() {
	}

	/**
	 * Any field added has to be written and read at the same position in both methods.
	 */
	private BmiData(Parcel in) {
		this.height = in.readString();
		this.weight = in.readString();
		this.bmi = in.readString();
		this.bmidesc = in.readString();
		this.recordtime = in.readString();
	}

	public static final Creator<BmiData> CREATOR = new Creator<BmiData>() {
		public BmiData createFromParcel(Parcel source) {
			return new BmiData(source);
		}

		public BmiData[] newArray(int size) {
			return new BmiData[size];
		}
	};
}
