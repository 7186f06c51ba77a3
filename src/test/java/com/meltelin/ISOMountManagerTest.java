/*
 * Integration tests that mount real ISO images through ISOMountManager. makeImages builds two
 * images with genisoimage, each holding a file.txt with different text. Tests mount them on
 * directories under target/iso and read the file back through the mount point. tearDown unmounts
 * everything after each test, so no mount carries over into the next.
 */
package com.meltelin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class ISOMountManagerTest {
	/**
	 * The path is absolute so that the ISO and mount paths passed in match the ones the manager
	 * reports back.
	 */
	private static final File DIR = new File("target/iso").getAbsoluteFile();
	private static String isoA;
	private static String isoB;

	/** Makes an ISO image holding file.txt with the given text. */
	private static String iso(String name, String text) throws Exception {
		File src = new File(DIR, name);
		src.mkdirs();
		Files.write(new File(src, "file.txt").toPath(), text.getBytes());
		File iso = new File(DIR, name + ".iso");
		// -R adds Rock Ridge entries so file.txt keeps its name, and inheritIO sends the tool's
		// output to the test console.
		Process p = new ProcessBuilder("genisoimage", "-quiet", "-R", "-o", iso.getPath(), src.getPath())
				.inheritIO().start();
		// A nonzero exit fails makeImages, so the whole class fails before any test runs.
		assertEquals(0, p.waitFor());
		return iso.getPath();
	}

	private static String dir(String name) {
		File d = new File(DIR, name);
		d.mkdirs();
		return d.getPath();
	}

	private static String read(String mountPath) throws Exception {
		return new String(Files.readAllBytes(new File(mountPath, "file.txt").toPath()));
	}

	@BeforeClass
	public static void makeImages() throws Exception {
		isoA = iso("a", "first");
		isoB = iso("b", "second");
	}

	@After
	public void tearDown() {
		ISOMountManager.umountAll();
	}

	@Test
	public void mountAndUnmount() throws Exception {
		String mntA = dir("mnt-a"), mntB = dir("mnt-b");
		assertEquals(0, ISOMountManager.mount(isoA, mntA));
		assertEquals(0, ISOMountManager.mount(isoB, mntB));
		assertEquals("first", read(mntA));
		assertEquals("second", read(mntB));

		assertEquals(0, ISOMountManager.umount(mntA));
		// After unmounting, the directory shows only its own empty contents.
		assertFalse(new File(mntA, "file.txt").exists());
		assertEquals("second", read(mntB));

		ISOMountManager.umountAll();
		assertFalse(new File(mntB, "file.txt").exists());
		assertEquals(0, ISOMountManager.getMountInfoList().length);

		// A missing image gives -1 and adds no entry to the mount list.
		assertEquals(-1, ISOMountManager.mount(new File(DIR, "none.iso").getPath(), mntA));
		assertEquals(0, ISOMountManager.getMountInfoList().length);
	}

	@Test
	public void queriesFollowTheMounts() {
		String mntA = dir("mnt-a"), mntB = dir("mnt-b");
		ISOMountManager.mount(isoA, mntA);
		// Mounting the same image twice makes two entries; the points are sorted before comparison
		// because the test doesn't rely on their order.
		ISOMountManager.mount(isoA, mntB);
		assertEquals(2, ISOMountManager.getMountInfoList().length);
		assertEquals(isoA, ISOMountManager.getIsoPath(mntB));
		String[] points = ISOMountManager.getMountPoints(isoA);
		Arrays.sort(points);
		assertArrayEquals(new String[] { mntA, mntB }, points);

		assertEquals(0, ISOMountManager.umount(mntB));
		// Unmounting a point that is no longer mounted gives -1.
		assertEquals(-1, ISOMountManager.umount(mntB));
		assertNull(ISOMountManager.getIsoPath(mntB));
		assertArrayEquals(new String[] { mntA }, ISOMountManager.getMountPoints(isoA));
		assertEquals(0, ISOMountManager.getMountPoints(isoB).length);
		ISOMountManager.MountInfo[] list = ISOMountManager.getMountInfoList();
		assertEquals(1, list.length);
		assertEquals(mntA, list[0].mMountPath);
		assertEquals(isoA, list[0].mISOPath);
	}
}
