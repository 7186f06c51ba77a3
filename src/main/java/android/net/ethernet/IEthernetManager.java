/*
 * Declares the binder contract of the "ethernet" service, where every call can throw
 * RemoteException, and a Stub base class for the service side. A service extends Stub, whose
 * constructor registers the object under DESCRIPTOR. asInterface then looks that object up again
 * through queryLocalInterface and casts it, so a caller in the same process gets the service
 * object itself.
 */
package android.net.ethernet;

import android.net.DhcpInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface of the "ethernet" system service.
 */
public interface IEthernetManager extends IInterface
{
	boolean isConfigured() throws RemoteException;
	DhcpInfo getDhcpInfo() throws RemoteException;
	void setEthernetMode(String mode, DhcpInfo dhcpInfo) throws RemoteException;
	String getEthernetMode() throws RemoteException;
	boolean setInterfaceName(String ifname) throws RemoteException;
	void setEthernetEnabled(boolean enable) throws RemoteException;
	int getEthernetState() throws RemoteException;
	int CheckLink(String ifname) throws RemoteException;
	EthernetDevInfo getSavedConfig() throws RemoteException;
	void updateDevInfo(EthernetDevInfo info) throws RemoteException;
	List<EthernetDevInfo> getDeviceNameList() throws RemoteException;
	void setState(int state) throws RemoteException;
	int getState() throws RemoteException;
	int getTotalInterface() throws RemoteException;
	boolean isOn() throws RemoteException;
	boolean isDhcp() throws RemoteException;
	void removeInterfaceFormService(String iface) throws RemoteException;
	boolean addInterfaceToService(String iface) throws RemoteException;
	void setMode(int mode) throws RemoteException;

	/**
	 * Base of the service side: attaches itself under DESCRIPTOR.
	 */
	public static abstract class Stub extends Binder implements IEthernetManager
	{
		/**
		 * The same string must be used when attaching in the constructor and when looking up in
		 * asInterface, since it is the key that links the two.
		 */
		private static final String DESCRIPTOR = "android.net.ethernet.IEthernetManager";

		public Stub() {
			// attachInterface makes queryLocalInterface(DESCRIPTOR) return this object, which
			// asInterface depends on.
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * The interface behind the binder, or null for null.
		 */
		public static IEthernetManager asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			return (IEthernetManager) obj.queryLocalInterface(DESCRIPTOR);
		}

		/**
		 * The service is its own binder, so it can be registered directly, as the tests do through
		 * ShadowServiceManager.
		 */
		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
