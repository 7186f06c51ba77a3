/*
 * Stand-in for the "ethernet" system service, which on the device lives in the system server.
 * It keeps what is set through it and answers from that; links are read from /sys/class/net.
 */
package android.net.ethernet;

import android.net.DhcpInfo;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class EthernetService extends IEthernetManager.Stub
{
	private String mMode = EthernetManager.ETHERNET_CONNECT_MODE_DHCP;
	private DhcpInfo mDhcpInfo;
	private int mState = EthernetManager.ETHERNET_STATE_DISABLED;
	private EthernetDevInfo mSavedConfig;
	private final List<EthernetDevInfo> mInterfaces = new ArrayList<>();

	public boolean isConfigured() {
		return mSavedConfig != null;
	}

	public DhcpInfo getDhcpInfo() {
		return mDhcpInfo;
	}

	public void setEthernetMode(String mode, DhcpInfo dhcpInfo) {
		mMode = mode;
		mDhcpInfo = dhcpInfo;
	}

	public String getEthernetMode() {
		return mMode;
	}

	public boolean setInterfaceName(String ifname) {
		return find(ifname) != null;
	}

	public void setEthernetEnabled(boolean enable) {
		setState(enable ? EthernetManager.ETHERNET_STATE_ENABLED : EthernetManager.ETHERNET_STATE_DISABLED);
	}

	public int getEthernetState() {
		return mState;
	}

	public int CheckLink(String ifname) {
		if (ifname == null)
			return 0;
		try {
			String carrier = new String(Files.readAllBytes(Paths.get("/sys/class/net", ifname, "carrier"))).trim();
			return "1".equals(carrier) ? 1 : 0;
		} catch (IOException e) {
			return 0;
		}
	}

	public EthernetDevInfo getSavedConfig() {
		return mSavedConfig;
	}

	public void updateDevInfo(EthernetDevInfo info) {
		mSavedConfig = info;
	}

	public List<EthernetDevInfo> getDeviceNameList() {
		return new ArrayList<>(mInterfaces);
	}

	public void setState(int state) {
		mState = state;
	}

	public int getState() {
		return mState;
	}

	public int getTotalInterface() {
		return mInterfaces.size();
	}

	public boolean isOn() {
		return mState == EthernetManager.ETHERNET_STATE_ENABLED;
	}

	public boolean isDhcp() {
		return EthernetManager.ETHERNET_CONNECT_MODE_DHCP.equals(mMode);
	}

	public void removeInterfaceFormService(String iface) {
		mInterfaces.remove(find(iface));
	}

	public boolean addInterfaceToService(String iface) {
		if (find(iface) != null)
			return false;
		EthernetDevInfo info = new EthernetDevInfo();
		info.setIfName(iface);
		return mInterfaces.add(info);
	}

	public void setMode(int mode) {
		if (mode == 1)
			mMode = EthernetManager.ETHERNET_CONNECT_MODE_DHCP;
	}

	private EthernetDevInfo find(String iface) {
		for (EthernetDevInfo info : mInterfaces)
			if (info.getIfName().equals(iface))
				return info;
		return null;
	}
}
