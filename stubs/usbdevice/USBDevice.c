/*
 * STAND-IN, not part of the product: the native library "USBDevice" that usb.USBComm loads
 * (System.loadLibrary). There is no USB UPS here: each "USB device" is a UPS stand-in
 * (stubs/java/standin) listening on 127.0.0.1, and its device id IS that TCP port.
 *
 *   findUSBDevices(vid, pid)  the ids, "#"-separated, from the Java system property usbdevice.ids,
 *                             else the environment variable USBDEVICE_IDS, else "" (no device)
 *   sendCommand(id, cmd)      sends cmd (a CR is added when missing) to 127.0.0.1:<id> and returns
 *                             the reply up to the CR, without it, one char per byte; "" when the
 *                             stand-in gives no reply within 3 s (the connection is then dropped)
 *   closeUSBPort(id)          closes that connection
 *   shutdownOS / poweroffOS / suspendOS
 *                             ONLY append "shutdown" / "poweroff" / "suspend" to a marker file:
 *                             property usbdevice.marker, else USBDEVICE_MARKER, else
 *                             log/usbdevice-power.log under the working folder. Nothing is ever
 *                             powered off.
 *
 * Built by Maven (exec-maven-plugin, generate-resources) into target/native/libUSBDevice.so:
 *   gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *       -o target/native/libUSBDevice.so stubs/usbdevice/USBDevice.c
 * Load it with -Djava.library.path=target/native (surefire's argLine does).
 */
#include <jni.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/stat.h>
#include <sys/time.h>
#include <unistd.h>

#define SLOTS 16
#define REPLY_MAX 4096

static struct { char id[32]; int fd; } conns[SLOTS];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

/* A setting: the Java system property, else the environment variable; NULL when neither is set. */
static const char *setting(JNIEnv *env, const char *prop, const char *var, char *buf, size_t size)
{
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
	jstring value = (jstring) (*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, prop));
	if (value != NULL) {
		const char *c = (*env)->GetStringUTFChars(env, value, NULL);
		snprintf(buf, size, "%s", c);
		(*env)->ReleaseStringUTFChars(env, value, c);
		return buf;
	}
	const char *e = getenv(var);
	if (e == NULL)
		return NULL;
	snprintf(buf, size, "%s", e);
	return buf;
}

static int slot(const char *id)
{
	for (int i = 0; i < SLOTS; i++)
		if (conns[i].fd > 0 && strcmp(conns[i].id, id) == 0)
			return i;
	return -1;
}

static void drop(int i)
{
	close(conns[i].fd);
	conns[i].fd = 0;
}

/* The open connection to the stand-in whose port is id, or -1. */
static int connection(const char *id)
{
	int i = slot(id);
	if (i >= 0)
		return i;
	for (i = 0; i < SLOTS && conns[i].fd > 0; i++)
		;
	int port = atoi(id);
	if (i == SLOTS || port <= 0 || port > 65535)
		return -1;
	int fd = socket(AF_INET, SOCK_STREAM, 0);
	if (fd < 0)
		return -1;
	struct sockaddr_in addr = { .sin_family = AF_INET, .sin_port = htons(port) };
	addr.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
	struct timeval timeout = { .tv_sec = 3 };
	setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &timeout, sizeof timeout);
	if (connect(fd, (struct sockaddr *) &addr, sizeof addr) != 0) {
		close(fd);
		return -1;
	}
	snprintf(conns[i].id, sizeof conns[i].id, "%s", id);
	conns[i].fd = fd;
	return i;
}

/* Sends the command, with a CR when it has none. */
static int put(int i, const char *cmd, size_t n)
{
	if (send(conns[i].fd, cmd, n, MSG_NOSIGNAL) != (ssize_t) n)
		return -1;
	if ((n == 0 || cmd[n - 1] != '\r') && send(conns[i].fd, "\r", 1, MSG_NOSIGNAL) != 1)
		return -1;
	return 0;
}

JNIEXPORT jstring JNICALL Java_usb_USBComm_findUSBDevices(JNIEnv *env, jobject self, jint vid, jint pid)
{
	char buf[1024];
	const char *ids = setting(env, "usbdevice.ids", "USBDEVICE_IDS", buf, sizeof buf);
	return (*env)->NewStringUTF(env, ids == NULL ? "" : ids);
}

JNIEXPORT jstring JNICALL Java_usb_USBComm_sendCommand(JNIEnv *env, jobject self, jstring jid, jstring jcmd)
{
	const char *id = (*env)->GetStringUTFChars(env, jid, NULL);
	const char *cmd = (*env)->GetStringUTFChars(env, jcmd, NULL);
	size_t n = strlen(cmd);
	unsigned char reply[REPLY_MAX];
	int len = 0, done = 0;
	pthread_mutex_lock(&lock);
	int i = connection(id);
	if (i >= 0 && put(i, cmd, n) != 0) {
		drop(i); /* the stand-in went away: try once more on a new connection */
		i = connection(id);
		if (i >= 0 && put(i, cmd, n) != 0) {
			drop(i);
			i = -1;
		}
	}
	while (i >= 0 && !done && len < REPLY_MAX) {
		unsigned char c;
		if (recv(conns[i].fd, &c, 1, 0) != 1)
			break;
		if (c == '\r')
			done = 1;
		else
			reply[len++] = c;
	}
	if (i >= 0 && !done) {
		drop(i); /* no whole reply: a late one must not answer the next command */
		len = 0;
	}
	pthread_mutex_unlock(&lock);
	(*env)->ReleaseStringUTFChars(env, jid, id);
	(*env)->ReleaseStringUTFChars(env, jcmd, cmd);
	jchar chars[REPLY_MAX];
	for (int k = 0; k < len; k++)
		chars[k] = reply[k];
	return (*env)->NewString(env, chars, len);
}

JNIEXPORT void JNICALL Java_usb_USBComm_closeUSBPort(JNIEnv *env, jobject self, jstring jid)
{
	const char *id = (*env)->GetStringUTFChars(env, jid, NULL);
	pthread_mutex_lock(&lock);
	int i = slot(id);
	if (i >= 0)
		drop(i);
	pthread_mutex_unlock(&lock);
	(*env)->ReleaseStringUTFChars(env, jid, id);
}

static void marker(JNIEnv *env, const char *what)
{
	char buf[1024];
	const char *path = setting(env, "usbdevice.marker", "USBDEVICE_MARKER", buf, sizeof buf);
	if (path == NULL) {
		mkdir("log", 0755);
		path = "log/usbdevice-power.log";
	}
	FILE *f = fopen(path, "a");
	if (f != NULL) {
		fprintf(f, "%s\n", what);
		fclose(f);
	}
}

JNIEXPORT void JNICALL Java_usb_USBComm_shutdownOS(JNIEnv *env, jobject self)
{
	marker(env, "shutdown");
}

JNIEXPORT void JNICALL Java_usb_USBComm_poweroffOS(JNIEnv *env, jobject self)
{
	marker(env, "poweroff");
}

JNIEXPORT void JNICALL Java_usb_USBComm_suspendOS(JNIEnv *env, jobject self)
{
	marker(env, "suspend");
}
