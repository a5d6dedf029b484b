/*
 * Derives a device id, keeps it in fields and persists it with a source label in the Prefs MMKV
 * store. getDeviceId reads the stored id. When none is stored and an activity is available, it
 * waits more than 1500 ms after its first call and then calls updateDeviceId with a fallback id.
 * updateDeviceId keeps a valid stored id. Otherwise it hashes a valid candidate into a name-based
 * UUID or falls back to generateDeviceId. generateDeviceId tries its sources in a fixed order, and
 * each source runs only while the id is still invalid.
 */
package app.device;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.DeviceInfo;

import java.util.UUID;
import java.util.regex.Pattern;

import ad.banner.internal.Base64Codec;
import com.xiaomi.onetrack.util.Logger2;
import ad.banner.internal.Prefs;
import ad.core.splash.ActivityProvider;

public class DeviceIdManager {
	public String deviceId;
	public String sourceId;
	/**
	 * Raised by updateDeviceId on its first empty-candidate call and by getDeviceId before each
	 * retry. Once it is above zero, updateDeviceId no longer skips empty candidates.
	 */
	public int failureCount;
	public static DeviceIdManager instance;
	/**
	 * Stays zero until getDeviceId first finds no stored id while an activity is available. It is
	 * never reset, so every later empty read measures from that first call.
	 */
	public long firstCallTime;

	/**
	 * Creates the shared instance on the first call, and later calls return that same object.
	 */
	public static DeviceIdManager getInstance() {
		if (instance == null) {
			instance = new DeviceIdManager();
		}
		return instance;
	}

	/**
	 * Loads sourceId from MMKV only when the field is empty, with a fixed default if storage is
	 * empty too. It then logs the Base64Codec encoding of its bytes and returns it.
	 */
	public String getSourceHash() {
		if (TextUtils.isEmpty(this.sourceId)) {
			this.sourceId = Prefs.getMMKV().getString(Base64DecryptUtils.decrypt( new byte[]{}, 154), "");
			if (TextUtils.isEmpty(this.sourceId)) {
				this.sourceId = Base64DecryptUtils.decrypt( new byte[]{}, 250);
			}
		}
		final String sourceHash = Base64Codec.encode(this.sourceId.getBytes());
		Logger2.logDetail(Base64DecryptUtils.decrypt( new byte[]{}, 241), Base64DecryptUtils.decrypt( new byte[]{}, 188) + sourceHash);
		return sourceHash;
	}

	// Tries the device identifier sources in turn until one yields a valid id, then persists it.
	public final void generateDeviceId() {
		final int sdkInt = Build.VERSION.SDK_INT;
		if (sdkInt < 26) {
			// Concatenation turns a null part into the text null, so the emptiness check below
			// fails only when both parts are empty strings.
			final String s = DeviceInfo.getCachedUuid() + DeviceInfo.getHardwareName();
			if (!TextUtils.isEmpty(s)) {
				this.sourceId = DeviceInfo.getHardwareName() + HexDecryptUtils.decrypt( new byte[]{}, 195);
				// nameUUIDFromBytes is deterministic, so the same cached uuid and hardware name
				// give the same id on every run.
				this.deviceId = UUID.nameUUIDFromBytes(s.getBytes()).toString();
			}
			Logger2.logDetail(Base64DecryptUtils.decrypt( new byte[]{}, 208), HexDecryptUtils.decrypt( new byte[]{}, 126) + s);
		}
		// sourceId is overwritten by whichever source succeeds, which records where the persisted
		// id came from.
		if (!this.isValidId(this.deviceId)) {
			final String s = DeviceInfo.getStoredImei();
			if (!TextUtils.isEmpty(s)) {
				this.sourceId = s + HexDecryptUtils.decrypt( new byte[]{}, 142);
				this.deviceId = UUID.nameUUIDFromBytes(s.getBytes()).toString();
			}
			Logger2.logDetail(Base64DecryptUtils.decrypt( new byte[]{}, 98), Base64DecryptUtils.decrypt( new byte[]{}, 36) + s);
		}
		if (!this.isValidId(this.deviceId)) {
			final String s = DeviceInfo.getStoredOaidFallback();
			if (!TextUtils.isEmpty(s)) {
				this.sourceId = s + HexDecryptUtils.decrypt( new byte[]{}, 106);
				this.deviceId = UUID.nameUUIDFromBytes(s.getBytes()).toString();
			}
			Logger2.logDetail(HexDecryptUtils.decrypt( new byte[]{}, 213), HexDecryptUtils.decrypt( new byte[]{}, 71) + s);
		}
		if (!this.isValidId(this.deviceId)) {
			final String brand = DeviceInfo.getBrand();
			// Runs only for two brand values, compared in lower case.
			if (!TextUtils.isEmpty(brand) && (brand.toLowerCase().equals(HexDecryptUtils.decrypt( new byte[]{}, 239)) || brand.toLowerCase().equals(Base64DecryptUtils.decrypt( new byte[]{}, 187)))) {
				final String s = DeviceInfo.getSystemProperty("") + DeviceInfo.getHardwareName();
				if (!TextUtils.isEmpty(s)) {
					this.sourceId = DeviceInfo.getHardwareName() + Base64DecryptUtils.decrypt( new byte[]{}, 73);
					this.deviceId = UUID.nameUUIDFromBytes(s.getBytes()).toString();
				}
				Logger2.logDetail(Base64DecryptUtils.decrypt( new byte[]{}, 243), HexDecryptUtils.decrypt( new byte[]{}, 157) + s);
			}
		}
		// Reads the serial property only on API 26 and above, and skips it when it is empty or
		// equals the rejected value.
		if (!this.isValidId(this.deviceId) && sdkInt >= 26) {
			final String systemSerialProp = DeviceInfo.getSystemSerialProp();
			if (!TextUtils.isEmpty(systemSerialProp) && !systemSerialProp.equals(HexDecryptUtils.decrypt( new byte[]{}, 243))) {
				final String s = DeviceInfo.getSystemSerialProp() + DeviceInfo.getBuildId();
				if (!TextUtils.isEmpty(s)) {
					this.sourceId = DeviceInfo.getBuildId() + Base64DecryptUtils.decrypt( new byte[]{}, 218);
					this.deviceId = UUID.nameUUIDFromBytes(s.getBytes()).toString();
				}
				Logger2.logDetail(HexDecryptUtils.decrypt( new byte[]{}, 206), HexDecryptUtils.decrypt( new byte[]{}, 42) + s);
			}
		}
		if (!this.isValidId(this.deviceId)) {
			final String s = DeviceInfo.getBootTimeMillis() + DeviceInfo.getHardwareName();
			if (!TextUtils.isEmpty(s)) {
				this.sourceId = DeviceInfo.getHardwareName() + Base64DecryptUtils.decrypt( new byte[]{}, 180);
				this.deviceId = UUID.nameUUIDFromBytes(s.getBytes()).toString();
			}
			Logger2.logDetail(HexDecryptUtils.decrypt( new byte[]{}, 237), HexDecryptUtils.decrypt( new byte[]{}, 26) + s);
		}
		// If every source fails, a constant id is used.
		if (!this.isValidId(this.deviceId)) {
			Logger2.logDetail(Base64DecryptUtils.decrypt( new byte[]{}, 75), Base64DecryptUtils.decrypt( new byte[]{}, 19));
			this.deviceId = HexDecryptUtils.decrypt( new byte[]{}, 3);
		}
		// Persists id and sourceId unless the id equals the string compared here.
		if (!this.deviceId.equals(Base64DecryptUtils.decrypt( new byte[]{}, 8))) {
			Prefs.getMMKV().putString(HexDecryptUtils.decrypt( new byte[]{}, 17), this.deviceId);
			Prefs.getMMKV().putString(HexDecryptUtils.decrypt( new byte[]{}, 94), this.sourceId);
		}
	}

