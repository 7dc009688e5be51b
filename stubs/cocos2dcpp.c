/*
 * Stand-in for the game's native library cocos2dcpp (the Cocos2d-x game itself, which is not
 * rebuilt). Each native that the Java side declares logs its name and arguments with
 * android.util.Log under the tag "cocos2dcpp", so that a run shows what reached the game.
 */
#include <jni.h>
#include <stdio.h>

static void logCall(JNIEnv *env, const char *text)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, text));
}

static void logString(JNIEnv *env, const char *name, jstring arg)
{
	char text[1024];
	const char *chars = (*env)->GetStringUTFChars(env, arg, NULL);
	snprintf(text, sizeof text, "%s %s", name, chars);
	(*env)->ReleaseStringUTFChars(env, arg, chars);
	logCall(env, text);
}

JNIEXPORT void JNICALL Java_cn_solrelin_game_leidian_Leidian_webout(JNIEnv *env, jobject self)
{
	logCall(env, "webout");
}

JNIEXPORT void JNICALL Java_cn_solrelin_game_leidian_Leidian_weboutHuodong(JNIEnv *env, jobject self)
{
	logCall(env, "weboutHuodong");
}

JNIEXPORT void JNICALL Java_cn_solrelin_game_leidian_Leidian_jnicallback(JNIEnv *env, jobject self, jint code)
{
	char text[64];
	snprintf(text, sizeof text, "jnicallback %d", (int) code);
	logCall(env, text);
}

JNIEXPORT void JNICALL Java_cn_solrelin_game_leidian_Leidian_quitGame(JNIEnv *env, jobject self, jint k1, jint k2)
{
	char text[64];
	snprintf(text, sizeof text, "quitGame %d %d", (int) k1, (int) k2);
	logCall(env, text);
}

JNIEXPORT void JNICALL Java_cn_solrelin_game_leidian_Leidian_finishDuijiang(JNIEnv *env, jobject self, jstring msg)
{
	logString(env, "finishDuijiang", msg);
}

JNIEXPORT void JNICALL Java_cn_solrelin_game_leidian_GetTaskActivity_doGetTask(JNIEnv *env, jobject self, jstring pkcode)
{
	logString(env, "doGetTask", pkcode);
}
