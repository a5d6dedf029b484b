/*
 * Stand-in for the game engine's native library (libgame), a host that is not rebuilt.
 * It holds the native methods that the app's Java side calls to hand a result back to the
 * game, and records each call as one line (method, agent, map) appended to the file that
 * GAME_NATIVE_RECORD names (standard error when it is unset). Nothing more.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static void record(JNIEnv *env, const char *method, jint agent, jobject map) {
    const char *path = getenv("GAME_NATIVE_RECORD");
    FILE *out = path ? fopen(path, "a") : stderr;
    jstring text = NULL;
    const char *chars = "null";
    if (out == NULL) {
        return;
    }
    if (map != NULL) {
        jmethodID toString = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, map), "toString", "()Ljava/lang/String;");
        text = (jstring) (*env)->CallObjectMethod(env, map, toString);
        chars = (*env)->GetStringUTFChars(env, text, NULL);
    }
    fprintf(out, "%s %d %s\n", method, (int) agent, chars);
    if (text != NULL) {
        (*env)->ReleaseStringUTFChars(env, text, chars);
    }
    if (out != stderr) {
        fclose(out);
    }
}

#define RESULT(name) \
    JNIEXPORT void JNICALL Java_com_evdeto_SocialSdk_##name(JNIEnv *env, jclass cls, jint agent, jobject map) { \
        record(env, #name, agent, map); \
    }

RESULT(EBSCSkX)
RESULT(OsUQpXbPOlrSnc)
RESULT(PAVmqW)
RESULT(PtdwRQmnRrAgeMt)
