// Stand-in for the six Matrix4 JNI functions of libGDX 1.9.10's desktop natives that the 1.9.13 natives (the newest with
// arm64 builds whose names 1.9.10 binds right) no longer have: mul, inv, det and the two-argument mulVec, prj, rot.
// matrix4-jni.h is the /*JNI ... */ block of Matrix4.java from gdx-1.9.10-sources.jar (Apache 2.0), cut out by pom.xml
// (profile gdx-natives-compat), which builds this file with g++ into libgdx-matrix4-shim<arch>.so.
#include <jni.h>
#include "matrix4-jni.h"

#define FLOATS(a) (float*) env->GetPrimitiveArrayCritical(a, 0)
#define RELEASE(a, p) env->ReleasePrimitiveArrayCritical(a, p, 0)
#define MAT_VEC(name, fn) \
    JNIEXPORT void JNICALL Java_com_badlogic_gdx_math_Matrix4_##name##___3F_3F(JNIEnv* env, jclass, jfloatArray m, jfloatArray v) { \
        float* mat = FLOATS(m); float* vec = FLOATS(v); fn(mat, vec); RELEASE(v, vec); RELEASE(m, mat); }

extern "C" {
JNIEXPORT void JNICALL Java_com_badlogic_gdx_math_Matrix4_mul(JNIEnv* env, jclass, jfloatArray a, jfloatArray b) {
    float* mata = FLOATS(a); float* matb = FLOATS(b);
    matrix4_mul(mata, matb);
    RELEASE(b, matb); RELEASE(a, mata);
}

JNIEXPORT jboolean JNICALL Java_com_badlogic_gdx_math_Matrix4_inv(JNIEnv* env, jclass, jfloatArray a) {
    float* values = FLOATS(a);
    bool result = matrix4_inv(values);
    RELEASE(a, values);
    return result;
}

JNIEXPORT jfloat JNICALL Java_com_badlogic_gdx_math_Matrix4_det(JNIEnv* env, jclass, jfloatArray a) {
    float* values = FLOATS(a);
    float result = matrix4_det(values);
    RELEASE(a, values);
    return result;
}

MAT_VEC(mulVec, matrix4_mulVec)
MAT_VEC(prj, matrix4_proj)
MAT_VEC(rot, matrix4_rot)
}
