/*
 * Plain stand-in for WizOrders' native engine, libJniWizOrders, which these sources load but do
 * not hold. Built by gcc for the machine's JVM so that the Java screens run under Robolectric.
 * It builds each screen from the raw resource default_pak (one view a line,
 * "screen;kind;id;mode;text") through the Java helpers of the calling object.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define MAX_VIEWS 64

struct view {
	int screen;   /* 0 main screen, else the id of the button that opens it */
	char kind;    /* L label, E edit, B button */
	int id;
	int mode;     /* label style bits, edit input mode */
	char text[16]; /* LangText symbol */
	int count;    /* items of a button in the order */
	char value[64]; /* text of an edit */
};

static char appName[256];
static struct view views[MAX_VIEWS];
static int viewCount;
static int currentScreen;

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

static void langTextC(JNIEnv *env, jobject thiz, const char *symbol, char *out, size_t size)
{
	jstring text = langText(env, thiz, symbol);

	copyString(env, text, out, size);
	(*env)->DeleteLocalRef(env, text);
}

static void callString(JNIEnv *env, jobject thiz, const char *name, const char *text)
{
	jstring string = (*env)->NewStringUTF(env, text);

	(*env)->CallVoidMethod(env, thiz, method(env, thiz, name, "(Ljava/lang/String;)V"), string);
	(*env)->DeleteLocalRef(env, string);
}

static void callVoid(JNIEnv *env, jobject thiz, const char *name)
{
	(*env)->CallVoidMethod(env, thiz, method(env, thiz, name, "()V"));
}

static void toastLangText(JNIEnv *env, jobject thiz, const char *symbol)
{
	jstring text = langText(env, thiz, symbol);

	(*env)->CallVoidMethod(env, thiz, method(env, thiz, "Toast", "(Ljava/lang/String;)V"), text);
	(*env)->DeleteLocalRef(env, text);
}

static void messageBox(JNIEnv *env, jobject thiz, const char *titleSymbol, const char *message,
		       int type)
{
	jstring title = langText(env, thiz, titleSymbol);
	jstring text = (*env)->NewStringUTF(env, message);

	(*env)->CallVoidMethod(env, thiz, method(env, thiz, "MessageBox",
		"(Ljava/lang/String;Ljava/lang/String;I)V"), title, text, type);
	(*env)->DeleteLocalRef(env, title);
	(*env)->DeleteLocalRef(env, text);
}

static struct view *findView(int id, char kind)
{
	int i;

	for (i = 0; i < viewCount; i++)
		if (views[i].id == id && views[i].kind == kind)
			return &views[i];
	return NULL;
}

static int isScreen(int id)
{
	int i;

	for (i = 0; i < viewCount; i++)
		if (views[i].screen == id)
			return 1;
	return 0;
}

/* 1 when some item is ordered; with names, also when some edit holds text. */
static int pending(int names)
{
	int i;

	for (i = 0; i < viewCount; i++)
		if (views[i].count > 0 || (names && views[i].value[0]))
			return 1;
	return 0;
}

static void clearOrder(void)
{
	int i;

	for (i = 0; i < viewCount; i++) {
		views[i].count = 0;
		views[i].value[0] = 0;
	}
}

/* The edits' values, then "<text> x<count>" for each ordered item, split by sep. */
static void describeOrder(JNIEnv *env, jobject thiz, const char *sep, char *out, size_t size)
{
	size_t used = 0;
	int i;

	out[0] = 0;
	for (i = 0; i < viewCount && used < size; i++) {
		struct view *v = &views[i];
		char text[64];

		if (v->kind == 'E') {
			used += snprintf(out + used, size - used, "%s%s", used ? sep : "", v->value);
		} else if (v->count > 0) {
			langTextC(env, thiz, v->text, text, sizeof text);
			used += snprintf(out + used, size - used, "%s%s x%d", used ? sep : "", text,
					 v->count);
		}
	}
}

/* Appends the order to HomePath()/orders.txt. */
static void saveOrder(JNIEnv *env, jobject thiz)
{
	char home[512], device[128], order[1024], path[600];
	jstring text;
	FILE *file;

	text = (*env)->CallObjectMethod(env, thiz, method(env, thiz, "HomePath", "()Ljava/lang/String;"));
	copyString(env, text, home, sizeof home);
	text = (*env)->CallObjectMethod(env, thiz,
		method(env, thiz, "GetUniqueDeviceId", "()Ljava/lang/String;"));
	copyString(env, text, device, sizeof device);
	describeOrder(env, thiz, ";", order, sizeof order);
	snprintf(path, sizeof path, "%s/orders.txt", home);
	file = fopen(path, "a");
	if (file == NULL)
		return;
	fprintf(file, "%s;%s;%s\n", appName, device, order);
	fclose(file);
}

