/*
 * Holds one bank or ATM result, with its name, address, phone, distance from the search center and
 * map point. It is Parcelable so it can travel in intents and saved view state.
 */
package com.jalvotra.creditcard.bank;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PoiData implements Parcelable {

	private int distance;
	private String phone;
	private String name;
	private String address;
	private GeoPoint point;

	public PoiData() {

	}

	/**
	 * Reads the fields in the order writeToParcel writes them: phone, name, address, distance,
	 * then the point flag.
	 */
	public PoiData(Parcel p) {
		this.phone = p.readString();
		this.name = p.readString();
		this.address = p.readString();
		this.distance = p.readInt();

		// 标记位非 0 时后面跟着纬度和经度
		if (p.readInt() != 0) {
			this.point = new GeoPoint(p.readInt(), p.readInt());
		}
	}

	public String getAddress() {
		return address;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setPoint(GeoPoint point) {
		this.point = point;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getDistance() {
		return distance;
	}

	public void setName(String name) {
		this.name = name;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getPhone() {
		return phone;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.phone);
		dest.writeString(this.name);
		dest.writeString(this.address);
		dest.writeInt(this.distance);
		// A null point is written as the single flag 0. Otherwise the flag 1 is followed by
		// latitude and longitude in microdegrees.
		if (this.point==null){
			dest.writeInt(0);
		}else{
		dest.writeInt(1);
		dest.writeInt(this.point.getLatitudeE6());
		dest.writeInt(this.point.getLongitudeE6());
		}
	}

	/**
	 * Used by Parcel to rebuild instances and arrays of this type.
	 */
	public static final Creator CREATOR = new PoiCreator();
}
