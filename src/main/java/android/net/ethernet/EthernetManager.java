/*
 * Client-side facade that forwards each call to an IEthernetManager binder proxy and turns a
 * RemoteException into a fallback value such as false, null, 0 or ETHERNET_STATE_UNKNOWN. Callers
 * either pass a service and Handler to the public constructor, or use getInstance, which lazily
 * builds one shared object from the "ethernet" service. A few methods are built on others:
 * getInterfaceName reads getSavedConfig, and the no-argument getNetLinkStatus chains
 * getInterfaceName into CheckLink. The class also defines the intent actions, extra keys, state
 * values and event codes used with this service.
 */
package android.net.ethernet;

import android.net.DhcpInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Slog;

import java.util.List;

public class EthernetManager 
{
	public static final String TAG = "EthernetManager";
	private boolean DEBUG = true;

	/**
	 * Intent action strings; this class only defines them and never sends them itself.
	 */
	public static final String ETHERNET_STATE_CHANGED_ACTION = "android.net.ethernet.ETHERNET_STATE_CHANGED";
	public static final String NETWORK_STATE_CHANGED_ACTION = "android.net.ethernet.STATE_CHANGE";
	public static final String ETHERNET_LINKED_ACTION = "android.net.ethernet.LINKED_ACTION";
	public static final String ETHERNET_DISLINKED_ACTION = "android.net.ethernet.DISLINKED_ACTION";
	/* Add pppoe action */
	public static final String PPPOE_STATE_CHANGED_ACTION = "android.net.pppoe.STATE_CHANGE";
	public static final String EXTRA_PPPOE_STATE = "pppoe_state"; 
	public static final int PPPOE_STATE_ENABLED = 1;
	public static final int PPPOE_STATE_DISABLED = 0;
	
	public static final int ETHERNET_DEVICE_SCAN_RESULT_READY = 0;
	/**
	 * The lookup key for the Ethernet info extra.
	 */
	public static final String EXTRA_ETHERNET_INFO = "ethernetInfo";
	/**
	 * The lookup key for the network info extra.
	 */
	public static final String EXTRA_NETWORK_INFO = "networkInfo";
	public static final String EXTRA_ETHERNET_STATE = "ethernet_state";

	public static final String EXTRA_LINK_PROPERTIES = "linkProperties";

	/**
	 * Ethernet is disabled.
	 * 
	 */
	public static final int ETHERNET_STATE_DISABLED = 0;

	/**
	 * Ethernet is enabled.
	 * 
	 */
	public static final int ETHERNET_STATE_ENABLED = 1;

	/**
	 * Status of Ethernet device.
	 * 
	 */
	public static final int EVENT_DHCP_START = 0;
	/**
	 * The event codes are not contiguous, so compare against these constants rather than counting
	 * on a dense range.
	 */
	public static final int EVENT_CONFIGURATION_SUCCEEDED = 1;
	public static final int EVENT_CONFIGURATION_FAILED = 2;

	public static final int EVENT_NEWDEV = 3;
	public static final int EVENT_DISCONNECTED = 5;
	public static final int EVENT_DEVREM = 8;
	public static final int NOTIFY_ID = 9;
	/**
	 * getEthernetState returns this value when the remote call fails, which keeps a failure apart
	 * from DISABLED (0) and ENABLED (1).
	 */
	public static final int ETHERNET_STATE_UNKNOWN = 2;

	public static final int EVENT_DHCP_CONNECT_SUCCESSED		= 10;
	public static final int EVENT_DHCP_CONNECT_FAILED			= 11;
	public static final int EVENT_DHCP_DISCONNECT_SUCCESSED		= 12;
	public static final int EVENT_DHCP_DISCONNECT_FAILED		= 13;
	public static final int EVENT_STATIC_CONNECT_SUCCESSED		= 14;
	public static final int EVENT_STATIC_CONNECT_FAILED		= 15;
	public static final int EVENT_STATIC_DISCONNECT_SUCCESSED 	= 16;	
	public static final int EVENT_STATIC_DISCONNECT_FAILED		= 17;
	public static final int EVENT_PHY_LINK_UP        = 18;
	public static final int EVENT_PHY_LINK_DOWN      = 19;
	/**
	 * setEthernetMode passes its mode string straight to the service without checking it against
	 * these two values.
	 */
	public static final String ETHERNET_CONNECT_MODE_DHCP = "dhcp";
	public static final String ETHERNET_CONNECT_MODE_MANUAL = "manual";
   	
