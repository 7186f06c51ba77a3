package android.net.ethernet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.DhcpInfo;
import android.os.RemoteException;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

@RunWith(RobolectricTestRunner.class)
public class EthernetManagerTest {
	// getInstance keeps the first service it binds to, so every test registers the same one.
	private static EthernetService service;
	private EthernetManager manager;

	@Before
	public void setUp() {
		if (service == null)
			service = new EthernetService();
		// Registration comes before getInstance, which looks the service up by the name
		// "ethernet".
		ShadowServiceManager.addBinderService("ethernet", IEthernetManager.class, service);
		manager = EthernetManager.getInstance();
	}

	private static EthernetDevInfo devInfo(String ifname) {
		EthernetDevInfo info = new EthernetDevInfo();
		info.setIfName(ifname);
		return info;
	}

	@Test
	public void getInstanceIsOneInstanceBoundToTheService() {
		assertSame(manager, EthernetManager.getInstance());
		manager.setEthernetEnabled(true);
		assertTrue(service.isOn());
	}

	@Test
	public void connectMode() {
		DhcpInfo info = new DhcpInfo();
		info.ipAddress = 0x0a00a8c0;
		manager.setEthernetMode(EthernetManager.ETHERNET_CONNECT_MODE_MANUAL, info);
		assertEquals(EthernetManager.ETHERNET_CONNECT_MODE_MANUAL, manager.getEthernetMode());
		assertFalse(manager.isDhcp());
		// The test expects the very DhcpInfo object it passed in, not a copy, because the service
		// stores and returns the reference.
		assertSame(info, manager.getDhcpInfo());

		// setDefaultConf is expected to switch the mode back to DHCP, which isDhcp then reports.
		manager.setDefaultConf();
		assertEquals(EthernetManager.ETHERNET_CONNECT_MODE_DHCP, manager.getEthernetMode());
		assertTrue(manager.isDhcp());
	}

	@Test
	public void enableAndState() {
		manager.setEthernetEnabled(true);
		assertEquals(EthernetManager.ETHERNET_STATE_ENABLED, manager.getEthernetState());
		assertTrue(manager.isOn());

		// getState and getEthernetState read the same service field, so disabling sets both to 0
		// and to ETHERNET_STATE_DISABLED.
		manager.setEnabled(false);
		assertEquals(0, manager.getState());
		assertEquals(EthernetManager.ETHERNET_STATE_DISABLED, manager.getEthernetState());
		assertFalse(manager.isOn());
	}

	@Test
	public void savedConfig() {
		// This clears any config saved by an earlier test on the shared service, so that
		// getInterfaceName gives null rather than throwing.
		manager.updateDevInfo(null);
		assertFalse(manager.isConfigured());
		assertNull(manager.getInterfaceName());

		EthernetDevInfo info = devInfo("eth0");
		manager.updateDevInfo(info);
		assertSame(info, manager.getSavedConfig());
		assertEquals("eth0", manager.getInterfaceName());
		assertTrue(manager.isConfigured());
		assertTrue(manager.isEthernetConfigured());
	}

	@Test
	public void interfaces() {
		assertTrue(manager.addInterfaceToService("eth1"));
		assertEquals(1, manager.getTotalInterface());
		assertEquals("eth1", manager.getDeviceNameList().get(0).getIfName());
		// setInterfaceName succeeds only for a name that is already in the service's interface
		// list.
		assertTrue(manager.setInterfaceName("eth1"));

		// Removing eth1 returns the list to empty, which matters because addInterfaceToService
		// refuses a name that is already present.
		manager.removeInterfaceFormService("eth1");
		assertEquals(0, manager.getTotalInterface());
		assertTrue(manager.getDeviceNameList().isEmpty());
		assertFalse(manager.setInterfaceName("eth1"));
	}

	@Test
	public void link() {
		// This depends on the host: "lo" is expected to report carrier 1 under /sys/class/net, and
		// "nosuch0" has no entry there, so it reads as 0.
		assertEquals(1, manager.CheckLink("lo"));
		assertEquals(1, manager.getNetLinkStatus("lo"));
		assertEquals(0, manager.getNetLinkStatus("nosuch0"));

		manager.updateDevInfo(devInfo("lo"));
		// The no-argument form checks the link of the interface named in the saved config.
		assertTrue(manager.getNetLinkStatus());
		manager.updateDevInfo(devInfo("nosuch0"));
		assertFalse(manager.getNetLinkStatus());
	}

	@Test
	public void failingServiceGivesTheFallbacks() {
		IEthernetManager failing = (IEthernetManager) Proxy.newProxyInstance(
				IEthernetManager.class.getClassLoader(), new Class<?>[] { IEthernetManager.class },
				(proxy, method, args) -> {
					// toString is answered so that printing the proxy doesn't throw; every
					// interface method throws RemoteException.
					if (method.getName().equals("toString"))
						return "failing service";
					throw new RemoteException();
				});
		// The manager is built directly, so the singleton from getInstance stays bound to the
		// working service.
		EthernetManager m = new EthernetManager(failing, null);

		assertFalse(m.isConfigured());
		assertFalse(m.isEthernetConfigured());
		assertNull(m.getDhcpInfo());
		assertNull(m.getEthernetMode());
		assertNull(m.getInterfaceName());
		assertNull(m.getSavedConfig());
		assertNull(m.getDeviceNameList());
		assertFalse(m.setInterfaceName("eth0"));
		assertEquals(EthernetManager.ETHERNET_STATE_UNKNOWN, m.getEthernetState());
		assertFalse(m.getNetLinkStatus());
		assertEquals(0, m.CheckLink("lo"));
		assertEquals(0, m.getState());
		assertEquals(0, m.getTotalInterface());
		assertFalse(m.isOn());
		assertFalse(m.isDhcp());
		assertFalse(m.addInterfaceToService("eth0"));

		// Void methods must swallow the RemoteException, so the test passes only if none of these
		// calls throws.
		m.setEthernetMode(EthernetManager.ETHERNET_CONNECT_MODE_DHCP, null);
		m.setEthernetEnabled(true);
		m.updateDevInfo(devInfo("eth0"));
		m.setEnabled(true);
		m.removeInterfaceFormService("eth0");
		m.setDefaultConf();
	}
}
