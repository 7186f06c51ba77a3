/*
 * Tests that DeviceInfo reads uuid, secretkey and u_time from the JSON file bsw.uuid in the
 * securefile.dir directory. Each call reflects the file's current contents, and a missing or
 * unreadable file leaves the values read before.
 */
package bsw.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

public class DeviceInfoTest {
	private final File file = new File(System.getProperty("securefile.dir"), "bsw.uuid");

	@Before
	public void setUp() {
		// If securefile.dir is unset, file has no parent, so this line throws before any test
		// runs.
		file.getParentFile().mkdirs();
	}

	private void write(String json) throws IOException {
		Files.write(file.toPath(), json.getBytes());
	}

	@Test
	public void readsIdentityFromBswUuid() throws IOException {
		write("{\"uuid\":\"3f2a-0001\",\"secretkey\":\"made-up-value\",\"u_time\":1765000000}");
		assertEquals("3f2a-0001", DeviceInfo.getUUID());
		assertEquals("made-up-value", DeviceInfo.getKey());
		assertEquals(1765000000, DeviceInfo.getTime());

		// A missing secretkey reads as null and a missing u_time as 0.
		write("{\"uuid\":\"3f2a-0002\"}");
		assertEquals("3f2a-0002", DeviceInfo.getUUID());
		assertNull(DeviceInfo.getKey());
		assertEquals(0, DeviceInfo.getTime());
	}

	@Test
	public void keepsEarlierValuesWhenFileIsUnusable() throws IOException {
		write("{\"uuid\":\"3f2a-0003\"}");
		assertEquals("3f2a-0003", DeviceInfo.getUUID());

		write("not json");
		assertEquals("3f2a-0003", DeviceInfo.getUUID());

		// Only the first 256 bytes are read, which cuts this object short.
		write("{\"pad\":\"" + "x".repeat(300) + "\",\"uuid\":\"3f2a-0004\"}");
		assertEquals("3f2a-0003", DeviceInfo.getUUID());

		file.delete();
		assertEquals("3f2a-0003", DeviceInfo.getUUID());
	}
}
