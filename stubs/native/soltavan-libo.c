/* Stands in for the native library soltavan-libo (not in the first commit), behind
 * com.soltavan.sdk.utils.SoltavanUtils: login() gives the camera robot cloud's login address on the
 * local stand-in (host from the norvato.host system property), video() a local video path. */
#include <jni.h>
#include <stdio.h>

static jstring address(JNIEnv *env, const char *format) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring host = (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "norvato.host"), (*env)->NewStringUTF(env, "127.0.0.1"));
    const char *h = (*env)->GetStringUTFChars(env, host, NULL);
    char url[256];
    snprintf(url, sizeof url, format, h);
    (*env)->ReleaseStringUTFChars(env, host, h);
    return (*env)->NewStringUTF(env, url);
}

JNIEXPORT jstring JNICALL Java_com_soltavan_sdk_utils_SoltavanUtils_login(JNIEnv *env, jclass type, jboolean isZh) {
    return address(env, isZh ? "http://%s:18082/login/cn" : "http://%s:18082/login");
}

JNIEXPORT jstring JNICALL Java_com_soltavan_sdk_utils_SoltavanUtils_video(JNIEnv *env, jclass type) {
    return (*env)->NewStringUTF(env, "file:///android_asset/deploy_video.mp4");
}
