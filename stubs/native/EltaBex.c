/*
 * Stand-in for the native EltaBex library (the renderer's native side), which is not rebuilt:
 * it holds the one native method that eltabex.EltaBex declares.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_eltabex_EltaBex_setNativeInstallDir(JNIEnv *env, jclass cls, jstring dir)
{
}
