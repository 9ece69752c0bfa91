package app.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.ArrayList;
import java.util.List;
import paperparcel.internal.Utils;

/**
 * Holds a list of device items and a list of provider devices.
 */
@ToString
@EqualsAndHashCode(callSuper=true)
public final class PcsProviderDeviceList extends DeviceItemGroup {

	/**
	 * May be null. isEmpty treats null the same as an empty list.
	 */
	public List<PcsProviderDevice> providerDeviceList;

	/**
	 * @param devices device item list
	 * @param providerDeviceList provider device list
	 */
	public PcsProviderDeviceList(List<DeviceItem> devices, List<PcsProviderDevice> providerDeviceList) {
		super(devices);
		this.providerDeviceList = providerDeviceList;
	}
	
	/**
	 * Return a new instance of this object.
	 * @return an instance with empty lists
	 */
	public static PcsProviderDeviceList empty() {
		List<DeviceItem> devices = new ArrayList<>();
		List<PcsProviderDevice> providerDevices = new ArrayList<>();
		return new PcsProviderDeviceList(devices, providerDevices);
	}

	@Override
	public boolean canEqual(Object other) {
		// This narrows the Lombok equality check, so a plain DeviceItemGroup never equals this
		// list.
		return other instanceof PcsProviderDeviceList;
	}

	/**
	 * @return true if the field providerDeviceList is null or empty.
	 */
	public boolean isEmpty() {
		// Only the provider list is checked. Device items in the inherited list do not affect the
		// result.
		return this.providerDeviceList == null || providerDeviceList.size() <= 0;
	}
	
	/*
	 * Support for Parcelable (Android)
	 */
	
	public static final Parcelable.Creator<PcsProviderDeviceList> CREATOR = CommandGroupParcel.CREATOR;

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Writes the items first, then the nullable provider list. CommandGroupParcel.CREATOR must
		// read them back in this order with the same keys.
		CommandGroupParcel.commandListKey.writeToParcel(items, parcel, flags);
		Utils.writeNullable(providerDeviceList, parcel, flags, CommandGroupParcel.ruleListKey);
	}

}
