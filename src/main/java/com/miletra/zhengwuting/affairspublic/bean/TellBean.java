package com.miletra.zhengwuting.affairspublic.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One number of a hotline: who answers and the phone number. Parcelable, so a hotline's list of
 * numbers can travel in an intent.
 */
public class TellBean implements Parcelable {

	private final String name;
	private final String tel;

	public TellBean(String name, String tel) {
		this.name = name;
		this.tel = tel;
	}

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(tel);
	}

	public static final Creator<TellBean> CREATOR = new Creator<TellBean>() {
		@Override
		public TellBean createFromParcel(Parcel source) {
			return new TellBean(source.readString(), source.readString());
		}

		@Override
		public TellBean[] newArray(int size) {
			return new TellBean[size];
		}
	};
}
