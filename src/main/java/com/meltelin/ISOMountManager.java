/*
 * Java front end for a native library that mounts ISO images at paths and reports current mounts.
 * Loading the class loads the library and runs its native init.
 */
package com.meltelin;

/**
 * <h2>ISO mount manager class.</h2>
 * static native methods.
 */
public class ISOMountManager {
	static {
        System.loadLibrary("isomountmanager_jni");
        // init must run after loadLibrary, since it is a native method bound from that library.
        init();
    }

	private static final String TAG = "ISOMountManager";
	
	public static class MountInfo {
		public String mMountPath;
		public String mISOPath;
		
		public MountInfo(String mountPath, String isoPath) {
			mMountPath = mountPath;
			mISOPath = isoPath;
		}
	}
	
	private static final native void init();

	public static native int mount(String isoPath, String mountPath);
	public static native int umount(String mountPath);
	
	public static native void umountAll();
	
	public static native MountInfo[] getMountInfoList();
	
	public static native String getIsoPath(String mountPath);

	public static native String[] getMountPoints(String isoPath);
}
