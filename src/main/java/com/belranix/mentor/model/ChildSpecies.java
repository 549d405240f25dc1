/*
 * Holds two lists of Childs entries and parcels them as typed lists, each rebuilt through
 * Childs.CREATOR.
 */
package com.belranix.mentor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Both lists are parcelled in the order otherchilds, then mychilds, and must be read back in that
 * order.
 */
public class ChildSpecies  implements Parcelable {
	public ArrayList<Childs> otherchilds;
	public ArrayList<Childs> mychilds;

	public ChildSpecies() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each Childs entry writes its role, upload setting and nested ChildInfo in turn.
		dest.writeTypedList(otherchilds);
		dest.writeTypedList(mychilds);
	}

	private ChildSpecies(Parcel in) {
		// createTypedArrayList gives back null for a list written as null, so either field can
		// come back null.
		this.otherchilds = in.createTypedArrayList(Childs.CREATOR);
		this.mychilds = in.createTypedArrayList(Childs.CREATOR);
	}

	public static final Creator<ChildSpecies> CREATOR = new Creator<ChildSpecies>() {
		public ChildSpecies createFromParcel(Parcel source) {
			return new ChildSpecies(source);
		}

		public ChildSpecies[] newArray(int size) {
			return new ChildSpecies[size];
		}
	};
}
