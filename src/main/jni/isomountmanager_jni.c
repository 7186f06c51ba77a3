/*
 * JNI library of com.meltelin.ISOMountManager. An ISO image is mounted read-only by running
 * fuseiso and unmounted with fusermount -u; every mount made here is recorded as a
 * (mount path, ISO path) pair.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <sys/wait.h>
#include <unistd.h>

struct mount_entry {
	char *mount_path;
	char *iso_path;
	struct mount_entry *next;
};

static struct mount_entry *mounts;
static jclass mount_info_class;
static jmethodID mount_info_init;
static jclass string_class;

/* Runs the command and waits for it; 0 when it exits with 0, else -1. */
static int run(char *const argv[])
{
	int status;
	pid_t pid = fork();
	if (pid < 0)
		return -1;
	if (pid == 0) {
		execvp(argv[0], argv);
		_exit(127);
	}
	if (waitpid(pid, &status, 0) < 0)
		return -1;
	return WIFEXITED(status) && WEXITSTATUS(status) == 0 ? 0 : -1;
}

static struct mount_entry **find(const char *mount_path)
{
	struct mount_entry **p;
	for (p = &mounts; *p; p = &(*p)->next)
		if (strcmp((*p)->mount_path, mount_path) == 0)
			return p;
	return NULL;
}

/* Unmounts the entry at *p and drops its record; 0 or -1. */
static int unmount(struct mount_entry **p)
{
	struct mount_entry *e = *p;
	char *argv[] = { "fusermount", "-u", e->mount_path, NULL };
	if (run(argv) != 0)
		return -1;
	*p = e->next;
	free(e->mount_path);
	free(e->iso_path);
	free(e);
	return 0;
}

JNIEXPORT void JNICALL Java_com_meltelin_ISOMountManager_init(JNIEnv *env, jclass clazz)
{
	jclass c = (*env)->FindClass(env, "com/meltelin/ISOMountManager$MountInfo");
	mount_info_class = (*env)->NewGlobalRef(env, c);
	mount_info_init = (*env)->GetMethodID(env, c, "<init>", "(Ljava/lang/String;Ljava/lang/String;)V");
	string_class = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "java/lang/String"));
}

JNIEXPORT jint JNICALL Java_com_meltelin_ISOMountManager_mount(JNIEnv *env, jclass clazz,
		jstring iso, jstring dir)
{
	const char *iso_path = (*env)->GetStringUTFChars(env, iso, NULL);
	const char *mount_path = (*env)->GetStringUTFChars(env, dir, NULL);
	char *argv[] = { "fuseiso", (char *) iso_path, (char *) mount_path, NULL };
	int ret = run(argv);
	if (ret == 0) {
		struct mount_entry *e = malloc(sizeof(*e));
		e->mount_path = strdup(mount_path);
		e->iso_path = strdup(iso_path);
		e->next = mounts;
		mounts = e;
	}
	(*env)->ReleaseStringUTFChars(env, iso, iso_path);
	(*env)->ReleaseStringUTFChars(env, dir, mount_path);
	return ret;
}

JNIEXPORT jint JNICALL Java_com_meltelin_ISOMountManager_umount(JNIEnv *env, jclass clazz, jstring dir)
{
	const char *mount_path = (*env)->GetStringUTFChars(env, dir, NULL);
	struct mount_entry **p = find(mount_path);
	(*env)->ReleaseStringUTFChars(env, dir, mount_path);
	return p ? unmount(p) : -1;
}

JNIEXPORT void JNICALL Java_com_meltelin_ISOMountManager_umountAll(JNIEnv *env, jclass clazz)
{
	struct mount_entry **p = &mounts;
	while (*p)
		if (unmount(p) != 0)
			p = &(*p)->next;
}

JNIEXPORT jobjectArray JNICALL Java_com_meltelin_ISOMountManager_getMountInfoList(JNIEnv *env, jclass clazz)
{
	struct mount_entry *e;
	jsize n = 0, i = 0;
	jobjectArray list;
	for (e = mounts; e; e = e->next)
		n++;
	list = (*env)->NewObjectArray(env, n, mount_info_class, NULL);
	for (e = mounts; e; e = e->next) {
		jobject info = (*env)->NewObject(env, mount_info_class, mount_info_init,
				(*env)->NewStringUTF(env, e->mount_path), (*env)->NewStringUTF(env, e->iso_path));
		(*env)->SetObjectArrayElement(env, list, i++, info);
	}
	return list;
}

JNIEXPORT jstring JNICALL Java_com_meltelin_ISOMountManager_getIsoPath(JNIEnv *env, jclass clazz, jstring dir)
{
	const char *mount_path = (*env)->GetStringUTFChars(env, dir, NULL);
	struct mount_entry **p = find(mount_path);
	(*env)->ReleaseStringUTFChars(env, dir, mount_path);
	return p ? (*env)->NewStringUTF(env, (*p)->iso_path) : NULL;
}

JNIEXPORT jobjectArray JNICALL Java_com_meltelin_ISOMountManager_getMountPoints(JNIEnv *env, jclass clazz,
		jstring iso)
{
	const char *iso_path = (*env)->GetStringUTFChars(env, iso, NULL);
	struct mount_entry *e;
	jsize n = 0, i = 0;
	jobjectArray points;
	for (e = mounts; e; e = e->next)
		if (strcmp(e->iso_path, iso_path) == 0)
			n++;
	points = (*env)->NewObjectArray(env, n, string_class, NULL);
	for (e = mounts; e; e = e->next)
		if (strcmp(e->iso_path, iso_path) == 0)
			(*env)->SetObjectArrayElement(env, points, i++, (*env)->NewStringUTF(env, e->mount_path));
	(*env)->ReleaseStringUTFChars(env, iso, iso_path);
	return points;
}
