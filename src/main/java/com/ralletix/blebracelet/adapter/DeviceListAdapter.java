/*
 * Backs a ListView with scanned Bluetooth devices, one row each showing name and address, reusing
 * row views through a tag-held holder.
 */
package com.ralletix.blebracelet.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralletix.blebracelet.R;

import java.util.ArrayList;

/**
 * Adapter for the devices a scan finds. A scan reports a device many times; it is listed once.
 */
public class DeviceListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<BluetoothDevice> mDevices;

	public DeviceListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mDevices = new ArrayList<BluetoothDevice>();
	}

	/**
	 * Duplicates are judged by BluetoothDevice.equals, which compares addresses. The list is not
	 * refreshed here; the caller must call notifyDataSetChanged after adding or clearing.
	 */
	public void addDevice(BluetoothDevice device) {
		if (!mDevices.contains(device)) {
			mDevices.add(device);
		}
	}

	public BluetoothDevice getDevice(int position) {
		return mDevices.get(position);
	}

	public void clear() {
		mDevices.clear();
	}

	@Override
	public int getCount() {
		return mDevices.size();
	}

	@Override
	public Object getItem(int position) {
		return mDevices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so ids change after clear().
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its holder in its tag, so the two findViewById lookups
		// run only when a row is first inflated.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.device_list_item, null);
			holder = new ViewHolder();
			holder.deviceName = (TextView) convertView
					.findViewById(R.id.device_list_item_name);
			holder.deviceAddress = (TextView) convertView
					.findViewById(R.id.device_list_item_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BluetoothDevice device = mDevices.get(position);
		holder.deviceName.setText(device.getName());
		holder.deviceAddress.setText(device.getAddress());
		return convertView;
	}

	static class ViewHolder {
		TextView deviceName;
		TextView deviceAddress;
	}

}
