/*
 * Stand-in for libGDX 0.9.9's JVM natives on machines that 0.9.9 ships none for (Arm): its
 * gdx-platform jar holds x86 libraries only. This library gives the natives that 0.9.9 calls and
 * later releases no longer have in that form, Matrix4.mul, Matrix4.inv and Gdx2DPixmap's global
 * setBlend and setScale, and hands every other native that 0.9.9 calls (pixmaps, buffers,
 * Matrix4.prj) on to gdx-platform 1.11.0's library for the machine, which it links. Matrices are
 * 4x4 floats, column-major.
 */
#include <jni.h>
#include <math.h>

#define AT(m, row, col) (m)[(row) + 4 * (col)]

/* mata = mata * matb */
JNIEXPORT void JNICALL Java_com_badlogic_gdx_math_Matrix4_mul (JNIEnv *env, jclass type, jfloatArray mata, jfloatArray matb) {
	float a[16], b[16], product[16];
	(*env)->GetFloatArrayRegion(env, mata, 0, 16, a);
	(*env)->GetFloatArrayRegion(env, matb, 0, 16, b);
	for (int row = 0; row < 4; row++)
		for (int col = 0; col < 4; col++) {
			float sum = 0;
			for (int k = 0; k < 4; k++)
				sum += AT(a, row, k) * AT(b, k, col);
			AT(product, row, col) = sum;
		}
	(*env)->SetFloatArrayRegion(env, mata, 0, 16, product);
}

/* Inverts values in place by Gauss-Jordan elimination; false, and values untouched, if it is singular. */
JNIEXPORT jboolean JNICALL Java_com_badlogic_gdx_math_Matrix4_inv (JNIEnv *env, jclass type, jfloatArray values) {
	float m[16], inverse[16];
	(*env)->GetFloatArrayRegion(env, values, 0, 16, m);
	for (int i = 0; i < 16; i++)
		inverse[i] = i % 5 == 0 ? 1 : 0;
	for (int col = 0; col < 4; col++) {
		int pivot = col;
		for (int row = col + 1; row < 4; row++)
			if (fabsf(AT(m, row, col)) > fabsf(AT(m, pivot, col))) pivot = row;
		if (AT(m, pivot, col) == 0) return JNI_FALSE;
		for (int k = 0; k < 4; k++) {
			float t = AT(m, col, k); AT(m, col, k) = AT(m, pivot, k); AT(m, pivot, k) = t;
			t = AT(inverse, col, k); AT(inverse, col, k) = AT(inverse, pivot, k); AT(inverse, pivot, k) = t;
		}
		float scale = 1 / AT(m, col, col);
		for (int k = 0; k < 4; k++) {
			AT(m, col, k) *= scale;
			AT(inverse, col, k) *= scale;
		}
		for (int row = 0; row < 4; row++) {
			float factor = AT(m, row, col);
			if (row == col || factor == 0) continue;
			for (int k = 0; k < 4; k++) {
				AT(m, row, k) -= factor * AT(m, col, k);
				AT(inverse, row, k) -= factor * AT(inverse, col, k);
			}
		}
	}
	(*env)->SetFloatArrayRegion(env, values, 0, 16, inverse);
	return JNI_TRUE;
}

/* 0.9.9 sets one blending and scaling mode for all pixmaps as it starts (source over, linear);
 * 1.11.0 keeps one per pixmap, starting from those same modes. Nothing the app draws changes them. */
JNIEXPORT void JNICALL Java_com_badlogic_gdx_graphics_g2d_Gdx2DPixmap_setBlend (JNIEnv *env, jclass type, jint blend) {
}

JNIEXPORT void JNICALL Java_com_badlogic_gdx_graphics_g2d_Gdx2DPixmap_setScale (JNIEnv *env, jclass type, jint scale) {
}
