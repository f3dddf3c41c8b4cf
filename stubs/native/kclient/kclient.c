/*
 * Stand-in for libkclient, the native client library of org.solsalin (not available). It
 * implements the natives of org.solsalin.FileUpload and org.solsalin.FileClient. Each upload runs
 * on its own thread (attached to the JVM): the file is sent as the body of
 * POST /file/upload?name=<file name>&key=<key> (logs: /file/log) over plain HTTP to the host:port
 * set by SetFileServer / nativeSetServerAddr, and the "url" of the
 * server's answer is handed back.
 *
 * FileUpload.UploadFileCallback(opcode, payload):
 *   8011  "key,total,sent,old"   after every block sent (old = bytes sent before this block)
 *   13002 "100,key,<url>"        stored
 *         "102,key,<reason>"     file unreadable or empty, server unreachable, connection lost
 *         "103,key,<status>"     server answered with an error
 *   8012  "101,key,cancel"       stopped by CancelUploadFile / CancelAllTask
 * FileClient.Observer: onProgress(id, sent, total) per block, then onFinish(code, url) with the
 * Observer codes (0 ok, 1 connect, 2 open, 3 timeout, 4 size, 5 server); a cancelled upload
 * reports nothing more.
 */
#define _GNU_SOURCE
#include <errno.h>
#include <jni.h>
#include <netdb.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/stat.h>
#include <sys/time.h>
#include <unistd.h>

#include "md5.h"

#define CMD_UPLOAD_PROGESS 8011
#define CMD_UPLOAD_CANCEL 8012
#define CMD_UPLOAD_RESULT 13002

enum {
    FILE_CODE_OK = 0,
    FILE_CONNECT_ERRPR = 1,
    FILE_OPEN_ERRPR = 2,
    FILE_TIMEOUT = 3,
    FILE_SIZE_ERROR = 4,
    FILE_SERVER_ERROR = 5,
    FILE_CANCELLED = 6
};

typedef struct task {
    struct task *next;
    int client;                 /* 0: FileUpload, 1: FileClient */
    char key[128];
    int id;
    char path[4096];
    char server[256];
    const char *endpoint;
    jobject observer;
    jmethodID on_progress;
    jmethodID on_finish;
    int fd;
    int cancelled;
} task_t;

static JavaVM *g_vm;
static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static task_t *g_tasks;
static jclass g_upload_class;
static jmethodID g_upload_callback;
static char g_file_server[256];
static char g_client_server[256];
static int g_use_https;
static int g_net_type;
static int g_next_id = 1;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    g_vm = vm;
    return JNI_VERSION_1_6;
}

static void copy_jstring(JNIEnv *env, jstring s, char *out, size_t size)
{
    out[0] = 0;
    if (s != NULL) {
        const char *c = (*env)->GetStringUTFChars(env, s, NULL);
        snprintf(out, size, "%s", c);
        (*env)->ReleaseStringUTFChars(env, s, c);
    }
}

/* ---- HTTP ---- */

static void url_encode(const char *in, char *out, size_t size)
{
    static const char hex[] = "0123456789ABCDEF";
    size_t o = 0;

    for (; *in && o + 4 < size; in++) {
        unsigned char c = (unsigned char) *in;
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
            || c == '-' || c == '_' || c == '.' || c == '~') {
            out[o++] = (char) c;
        } else {
            out[o++] = '%';
            out[o++] = hex[c >> 4];
            out[o++] = hex[c & 15];
        }
    }
    out[o] = 0;
}

/* "http://host:port/x" or "host:port" -> host, port (80 when absent). */
static void split_server(const char *server, char *host, size_t size, char *port)
{
    const char *p = strstr(server, "://");
    char *colon;
    char *slash;

    snprintf(host, size, "%s", p ? p + 3 : server);
    slash = strchr(host, '/');
    if (slash) {
        *slash = 0;
    }
    colon = strrchr(host, ':');
    if (colon) {
        *colon = 0;
        snprintf(port, 8, "%s", colon + 1);
    } else {
        strcpy(port, "80");
    }
}