static void buttonClicked(JNIEnv *env, jobject thiz, int id)
{
	char text[1024];
	struct view *v;

	if (id == 3150) { /* OK: save the order */
		saveOrder(env, thiz);
		toastLangText(env, thiz, "0021");
		clearOrder();
		callVoid(env, thiz, "Finish");
	} else if (id == 3152) { /* Yes: discard the order and close */
		clearOrder();
		callVoid(env, thiz, "Finish");
	} else if (id == 3151 || id == 3153) { /* Cancel, No */
	} else if (isScreen(id)) {
		currentScreen = id;
		(*env)->CallVoidMethod(env, thiz, method(env, thiz, "StartNewActivity", "(I)V"), id);
	} else if (id < 1700) {
		v = findView(id, 'B');
		if (v == NULL)
			return;
		v->count++;
		langTextC(env, thiz, v->text, text, sizeof text);
		snprintf(text + strlen(text), sizeof text - strlen(text), " x%d", v->count);
		callString(env, thiz, "Toast", text);
	} else if (!pending(0)) {
		toastLangText(env, thiz, "0023");
	} else {
		describeOrder(env, thiz, "\n", text, sizeof text);
		messageBox(env, thiz, "0020", text, 2);
	}
}

/* Keeps text as the value of edit id. */
static void keepValue(JNIEnv *env, int id, jstring text)
{
	struct view *v = findView(id, 'E');

	if (v != NULL)
		copyString(env, text, v->value, sizeof v->value);
}

static void initOnce(JNIEnv *env, jstring name)
{
	memset(views, 0, sizeof views);
	viewCount = 0;
	currentScreen = 0;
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

JNIEXPORT jint JNICALL Java_es_braritro_WizOrders_JniAppFull_AppClose(JNIEnv *env, jobject thiz)
{
	char question[256];

	if (!pending(1))
		return 1;
	langTextC(env, thiz, "0022", question, sizeof question);
	messageBox(env, thiz, "0001", question, 5);
	return 0;
}

JNIEXPORT void JNICALL Java_es_braritro_WizOrders_JniAppFull_AppMenuAction(JNIEnv *env,
	jobject thiz, jint id)
{
	buttonClicked(env, thiz, id);
}

JNIEXPORT void JNICALL Java_es_braritro_WizOrders_JniScreen_ButtonClicked(JNIEnv *env,
	jobject thiz, jint id)
{
	buttonClicked(env, thiz, id);
}

JNIEXPORT void JNICALL Java_es_braritro_WizOrders_JniScreen_ScreenSetWin(JNIEnv *env,
	jobject thiz, jint id)
{
	jobject layout = (*env)->CallObjectMethod(env, thiz,
		method(env, thiz, "LinearLayoutGetMain", "()Landroid/widget/LinearLayout;"));
	jmethodID set = method(env, thiz, "EditTextSet", "(ILjava/lang/String;)V");
	int first = 0, i;

	buildScreen(env, thiz, layout, currentScreen);
	for (i = 0; i < viewCount && !(*env)->ExceptionCheck(env); i++) {
		struct view *v = &views[i];
		jstring value;

		if (v->screen != currentScreen || v->kind != 'E')
			continue;
		value = (*env)->NewStringUTF(env, v->value);
		(*env)->CallVoidMethod(env, thiz, set, v->id, value);
		(*env)->DeleteLocalRef(env, value);
		if (first == 0)
			first = v->id;
	}
	if (first != 0 && !(*env)->ExceptionCheck(env))
		(*env)->CallVoidMethod(env, thiz, method(env, thiz, "EditTextSetFocus", "(I)V"), first);
}

JNIEXPORT void JNICALL Java_es_braritro_WizOrders_JniScreen_FocusChange(JNIEnv *env,
	jobject thiz, jint focus, jint id, jstring text)
{
	if (focus == 0)
		keepValue(env, id, text);
}

JNIEXPORT jint JNICALL Java_es_braritro_WizOrders_JniScreen_KeyPressed(JNIEnv *env,
	jobject thiz, jint keyCode, jint id, jstring text)
{
	if (keyCode != 66 || id <= 0) /* Enter on an edit */
		return 0;
	keepValue(env, id, text);
	return 1;
}