	public void updateDeviceId(final String candidateId, final boolean force) {
		this.deviceId = Prefs.getString(HexDecryptUtils.decrypt( new byte[]{}, 193), "");
		if (!this.isValidId(this.deviceId)) {
			// The first call with an empty candidate only counts the failure. Later calls, or
			// calls with a candidate, go on to validate or generate.
			if (this.failureCount <= 0 && TextUtils.isEmpty(candidateId)) {
				++this.failureCount;
			}
			else {
				Logger2.logDetail(HexDecryptUtils.decrypt( new byte[]{}, 141), HexDecryptUtils.decrypt( new byte[]{}, 52) + candidateId);
				if (this.isValidId(candidateId)) {
					this.sourceId = Base64DecryptUtils.decrypt( new byte[]{}, 17);
					this.deviceId = UUID.nameUUIDFromBytes(candidateId.getBytes()).toString();
					Prefs.getMMKV().putString(HexDecryptUtils.decrypt( new byte[]{}, 207), this.deviceId);
					Prefs.getMMKV().putString(HexDecryptUtils.decrypt( new byte[]{}, 49), this.sourceId);
				}
				else if (ActivityProvider.getInstance().getCurrentActivity() != null || force) {
					this.generateDeviceId();
				}
			}
		}
	}

	// An id is valid when it is non-empty and does not match the rejected pattern.
	public boolean isValidId(final String id) {
		// Compiles the pattern on every call.
		return !TextUtils.isEmpty(id) && !Pattern.compile(Base64DecryptUtils.decrypt( new byte[]{}, 181)).matcher(id).matches();
	}

	public String getDeviceId() {
		// Re-reads storage on each call, overwriting the field.
		this.deviceId = Prefs.getString(HexDecryptUtils.decrypt( new byte[]{}, 255), "");
		if (TextUtils.isEmpty(this.deviceId) && ActivityProvider.getInstance().isActivityAvailable()) {
			final long firstCallTime = this.firstCallTime;
			final long currentTimeMillis = System.currentTimeMillis();
			if (firstCallTime == 0L) {
				this.firstCallTime = currentTimeMillis;
			}
			else if (currentTimeMillis - this.firstCallTime > 1500L) {
				++this.failureCount;
				this.updateDeviceId(DeviceInfo.getFallbackId(), true);
			}
		}
		return this.deviceId;
	}

	/**
	 * Passes force as false, so generation happens only while an activity is current.
	 */
	public void refreshDeviceId(final String candidateId) {
		this.updateDeviceId(candidateId, false);
	}
}
