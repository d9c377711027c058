/* Stand-in for the msfboot native library: NativeConfigStore's key/value store, kept in a file under the save root path. */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* The store file holds one "key=value" line per entry; '\\' and '\n' are escaped as "\\\\" and "\\n". */
#define STORE_FILE "/msfboot.cfg"

struct entry {
	char *key;
	char *value;
	struct entry *next;
};

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static struct entry *entries;
static char *root;

static struct entry *find(const char *key)
{
	struct entry *e;
	for (e = entries; e; e = e->next)
		if (strcmp(e->key, key) == 0)
			return e;
	return NULL;
}

static void put(const char *key, const char *value)
{
	struct entry *e = find(key);
	if (!e) {
		e = calloc(1, sizeof *e);
		e->key = strdup(key);
		e->next = entries;
		entries = e;
	} else {
		free(e->value);
	}
	e->value = strdup(value);
}

static FILE *open_store(const char *mode)
{
	char path[4096];
	if (!root)
		return NULL;
	snprintf(path, sizeof path, "%s" STORE_FILE, root);
	return fopen(path, mode);
}

static void save(void)
{
	struct entry *e;
	const char *p;
	FILE *f = open_store("w");
	if (!f)
		return;
	for (e = entries; e; e = e->next) {
		fprintf(f, "%s=", e->key);
		for (p = e->value; *p; p++) {
			if (*p == '\\')
				fputs("\\\\", f);
			else if (*p == '\n')
				fputs("\\n", f);
			else
				fputc(*p, f);
		}
		fputc('\n', f);
	}
	fclose(f);
}

static void load(void)
{
	FILE *f = open_store("r");
	char *line = NULL, *eq, *in, *out;
	size_t cap = 0;
	if (!f)
		return;
	while (getline(&line, &cap, f) > 0) {
		line[strcspn(line, "\n")] = 0;
		eq = strchr(line, '=');
		if (!eq)
			continue;
		*eq = 0;
		for (in = out = eq + 1; *in; in++, out++) {
			if (*in == '\\' && in[1]) {
				in++;
				*out = *in == 'n' ? '\n' : *in;
			} else {
				*out = *in;
			}
		}
		*out = 0;
		put(line, eq + 1);
	}
	free(line);
	fclose(f);
}

JNIEXPORT void JNICALL Java_com_tencent_msf_boot_config_NativeConfigStore_setSaveRootPath(JNIEnv *env, jobject self, jstring path)
{
	const char *s = (*env)->GetStringUTFChars(env, path, NULL);
	pthread_mutex_lock(&lock);
	free(root);
	root = strdup(s);
	pthread_mutex_unlock(&lock);
	(*env)->ReleaseStringUTFChars(env, path, s);
}

JNIEXPORT void JNICALL Java_com_tencent_msf_boot_config_NativeConfigStore_loadConfig(JNIEnv *env, jobject self, jobject context, jboolean flag)
{
	pthread_mutex_lock(&lock);
	load();
	pthread_mutex_unlock(&lock);
}

JNIEXPORT jstring JNICALL Java_com_tencent_msf_boot_config_NativeConfigStore_getConfig(JNIEnv *env, jobject self, jstring key)
{
	const char *k = (*env)->GetStringUTFChars(env, key, NULL);
	jstring result = NULL;
	struct entry *e;
	pthread_mutex_lock(&lock);
	e = find(k);
	if (e)
		result = (*env)->NewStringUTF(env, e->value);
	pthread_mutex_unlock(&lock);
	(*env)->ReleaseStringUTFChars(env, key, k);
	return result;
}

JNIEXPORT void JNICALL Java_com_tencent_msf_boot_config_NativeConfigStore_setConfig(JNIEnv *env, jobject self, jstring key, jstring value)
{
	const char *k = (*env)->GetStringUTFChars(env, key, NULL);
	const char *v = (*env)->GetStringUTFChars(env, value, NULL);
	pthread_mutex_lock(&lock);
	put(k, v);
	save();
	pthread_mutex_unlock(&lock);
	(*env)->ReleaseStringUTFChars(env, key, k);
	(*env)->ReleaseStringUTFChars(env, value, v);
}