static int connect_server(const char *server)
{
    char host[256];
    char port[8];
    struct addrinfo hints;
    struct addrinfo *res;
    struct addrinfo *ai;
    struct timeval tv = {30, 0};
    int fd = -1;

    split_server(server, host, sizeof host, port);
    memset(&hints, 0, sizeof hints);
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    if (host[0] == 0 || getaddrinfo(host, port, &hints, &res) != 0) {
        return -1;
    }
    for (ai = res; ai != NULL; ai = ai->ai_next) {
        fd = socket(ai->ai_family, ai->ai_socktype, ai->ai_protocol);
        if (fd < 0) {
            continue;
        }
        setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof tv);
        setsockopt(fd, SOL_SOCKET, SO_SNDTIMEO, &tv, sizeof tv);
        if (connect(fd, ai->ai_addr, ai->ai_addrlen) == 0) {
            break;
        }
        close(fd);
        fd = -1;
    }
    freeaddrinfo(res);
    return fd;
}

static int send_all(int fd, const char *data, size_t len)
{
    while (len > 0) {
        ssize_t n = send(fd, data, len, MSG_NOSIGNAL);
        if (n <= 0) {
            if (n < 0 && errno == EINTR) {
                continue;
            }
            return -1;
        }
        data += n;
        len -= (size_t) n;
    }
    return 0;
}

static int io_error(void)
{
    return (errno == EAGAIN || errno == EWOULDBLOCK || errno == ETIMEDOUT) ? FILE_TIMEOUT : FILE_CONNECT_ERRPR;
}

/* 1 once buf holds a whole answer (by Content-Length or the last chunk). */
static int answer_complete(const char *buf, size_t len)
{
    const char *end = strstr(buf, "\r\n\r\n");
    const char *cl;

    if (end == NULL) {
        return 0;
    }
    end += 4;
    cl = strcasestr(buf, "\r\ncontent-length:");
    if (cl != NULL && cl < end) {
        return len - (size_t) (end - buf) >= (size_t) strtol(cl + 17, NULL, 10);
    }
    if (strcasestr(buf, "\r\ntransfer-encoding: chunked") != NULL) {
        return strncmp(end, "0\r\n", 3) == 0 || strstr(end, "\r\n0\r\n") != NULL;
    }
    return 0;
}

/* Decodes a chunked body in place. */
static void unchunk(char *body)
{
    char *in = body;
    char *out = body;

    for (;;) {
        char *line_end;
        long size = strtol(in, &line_end, 16);
        line_end = strstr(in, "\r\n");
        if (size <= 0 || line_end == NULL) {
            break;
        }
        memmove(out, line_end + 2, (size_t) size);
        out += size;
        in = line_end + 2 + size + 2;
    }
    *out = 0;
}

/* Copies the JSON string value of "name" into out; 0 when found. */
static int json_string(const char *json, const char *name, char *out, size_t size)
{
    char pattern[64];
    const char *p;
    size_t o = 0;

    snprintf(pattern, sizeof pattern, "\"%s\"", name);
    p = strstr(json, pattern);
    if (p == NULL) {
        return -1;
    }
    p += strlen(pattern);
    while (*p == ' ' || *p == ':' || *p == '\t') {
        p++;
    }
    if (*p++ != '"') {
        return -1;
    }
    while (*p && *p != '"' && o + 1 < size) {
        if (*p == '\\' && p[1]) {
            p++;
        }
        out[o++] = *p++;
    }
    out[o] = 0;
    return 0;
}

