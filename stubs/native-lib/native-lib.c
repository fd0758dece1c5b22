/*
 * Stand-in for libnative-lib (the app's native library, not in the tree): AppManager's native methods return the
 * URLs of the backend stand-in (stubs/server/BackendServer). Host and port come from the system properties
 * backend.host (default 127.0.0.1) and backend.port (default 8080). Built by the Maven build with gcc.
 */
#include <jni.h>
#include <stdio.h>

static const char *property(JNIEnv *env, const char *name, const char *def, char *buf, size_t size) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, name),
                                                            (*env)->NewStringUTF(env, def));
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    snprintf(buf, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
    return buf;
}

/* baseUrl = http://host:port/, followed by path when absolute is set; otherwise path alone (a part after baseUrl). */
static jstring url(JNIEnv *env, const char *path, int absolute) {
    char host[256], port[16], out[512];
    if (!absolute) return (*env)->NewStringUTF(env, path);
    snprintf(out, sizeof out, "http://%s:%s/%s", property(env, "backend.host", "127.0.0.1", host, sizeof host),
             property(env, "backend.port", "8080", port, sizeof port), path);
    return (*env)->NewStringUTF(env, out);
}

#define URL(name, path, absolute) \
    JNIEXPORT jstring JNICALL Java_paint_by_number_color_coloring_book_manager_AppManager_##name(JNIEnv *env, jclass cls) { \
        return url(env, path, absolute); \
    }

URL(BASEURLJNI, "", 1)
URL(RESTBASEURLJNI, "api/", 0)
URL(BURLJNI, "levels/", 0)
URL(POLYURLJNI, "poly/", 0)
URL(IMAGESURLJNI, "images/", 0)
URL(SLIDERADS, "sliderads", 1)
URL(MOREAPP, "moreapps", 1)
URL(SERVERMUSIC, "music", 1)
