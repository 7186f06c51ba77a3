/*
 * Exposes the uuid, secretkey and u_time fields of a JSON record kept in the SecureFile bsw.uuid.
 * Each getter reparses the file through init and gives null, or 0 for the time, when no record has
 * been parsed or the field is absent.
 */
package bsw.os;

import com.meltelin.SecureFile;

import org.json.JSONObject;

public class DeviceInfo {

	private static final String BSWINFO = "bsw.uuid";
	private static JSONObject jo = null;

	private static void init() {
		SecureFile file = new SecureFile(BSWINFO);
		// If the file is missing, jo keeps whatever an earlier call parsed.
		if (file.exists()) {
			byte[] ret = new byte[256];
			file.read(ret);
			String data = new String(ret);
			try {
				jo = new JSONObject(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static String getUUID() {
		init();
		if (jo != null) {
			try {
				return jo.getString("uuid");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static String getKey() {
		init();
		if (jo != null) {
			try {
				return jo.getString("secretkey");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static int getTime() {
		init();
		if (jo != null) {
			try {
				return jo.getInt("u_time");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
}
