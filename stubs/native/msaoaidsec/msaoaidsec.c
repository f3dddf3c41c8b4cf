/*
 * Stand-in for libmsaoaidsec, the native part of the MSA OAID SDK (not available), which
 * PhoneApplication loads at start. The app calls none of its natives, so the library only has to
 * load.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    return JNI_VERSION_1_6;
}