static void report_progress(JNIEnv *env, task_t *t, long long total, long long sent, long long old)
{
    if (t->client) {
        (*env)->CallVoidMethod(env, t->observer, t->on_progress, t->id, (jint) sent, (jint) total);
    } else {
        char payload[256];
        jstring s;
        snprintf(payload, sizeof payload, "%s,%lld,%lld,%lld", t->key, total, sent, old);
        s = (*env)->NewStringUTF(env, payload);
        (*env)->CallStaticVoidMethod(env, g_upload_class, g_upload_callback, CMD_UPLOAD_PROGESS, s);
        (*env)->DeleteLocalRef(env, s);
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
}

static int is_cancelled(task_t *t)
{
    int c;

    pthread_mutex_lock(&g_lock);
    c = t->cancelled;
    pthread_mutex_unlock(&g_lock);
    return c;
}

/* Sends the file; returns a FILE_* code, url filled on FILE_CODE_OK, status on server errors. */
static int upload(JNIEnv *env, task_t *t, char *url, size_t url_size, int *status)
{
    struct stat st;
    FILE *file;
    const char *name;
    char enc_name[1024];
    char enc_key[400];
    char header[2048];
    char block[16384];
    char *answer = NULL;
    size_t answer_len = 0;
    long long sent = 0;
    char code[32];
    char *body;
    int fd;
    int result = FILE_CODE_OK;

    file = fopen(t->path, "rb");
    if (file == NULL || fstat(fileno(file), &st) != 0) {
        if (file != NULL) {
            fclose(file);
        }
        return FILE_OPEN_ERRPR;
    }
    if (st.st_size <= 0) {
        fclose(file);
        return FILE_SIZE_ERROR;
    }
    fd = connect_server(t->server);
    if (fd < 0) {
        fclose(file);
        return FILE_CONNECT_ERRPR;
    }
    pthread_mutex_lock(&g_lock);
    t->fd = fd;
    pthread_mutex_unlock(&g_lock);

    name = strrchr(t->path, '/');
    url_encode(name ? name + 1 : t->path, enc_name, sizeof enc_name);
    url_encode(t->key, enc_key, sizeof enc_key);
    snprintf(header, sizeof header,
             "POST %s?name=%s&key=%s HTTP/1.1\r\nHost: %s\r\nContent-Type: application/octet-stream\r\n"
             "Content-Length: %lld\r\nConnection: close\r\n\r\n",
             t->endpoint, enc_name, enc_key, t->server, (long long) st.st_size);
    if (send_all(fd, header, strlen(header)) != 0) {
        result = io_error();
    }
    while (result == FILE_CODE_OK) {
        size_t n = fread(block, 1, sizeof block, file);
        if (n == 0) {
            break;
        }
        if (is_cancelled(t)) {
            result = FILE_CANCELLED;
        } else if (send_all(fd, block, n) != 0) {
            result = is_cancelled(t) ? FILE_CANCELLED : io_error();
        } else {
            report_progress(env, t, st.st_size, sent + (long long) n, sent);
            sent += (long long) n;
        }
    }
    fclose(file);
    while (result == FILE_CODE_OK) {
        ssize_t n;
        char *grown = realloc(answer, answer_len + sizeof block + 1);
        if (grown == NULL) {
            result = FILE_SERVER_ERROR;
            break;
        }
        answer = grown;
        n = recv(fd, answer + answer_len, sizeof block, 0);
        if (n < 0 && errno == EINTR) {
            continue;
        }
        if (n < 0) {
            result = is_cancelled(t) ? FILE_CANCELLED : io_error();
            break;
        }
        answer_len += (size_t) n;
        answer[answer_len] = 0;
        if (n == 0 || answer_complete(answer, answer_len)) {
            break;
        }
    }
    pthread_mutex_lock(&g_lock);
    t->fd = -1;
    pthread_mutex_unlock(&g_lock);
    close(fd);
    if (result == FILE_CODE_OK && is_cancelled(t)) {
        result = FILE_CANCELLED;
    }
    if (result != FILE_CODE_OK) {
        free(answer);
        return result;
    }
    *status = 0;
    if (answer == NULL || sscanf(answer, "HTTP/%*s %d", status) != 1 || *status != 200
        || (body = strstr(answer, "\r\n\r\n")) == NULL) {
        free(answer);
        return FILE_SERVER_ERROR;
    }
    body += 4;
    if (strcasestr(answer, "\r\ntransfer-encoding: chunked") != NULL) {
        unchunk(body);
    }
    /* {"code":0,"msg":"","data":{"url":"...","md5":"...","size":n}} */
    code[0] = 0;
    {
        const char *c = strstr(body, "\"code\"");
        if (c != NULL) {
            c += 6;
            while (*c == ' ' || *c == ':') {
                c++;
            }
            snprintf(code, sizeof code, "%ld", strtol(c, NULL, 10));
            *status = (int) strtol(c, NULL, 10);
        }
    }
    if (strcmp(code, "0") != 0 || json_string(body, "url", url, url_size) != 0) {
        result = FILE_SERVER_ERROR;
    }
    free(answer);
    return result;
}

static void *upload_thread(void *arg)
{
    task_t *t = arg;
    JNIEnv *env;
    char url[2048] = "";
    int status = 0;
    int result;
    task_t **pp;

    (*g_vm)->AttachCurrentThread(g_vm, (void **) &env, NULL);
    result = upload(env, t, url, sizeof url, &status);
    pthread_mutex_lock(&g_lock);
    for (pp = &g_tasks; *pp != NULL; pp = &(*pp)->next) {
        if (*pp == t) {
            *pp = t->next;
            break;
        }
    }
    pthread_mutex_unlock(&g_lock);

    if (t->client) {
        if (result != FILE_CANCELLED) {
            jstring s = (*env)->NewStringUTF(env, url);
            (*env)->CallVoidMethod(env, t->observer, t->on_finish, result, s);
            (*env)->DeleteLocalRef(env, s);
        }
        (*env)->DeleteGlobalRef(env, t->observer);
    } else {
        char payload[2400];
        jstring s;
        int opcode = CMD_UPLOAD_RESULT;
        if (result == FILE_CODE_OK) {
            snprintf(payload, sizeof payload, "100,%s,%s", t->key, url);
        } else if (result == FILE_CANCELLED) {
            opcode = CMD_UPLOAD_CANCEL;
            snprintf(payload, sizeof payload, "101,%s,cancel", t->key);
        } else if (result == FILE_SERVER_ERROR) {
            snprintf(payload, sizeof payload, "103,%s,%d", t->key, status);
        } else {
            static const char *reasons[] = {"", "connect", "open", "timeout", "size"};
            snprintf(payload, sizeof payload, "102,%s,%s", t->key, reasons[result]);
        }
        s = (*env)->NewStringUTF(env, payload);
        (*env)->CallStaticVoidMethod(env, g_upload_class, g_upload_callback, opcode, s);
        (*env)->DeleteLocalRef(env, s);
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
    free(t);
    (*g_vm)->DetachCurrentThread(g_vm);
    return NULL;
}

static jboolean start_task(task_t *t)
{
    pthread_t thread;
    pthread_attr_t attr;
    int rc;

    t->fd = -1;
    pthread_mutex_lock(&g_lock);
    t->next = g_tasks;
    g_tasks = t;
    pthread_mutex_unlock(&g_lock);
    pthread_attr_init(&attr);
    pthread_attr_setdetachstate(&attr, PTHREAD_CREATE_DETACHED);
    rc = pthread_create(&thread, &attr, upload_thread, t);
    pthread_attr_destroy(&attr);
    if (rc != 0) {
        pthread_mutex_lock(&g_lock);
        for (task_t **pp = &g_tasks; *pp != NULL; pp = &(*pp)->next) {
            if (*pp == t) {
                *pp = t->next;
                break;
            }
        }
        pthread_mutex_unlock(&g_lock);
        return JNI_FALSE;
    }
    return JNI_TRUE;
}

/* Marks matching tasks cancelled and breaks off their sockets: FileClient tasks by id, FileUpload
 * tasks by key (NULL: all). */
static int cancel_tasks(int client, const char *key, int id)
{
    task_t *t;
    int found = 0;

    pthread_mutex_lock(&g_lock);
    for (t = g_tasks; t != NULL; t = t->next) {
        if (t->client == client && (client ? t->id == id : key == NULL || strcmp(t->key, key) == 0)) {
            t->cancelled = 1;
            if (t->fd >= 0) {
                shutdown(t->fd, SHUT_RDWR);
            }
            found = 1;
        }
    }
    pthread_mutex_unlock(&g_lock);
    return found;
}

/* ---- org.solsalin.FileUpload ---- */

static jboolean file_upload(JNIEnv *env, jclass clazz, jstring key, jstring path, const char *endpoint)
{
    task_t *t = calloc(1, sizeof *t);

    if (t == NULL) {
        return JNI_FALSE;
    }
    pthread_mutex_lock(&g_lock);
    if (g_upload_class == NULL) {
        g_upload_class = (*env)->NewGlobalRef(env, clazz);
        g_upload_callback = (*env)->GetStaticMethodID(env, clazz, "UploadFileCallback", "(ILjava/lang/String;)V");
    }
    snprintf(t->server, sizeof t->server, "%s", g_file_server);
    pthread_mutex_unlock(&g_lock);
    copy_jstring(env, key, t->key, sizeof t->key);
    copy_jstring(env, path, t->path, sizeof t->path);
    t->endpoint = endpoint;
    if (!start_task(t)) {
        free(t);
        return JNI_FALSE;
    }
    return JNI_TRUE;
}

/* Called as (key, path, channel, filetype, isBlog). */
JNIEXPORT jboolean JNICALL Java_org_solsalin_FileUpload_AtUploadFile(JNIEnv *env, jclass clazz, jstring file,
        jstring atlist, jint channelid, jint filetype, jint isBlog)
{
    return file_upload(env, clazz, file, atlist, "/file/upload");
}

JNIEXPORT jboolean JNICALL Java_org_solsalin_FileUpload_AtLogUploadFile(JNIEnv *env, jclass clazz, jstring file,
        jstring atlist, jint channelid, jint filetype, jint isBlog)
{
    return file_upload(env, clazz, file, atlist, "/file/log");
}

JNIEXPORT jboolean JNICALL Java_org_solsalin_FileUpload_IDUploadFile(JNIEnv *env, jclass clazz, jstring file,
        jstring atlist, jlong atlist2, jint channelid, jstring filetype, jint isBlog)
{
    return file_upload(env, clazz, file, atlist, "/file/upload");
}

/* The file is keyed by cimFilesId. */
JNIEXPORT jboolean JNICALL Java_org_solsalin_FileUpload_IDCloudUploadFile(JNIEnv *env, jclass clazz,
        jstring filename, jstring token, jlong uid, jint filetype, jlong KXID, jstring dniName, jint cimFilesId)
{
    char id[16];
    jstring key;
    jboolean ok;

    snprintf(id, sizeof id, "%d", (int) cimFilesId);
    key = (*env)->NewStringUTF(env, id);
    ok = file_upload(env, clazz, key, filename, "/file/upload");
    (*env)->DeleteLocalRef(env, key);
    return ok;
}

JNIEXPORT void JNICALL Java_org_solsalin_FileUpload_CancelAllTask(JNIEnv *env, jclass clazz)
{
    cancel_tasks(0, NULL, 0);
}

JNIEXPORT jboolean JNICALL Java_org_solsalin_FileUpload_CancelUploadFile(JNIEnv *env, jclass clazz, jstring fileName)
{
    char key[128];

    copy_jstring(env, fileName, key, sizeof key);
    return cancel_tasks(0, key, 0) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_org_solsalin_FileUpload_SetNet(JNIEnv *env, jclass clazz, jint netType)
{
    g_net_type = netType;
}

JNIEXPORT void JNICALL Java_org_solsalin_FileUpload_SetFileServer(JNIEnv *env, jclass clazz, jstring ftp_dns)
{
    pthread_mutex_lock(&g_lock);
    copy_jstring(env, ftp_dns, g_file_server, sizeof g_file_server);
    pthread_mutex_unlock(&g_lock);
}

/* Kept; the server on loopback speaks plain HTTP. */
JNIEXPORT void JNICALL Java_org_solsalin_FileUpload_SetUseHttps(JNIEnv *env, jclass clazz, jboolean isUseHttps)
{
    g_use_https = isUseHttps;
}

JNIEXPORT jstring JNICALL Java_org_solsalin_FileUpload_Getfilemd5(JNIEnv *env, jclass clazz, jstring filename)
{
    char path[4096];
    char hex[33] = "";
    unsigned char block[16384];
    unsigned char digest[16];
    md5_ctx ctx;
    size_t n;
    FILE *file;
    int i;

    copy_jstring(env, filename, path, sizeof path);
    file = fopen(path, "rb");
    if (file != NULL) {
        md5_init(&ctx);
        while ((n = fread(block, 1, sizeof block, file)) > 0) {
            md5_update(&ctx, block, n);
        }
        fclose(file);
        md5_final(&ctx, digest);
        for (i = 0; i < 16; i++) {
            sprintf(hex + i * 2, "%02x", digest[i]);
        }
    }
    return (*env)->NewStringUTF(env, hex);
}

/* ---- org.solsalin.FileClient ---- */

JNIEXPORT void JNICALL Java_org_solsalin_FileClient_nativeSetServerAddr(JNIEnv *env, jclass clazz, jstring addr)
{
    pthread_mutex_lock(&g_lock);
    copy_jstring(env, addr, g_client_server, sizeof g_client_server);
    pthread_mutex_unlock(&g_lock);
}

/* fileserver, when given, overrides the address set before. */
static void client_upload(JNIEnv *env, int id, jstring filePath, jobject callback, jstring fileserver)
{
    task_t *t = calloc(1, sizeof *t);
    jclass cls;

    if (t == NULL) {
        return;
    }
    t->client = 1;
    t->id = id;
    snprintf(t->key, sizeof t->key, "%d", id);
    copy_jstring(env, filePath, t->path, sizeof t->path);
    copy_jstring(env, fileserver, t->server, sizeof t->server);
    if (t->server[0] == 0) {
        pthread_mutex_lock(&g_lock);
        snprintf(t->server, sizeof t->server, "%s", g_client_server);
        pthread_mutex_unlock(&g_lock);
    }
    t->endpoint = "/file/upload";
    t->observer = (*env)->NewGlobalRef(env, callback);
    cls = (*env)->GetObjectClass(env, callback);
    t->on_progress = (*env)->GetMethodID(env, cls, "onProgress", "(III)V");
    t->on_finish = (*env)->GetMethodID(env, cls, "onFinish", "(ILjava/lang/String;)V");
    (*env)->DeleteLocalRef(env, cls);
    if (!start_task(t)) {
        (*env)->DeleteGlobalRef(env, t->observer);
        free(t);
    }
}

JNIEXPORT jint JNICALL Java_org_solsalin_FileClient_nativeUploadFile(JNIEnv *env, jclass clazz, jstring filePath,
        jobject callback, jstring fileserver)
{
    int id;

    pthread_mutex_lock(&g_lock);
    id = g_next_id++;
    pthread_mutex_unlock(&g_lock);
    client_upload(env, id, filePath, callback, fileserver);
    return id;
}

JNIEXPORT void JNICALL Java_org_solsalin_FileClient_nativeUploadFileWithId(JNIEnv *env, jclass clazz, jint id,
        jstring filePath, jobject callback, jstring fileserver)
{
    client_upload(env, id, filePath, callback, fileserver);
}

JNIEXPORT void JNICALL Java_org_solsalin_FileClient_nativeCancel(JNIEnv *env, jclass clazz, jint id)
{
    cancel_tasks(1, NULL, id);
}
