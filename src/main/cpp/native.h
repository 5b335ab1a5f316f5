// Helpers shared by the JNI functions of libnative-lib (com.pelvelin.core.util.JndiUtil).
#pragma once
#include <jni.h>
#include <cmath>
#include <string>

// Short error codes: the callers show "Error " + the exception message.
#define ERR_OVERFLOW "1"
#define ERR_DOMAIN "2"
#define ERR_INPUT "4"
#define ERR_NO_SOLUTION "5"
#define ERR_DATE "6"
#define ERR_ITERATION "7"

// Throws java.lang.RuntimeException(code); the native function returns right after.
inline void throwError(JNIEnv *env, const char *code) {
    env->ThrowNew(env->FindClass("java/lang/RuntimeException"), code);
}

inline std::string toString(JNIEnv *env, jstring s) {
    if (s == nullptr) return "";
    const char *chars = env->GetStringUTFChars(s, nullptr);
    std::string result(chars);
    env->ReleaseStringUTFChars(s, chars);
    return result;
}

// A result that is NaN or infinite becomes the overflow error; never hand either back to Java.
inline jdouble checked(JNIEnv *env, double value) {
    if (!std::isfinite(value)) {
        throwError(env, ERR_OVERFLOW);
        return 0;
    }
    return value;
}
