package android.net.ethernet;

/**
 * An ethernet interface as the "ethernet" service saves and lists it.
 */
public class EthernetDevInfo
{
	private String mIfName;

	public String getIfName() {
		return mIfName;
	}

	public void setIfName(String ifname) {
		mIfName = ifname;
	}
}