	/**
	 * Binder proxy that every instance method calls; the private constructor assigns it after
	 * looking up the service.
	 */
	IEthernetManager mService = null;
    /**
     * Shared instance handed out by getInstance, created on its first call.
     */
    private static EthernetManager mEth = null;

    

    /**
     * Supplied only through the public constructor; the private constructor leaves it null.
     */
    Handler mHandler;

    /**
     * Objects made here are separate from the one held in mEth, so getInstance will not return
     * them.
     */
    public EthernetManager(IEthernetManager service, Handler h) {
        Slog.i(TAG, "Init Ethernet Manager, service: " + service);
        mService = service;
        mHandler = h;
    }

    /**
     * The first call creates the object; every later call returns that same object.
     */
    public static EthernetManager getInstance() {
    	if(mEth == null) {
    		mEth = new EthernetManager();
    	}
    	
    	return mEth;
    }
    private EthernetManager() {
    	IBinder b = ServiceManager.getService("ethernet");

    	// mService is still null here from its field initializer, so the proxy is always built
    	// from b.
    	if(mService == null) {
    		mService = IEthernetManager.Stub.asInterface(b);
    	}
    }

    /**
     * Both this method and isEthernetConfigured make the same remote call, so a false result can
     * mean either "not configured" or a failed call.
     */
    public boolean isConfigured() {
    	Slog.i(TAG, "jsample isConfigured.");
        try {
	    return mService.isConfigured();
        } catch (RemoteException e) {
            Slog.i(TAG, "Can not check eth config state");
            return false;
        }
    }
    public boolean isEthernetConfigured() {
    	Slog.i(TAG, "jsample isEthernetConfigured.");
        try {
            return mService.isConfigured();
        } catch (RemoteException e) {
            Slog.i(TAG, "Can not check eth config state");
            return false;
        }
    }
    
    public DhcpInfo getDhcpInfo() {
    	Slog.i(TAG, "jsample DhcpInfo.");
        try {
            // The logging makes a second, separate remote call, so the logged value and the
            // returned value may differ.
            Slog.i(TAG, "jsample DhcpInfo:" + mService.getDhcpInfo());
            return mService.getDhcpInfo();
        } catch (RemoteException e) {
            Slog.i(TAG, "Can not get dhcp info");
            return null;
        }
    }
    
    public void setEthernetMode(String mode, DhcpInfo dhcpInfo){
    	Slog.i(TAG, "jsample setEthernetMode.");
    	// A RemoteException is swallowed without logging, so the caller gets no sign that the mode
    	// was not applied.
    	try{
    		mService.setEthernetMode(mode, dhcpInfo);
    	} catch (RemoteException e) {
        }
    }
    
    public String getEthernetMode(){
    	Slog.i(TAG, "jsample getEthernetMode.");
    	try {
            return mService.getEthernetMode();
        } catch (RemoteException e) {
            return null;
        }
    }
    
    public String getInterfaceName(){
    	Slog.i(TAG, "jsample getInterfaceName.");
    	// The name comes from the saved configuration, so null is returned when there is no saved
    	// config or the remote call failed.
    	EthernetDevInfo ifaceInfo = getSavedConfig();
        if (ifaceInfo == null)
            return null;
        Slog.i(TAG, "jsample getInterfaceName:" + ifaceInfo.getIfName());
        return ifaceInfo.getIfName();
    }
    
    public boolean setInterfaceName(String ifname){
    	Slog.i(TAG, "jsample setInterfaceName.");
    	try {
            return mService.setInterfaceName(ifname);
        } catch (RemoteException e) {
            return false;
        }
    }

