/*
 * Links a child to a member role and an upload setting, parcelled as role, setting, then the
 * nested ChildInfo.
 */
package com.belranix.mentor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Childs   implements  Parcelable{
	public int memberrole;
	public String allowupload;
	public ChildInfo child;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.memberrole);
		dest.writeString(this.allowupload);
		dest.writeParcelable(this.child, 0);
	}

	public Childs() {
	}

	private Childs(Parcel in) {
		this.memberrole = in.readInt();
		this.allowupload = in.readString();
		// The ChildInfo is read with its own class loader and comes back null if it was written as
		// null.
		this.child = in.readParcelable(ChildInfo.class.getClassLoader());
	}

	public static final Creator<Childs> CREATOR = new Creator<Childs>() {
		public Childs createFromParcel(Parcel source) {
			return new Childs(source);
		}

		public Childs[] newArray(int size) {
			return new Childs[size];
		}
	};
}
