/*
 * Stand-in for the game engine, the native library "european-war-5", which cannot be had here.
 * It draws nothing: each JNI entry point the Java code declares appends one line, its name and
 * arguments, to the file named by the environment variable EW5_ENGINE_LOG, so that a run can be
 * read. It writes nothing to standard output.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <unistd.h>

static void engine_log(const char *format, ...) {
    const char *path = getenv("EW5_ENGINE_LOG");
    FILE *file = path ? fopen(path, "a") : NULL;
    if (!file) return;
    va_list args;
    va_start(args, format);
    vfprintf(file, format, args);
    va_end(args);
    fputc('\n', file);
    fclose(file);
}

/* A Java object's toString(), written into buffer. */
static const char *text(JNIEnv *env, jobject object, char *buffer, size_t size) {
    if (!object) return "null";
    jclass type = (*env)->FindClass(env, "java/lang/Object");
    jmethodID toString = (*env)->GetMethodID(env, type, "toString", "()Ljava/lang/String;");
    jstring string = (jstring) (*env)->CallObjectMethod(env, object, toString);
    const char *chars = (*env)->GetStringUTFChars(env, string, NULL);
    snprintf(buffer, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, string, chars);
    return buffer;
}

#define LIB(name) Java_com_lanmerix_lib_##name
#define VIDEO(name) Java_com_lanmerix_RewardedVideo_##name
#define NO_ARGS(symbol, name) \
    JNIEXPORT void JNICALL symbol(JNIEnv *env, jobject self) { engine_log(name "()"); }

NO_ARGS(LIB(ecActivity_DeviceBackKey), "DeviceBackKey")
NO_ARGS(LIB(ecActivity_nativeDone), "nativeDone")
NO_ARGS(LIB(ecActivity_nativePause), "nativePause")
NO_ARGS(LIB(ecActivity_nativeResume), "nativeResume")
NO_ARGS(LIB(ecNative_onEnterBackground), "onEnterBackground")
NO_ARGS(LIB(ecNative_onEnterForeground), "onEnterForeground")
NO_ARGS(LIB(ecRender_nativeRender), "nativeRender")
NO_ARGS(VIDEO(RewardedVideo_nativeRewardedVideoLoaded), "nativeRewardedVideoLoaded")
NO_ARGS(VIDEO(RewardedVideo_nativeRewardedVideoLoaded2), "nativeRewardedVideoLoaded2")
NO_ARGS(VIDEO(RewardedVideo_nativeRewardedVideoLoadFailed), "nativeRewardedVideoLoadFailed")
NO_ARGS(VIDEO(RewardedVideo_nativeRewardedVideoLoadFailed2), "nativeRewardedVideoLoadFailed2")
NO_ARGS(VIDEO(RewardedVideo_nativeRewardedVideoRewarded), "nativeRewardedVideoRewarded")
NO_ARGS(VIDEO(RewardedVideo_nativeRewardedVideoRewarded2), "nativeRewardedVideoRewarded2")
NO_ARGS(VIDEO(RewardedVideo_nativeRewardedVideoDontRewarded), "nativeRewardedVideoDontRewarded")
NO_ARGS(VIDEO(RewardedVideo_nativeRewardedVideoDontRewarded2), "nativeRewardedVideoDontRewarded2")

JNIEXPORT void JNICALL LIB(ecActivity_EditBoxChanged)(JNIEnv *env, jobject self, jstring value) {
    char buffer[1024];
    engine_log("EditBoxChanged(%s)", text(env, value, buffer, sizeof buffer));
}

JNIEXPORT void JNICALL LIB(ecActivity_MouseScrollWheel)(JNIEnv *env, jobject self, jfloat value) {
    engine_log("MouseScrollWheel(%g)", value);
}

JNIEXPORT void JNICALL LIB(ecActivity_PurchaseSuccess)(JNIEnv *env, jobject self, jint code, jstring order) {
    char buffer[256];
    engine_log("PurchaseSuccess(%d, %s)", code, text(env, order, buffer, sizeof buffer));
}

JNIEXPORT void JNICALL LIB(ecActivity_LoginResult)(JNIEnv *env, jobject self, jint code) {
    engine_log("LoginResult(%d)", code);
}

JNIEXPORT void JNICALL LIB(ecActivity_nativeSetPathsUid)(JNIEnv *env, jobject self, jobject context,
        jobject assets, jstring path, jstring language, jstring uid) {
    char c[256], a[256], p[1024], l[64], u[256];
    engine_log("nativeSetPathsUid(%s, %s, %s, %s, %s)", text(env, context, c, sizeof c),
               text(env, assets, a, sizeof a), text(env, path, p, sizeof p),
               text(env, language, l, sizeof l), text(env, uid, u, sizeof u));
}

JNIEXPORT void JNICALL LIB(ecRender_nativeResize)(JNIEnv *env, jclass type, jint width, jint height) {
    engine_log("nativeResize(%d, %d)", width, height);
}

JNIEXPORT jstring JNICALL VIDEO(RewardedVideoTool_nativeGetDeviceID)(JNIEnv *env, jclass type) {
    char host[128] = "device";
    gethostname(host, sizeof host - 1);
    engine_log("nativeGetDeviceID()");
    return (*env)->NewStringUTF(env, host);
}

JNIEXPORT void JNICALL VIDEO(RewardedVideoTool_nativeSetRewardedVideoSupport)(JNIEnv *env, jclass type,
        jboolean enabled) {
    engine_log("nativeSetRewardedVideoSupport(%s)", enabled ? "true" : "false");
}

JNIEXPORT void JNICALL VIDEO(RewardedVideoTool_nativeSetRewardedTimes)(JNIEnv *env, jclass type, jint times,
        jint missionTimes, jint cd) {
    engine_log("nativeSetRewardedTimes(%d, %d, %d)", times, missionTimes, cd);
}