    public void setEthernetEnabled(boolean enable) {
    	Slog.i(TAG, "jsample setEthernetEnabled.");
        try {
            mService.setEthernetEnabled(enable);
        } catch (RemoteException e) {
            Slog.i(TAG, "Can not set new state");
        }
    }
    
    public int getEthernetState() {
    	Slog.i(TAG, "jsample getEthernetState.");
    	try {
            return mService.getEthernetState();
        } catch (RemoteException e) {
            return ETHERNET_STATE_UNKNOWN;
        }
    }
    
    public void setWifiDisguise(boolean enable) {
    	Slog.i(TAG, "jsample setWifiDisguise " + enable);
    }
    
    public boolean getWifiDisguiseState() {
    	Slog.i(TAG, "jsample getWifiDisguiseState");
    	return true;
    }
    
    public boolean getNetLinkStatus() {
    	Slog.i(TAG, "jsample getNetLinkStatus.");
	// Only a positive link result counts as up. For example, CheckLink returning 1 gives true,
	// while 0 or a remote failure gives false. A null interface name is passed on to the service
	// unchanged.
	return getNetLinkStatus(getInterfaceName()) > 0;
    }
    
    /**
     * Returns 0 on a remote failure, the same value a down link may give. CheckLink below makes
     * the same call without logging.
     */
    public int getNetLinkStatus(String ifname) {
    	Slog.i(TAG, "jsample getNetLinkStatus " + ifname);
        try {
	    	return mService.CheckLink(ifname);
        } catch (RemoteException e) {
            return 0;
        }
    }

    public EthernetDevInfo getSavedConfig() {
    	try{
    		return mService.getSavedConfig();
    	} catch (RemoteException e) {
            Slog.i(TAG, "Can not get eth config");
            return null;
    	}
    }

    public void updateDevInfo(EthernetDevInfo info) {
    	try{
    		// A failure is only logged; the caller cannot tell whether the update took effect.
    		mService.updateDevInfo(info);
    	} catch (RemoteException e) {
            Slog.i(TAG, "Can not update ethernet device info");
    	}
    }
    
    public List<EthernetDevInfo> getDeviceNameList() {
        try {
            return mService.getDeviceNameList();
        } catch (RemoteException e) {
            // Callers must handle null, which means a failure, as well as an empty list.
            return null;
        }
    }
    
	/**
	 * Enables or disables the ethernet interface.
	 * @param enabled {@code true} to enable ethernet
	 */
    public void setEnabled(boolean enabled) {

        try {
        	 // Maps the boolean to the service's integer state: true gives 1 and false gives 0.
        	 mService.setState(enabled? 1:0);
        } catch (RemoteException e) {
        	Slog.i(TAG, "Can not set new state");
        }

    }
    
    public int getState() {
    	try {
            return mService.getState();
        } catch (RemoteException e) {
            // Returns 0 on a remote failure, which is the same value as "off" under the mapping
            // used in setEnabled.
            return 0;
        }
    }
    
    public int getTotalInterface() {
    	try {
            return mService.getTotalInterface();
        } catch (RemoteException e) {
            return 0;
        }
    }
    
    public boolean isOn() {
        try {
            return mService.isOn();
        } catch (RemoteException e) {
            return false;
        }
    }
    
    public boolean isDhcp() {
        try {
            return mService.isDhcp();
        } catch (RemoteException e) {
            return false;
        }
    }
    
    public void removeInterfaceFormService(String iface){
    	try {
            // Any remote error is ignored.
            mService.removeInterfaceFormService(iface);
        } catch (RemoteException e) {
        }
    }
    
	public boolean addInterfaceToService(String iface)
	{
		try {
	        return mService.addInterfaceToService(iface);
	    } catch (RemoteException e) {
	        return false;
	    }
	}

    public void setDefaultConf() {
        try {
            // Sends mode value 1 to the service, and errors are ignored.
            mService.setMode(1);
        } catch (RemoteException e) {
        }
    }
    
    public int CheckLink(String iface) {
    	try {
    		return mService.CheckLink(iface);
    	} catch (RemoteException e) {
    		return 0;
    	}
    }
}
