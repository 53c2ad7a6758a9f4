/*
 * Plain stand-in for WizOrders' native engine, libJniWizOrders, which these sources load but do
 * not hold. Built by gcc for the machine's JVM so that the Java screens run under Robolectric.
 * It builds each screen from the raw resource default_pak (one view a line,
 * "screen;kind;id;mode;text") through the Java helpers of the calling object.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_VIEWS 64

struct view {
	int screen;   /* 0 main screen, else the id of the button that opens it */
	char kind;    /* L label, E edit, B button */
	int id;
	int mode;     /* label style bits, edit input mode */
	char text[16]; /* LangText symbol */
};

static char appName[256];
static struct view views[MAX_VIEWS];
static int viewCount;

static jmethodID method(JNIEnv *env, jobject thiz, const char *name, const char *sig)
{
	return (*env)->GetMethodID(env, (*env)->GetObjectClass(env, thiz), name, sig);
}

static void copyString(JNIEnv *env, jstring text, char *out, size_t size)
{
	const char *chars;

	out[0] = 0;
	if (text == NULL)
		return;
	chars = (*env)->GetStringUTFChars(env, text, NULL);
	snprintf(out, size, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, text, chars);
}

static jstring langText(JNIEnv *env, jobject thiz, const char *symbol)
{
	jstring name = (*env)->NewStringUTF(env, symbol);
	jstring out = (*env)->CallObjectMethod(env, thiz,
		method(env, thiz, "LangText", "(Ljava/lang/String;)Ljava/lang/String;"), name);

	(*env)->DeleteLocalRef(env, name);
	return out;
}

static void initOnce(JNIEnv *env, jstring name)
{
	viewCount = 0;
	copyString(env, name, appName, sizeof appName);
}

/* Reads the pak's lines into views. */
static void loadPak(const char *pak)
{
	const char *line = pak;

	while (*line && viewCount < MAX_VIEWS) {
		struct view *v = &views[viewCount];
		const char *end = strchr(line, '\n');

		if (sscanf(line, "%d;%c;%d;%d;%15[^;\r\n]", &v->screen, &v->kind, &v->id, &v->mode,
			   v->text) == 5)
			viewCount++;
		if (end == NULL)
			break;
		line = end + 1;
	}
}

/* Adds the views of a screen to layout and shows it. */
static void buildScreen(JNIEnv *env, jobject thiz, jobject layout, int screen)
{
	jmethodID addView = method(env, thiz, "LinearLayoutAddView",
		"(Landroid/widget/LinearLayout;ILjava/lang/String;IIIILjava/lang/String;Ljava/lang/String;)V");
	jmethodID addButton = method(env, thiz, "LinearLayoutAddButtonEx",
		"(Landroid/widget/LinearLayout;ILjava/lang/String;IIIILjava/lang/String;)V");
	jint width = (*env)->CallIntMethod(env, thiz, method(env, thiz, "screenSize", "(I)I"), 0);
	jstring empty = (*env)->NewStringUTF(env, "");
	int i;

	for (i = 0; i < viewCount && !(*env)->ExceptionCheck(env); i++) {
		struct view *v = &views[i];
		jstring text;

		if (v->screen != screen)
			continue;
		text = langText(env, thiz, v->text);
		if (v->kind == 'B')
			(*env)->CallVoidMethod(env, thiz, addButton, layout, v->id, text, width - 20,
					       0, 10, 10, empty);
		else
			(*env)->CallVoidMethod(env, thiz, addView, layout, v->kind == 'E' ? 1 : 0,
					       text, v->id, width, 20, v->mode, empty, empty);
		(*env)->DeleteLocalRef(env, text);
	}
	(*env)->CallVoidMethod(env, thiz,
		method(env, thiz, "LinearLayoutShow", "(Landroid/widget/LinearLayout;)V"), layout);
}

JNIEXPORT void JNICALL Java_es_braritro_WizOrders_JniAppFull_AppInitOnce(JNIEnv *env,
	jobject thiz, jobject layout, jstring name, jstring startMenu, jint mode)
{
	initOnce(env, name);
}

JNIEXPORT void JNICALL Java_es_braritro_WizOrders_JniAppFull_AppRunWin(JNIEnv *env,
	jobject thiz, jobject layout, jstring name, jstring startMenu, jstring lang, jint mode)
{
	jstring resource = (*env)->NewStringUTF(env, "default_pak");
	jstring pak = (*env)->CallObjectMethod(env, thiz,
		method(env, thiz, "GetResourceContent", "(Ljava/lang/String;)Ljava/lang/String;"),
		resource);
	const char *chars;

	initOnce(env, name);
	if (pak == NULL)
		return;
	chars = (*env)->GetStringUTFChars(env, pak, NULL);
	loadPak(chars);
	(*env)->ReleaseStringUTFChars(env, pak, chars);
	buildScreen(env, thiz, layout, 0);
}
