/*
 * Groups a child, the users with access, and a body-measure record, and parcels them as child,
 * access list, then record.
 */
package com.belranix.mentor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ChildDataDetails  implements Parcelable {
	public ArrayList<AccessUsers> accessusers;
	public BmiData bmidata;
	public ChildInfo child;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in a different order from their declaration; the Parcel constructor
		// reads child, list and record in this same order, each nested object through its own
		// class loader or CREATOR.
		dest.writeParcelable(this.child, 0);
		dest.writeTypedList(this.accessusers);
		dest.writeParcelable(this.bmidata, 0);
	}

	public ChildDataDetails() {
	}

	private ChildDataDetails(Parcel in) {
		this.child = in.readParcelable(ChildInfo.class.getClassLoader());
		this.accessusers = in.createTypedArrayList(AccessUsers.CREATOR);
		this.bmidata = in.readParcelable(BmiData.class.getClassLoader());
	}

	public static final Creator<ChildDataDetails> CREATOR = new Creator<ChildDataDetails>() {
		public ChildDataDetails createFromParcel(Parcel source) {
			return new ChildDataDetails(source);
		}

		public ChildDataDetails[] newArray(int size) {
			return new ChildDataDetails[size];
		}
	};
}
