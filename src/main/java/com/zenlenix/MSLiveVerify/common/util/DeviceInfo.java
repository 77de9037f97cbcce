/*
 * Reads raw resources into memory and derives a device identifier that is computed once and then
 * reused from a PreferenceStore under key_uuid. The identifier comes from the first usable source
 * among the line-1 phone number, the Wi-Fi MAC without colons, the telephony device id and finally
 * a Base64-encoded random UUID.
 */
package com.zenlenix.MSLiveVerify.common.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class DeviceInfo {
    /**
     * Copies the resource in 1024-byte chunks until read returns -1; on an IOException the stack
     * trace is printed and the bytes read so far are returned, possibly an empty array.
     */
    public static byte[] readRawResource(Context context, int resId) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().openRawResource(resId);
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return byteArrayOutputStream.toByteArray();
    }

    public static String getDeviceUuid(Context context) {
        PreferenceStore preferences = new PreferenceStore(context);
        String cachedUuid = preferences.get("key_uuid");
        // A stored value wins, so the fallback chain below only runs until something has been
        // saved.
        if (cachedUuid != null) {
            return cachedUuid;
        }
        // Fall back from phone number to MAC address to device id, then to a random UUID
        String uuid = getPhoneNumber(context);
        if (uuid == null || uuid.trim().length() == 0) {
            uuid = getMacAddress2(context);
            // A MAC equal to this constant is treated like an empty one, and the device id is
            // tried next.
            if (uuid == null || uuid.trim().length() == 0 || "020000000000".equals(uuid)) {
                uuid = getImei(context);
                if (uuid == null || uuid.trim().length() == 0) {
                    // Base64.DEFAULT appends a line break to the encoded text.
                    uuid = Base64.encodeToString(UUID.randomUUID().toString().getBytes(), Base64.DEFAULT);
                }
            }
        }
        preferences.put("key_uuid", uuid);
        return uuid;
    }

    public static String getPhoneNumber(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
    }

    public static String getImei(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    public static String getMacAddress2(Context context) {
        String macAddress = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        // Null or empty values pass through unchanged; otherwise colons are removed, so
        // aa:bb:cc:dd:ee:ff becomes aabbccddeeff.
        return (macAddress == null || macAddress.length() <= 0) ? macAddress : macAddress.replace(":", "");
    }
}
