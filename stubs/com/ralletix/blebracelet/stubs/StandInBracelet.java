// Stands in for the bracelet under Robolectric: its shadows are the phone's radio, this is the far end.
package com.ralletix.blebracelet.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

public class StandInBracelet implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {

	private final BluetoothDevice device;
	private final BluetoothGattService sport = service("1892");
	private final BluetoothGattService battery = service("180f");
	private final Map<String, BluetoothGattCharacteristic> chars = new HashMap<String, BluetoothGattCharacteristic>();
	private final Map<String, List<byte[]>> writes = new HashMap<String, List<byte[]>>();
	private volatile BluetoothGatt gatt;
	private volatile BluetoothGattCallback app;

	public StandInBracelet(String address, String name) {
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		shadowOf(device).setName(name);
		shadowOf(device).setGattConnectionInterceptor(this);
		for (String id : new String[] { "2a92", "2a93", "2a94", "2a95", "2a96", "2a97", "2a98", "2a99", "2a9c" }) {
			add(sport, id);
		}
		add(battery, "2a19");
	}

	/** Shows itself to every LE scan the app has running. */
	public void advertise(int rssi) {
		for (BluetoothAdapter.LeScanCallback c : new ArrayList<BluetoothAdapter.LeScanCallback>(
				shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
			c.onLeScan(device, rssi, new byte[0]);
		}
	}

	/** The GATT the app opened last, or null. */
	public BluetoothGatt gatt() {
		return gatt;
	}

	/** What a read of 2a19 answers from now on. */
	public void setBatteryLevel(int level) {
		chars.get("2a19").setValue(new byte[] { (byte) level });
	}

	/** Sends a packet on a characteristic, as a notification; it is not there to be read again afterwards. */
	public void send(String shortUuid, byte[] packet) {
		BluetoothGattCharacteristic c = chars.get(shortUuid);
		c.setValue(packet);
		app.onCharacteristicChanged(gatt, c, packet);
		c.setValue((byte[]) null);
	}

	/** Every value the app wrote to a characteristic, oldest first. */
	public List<byte[]> writes(String shortUuid) {
		synchronized (writes) {
			List<byte[]> w = writes.get(shortUuid);
			return w == null ? new ArrayList<byte[]>() : new ArrayList<byte[]>(w);
		}
	}

	/** The app opened a GATT to us: offer the services, and accept the link a moment later, as a device does. */
	@Override
	public void onNewGattConnection(final BluetoothGatt g) {
		final ShadowBluetoothGatt s = shadowOf(g);
		s.addDiscoverableService(sport);
		s.addDiscoverableService(battery);
		for (BluetoothGattCharacteristic c : chars.values()) {
			s.allowCharacteristicNotification(c);
		}
		app = s.getGattCallback();
		s.setGattCallback(new Link(app));
		gatt = g;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!s.isClosed()) {
					s.notifyConnection(device.getAddress());
				}
			}
		});
	}

	private static BluetoothGattService service(String id) {
		return new BluetoothGattService(uuid(id), BluetoothGattService.SERVICE_TYPE_PRIMARY);
	}

	private void add(BluetoothGattService service, String id) {
		BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid(id),
				BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
						| BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
		service.addCharacteristic(c);
		chars.put(id, c);
	}

	private static UUID uuid(String id) {
		return UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb");
	}

	/** Passes the radio's callbacks on to the app's, noting each write that reaches the bracelet. */
	private class Link extends BluetoothGattCallback {
		private final BluetoothGattCallback to;

		Link(BluetoothGattCallback to) {
			this.to = to;
		}

		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			to.onConnectionStateChange(g, status, newState);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			to.onServicesDiscovered(g, status);
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
			to.onCharacteristicRead(g, c, value, status);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
			String id = c.getUuid().toString().substring(4, 8);
			synchronized (writes) {
				if (!writes.containsKey(id)) {
					writes.put(id, new ArrayList<byte[]>());
				}
				writes.get(id).add(c.getValue().clone());
			}
			to.onCharacteristicWrite(g, c, status);
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
			to.onReadRemoteRssi(g, rssi, status);
		}
	}
}
