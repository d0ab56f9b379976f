/*
 * Stand-in for the app's native library "pwmgr" (and, by build.sh, an empty "rust-manager"), which
 * can't be had: all 30 JNI methods of com.beltatec.android.helper.NativeWrapper, written from their
 * callers. Crypto is libsodium's and OpenSSL's. Scheme:
 * - slow key: BLAKE2b-256 keyed with scrypt(password, 32-byte salt, opslimit, memlimit), over the
 *   device key. Keypair JSON: X25519 pk; skencrypted = secretbox(sk) under the slow key (salt,
 *   nonce); symencrypted = box(32-byte vault key) from the pair to itself. init, verifyPassphrase
 *   and generate load pk/sk/vault key into the keyring; changePassphrase rewraps it.
 * - items: key = BLAKE2b-256(key id) keyed with the vault key; body = base64(nonce24 | secretbox).
 * - SRP-6a, RFC 5054 2048-bit group, g = 2, SHA-256, PAD() = 256-byte big-endian:
 *   x = H(salt_srp | H(email ":" slowkey)), k = H(N | PAD(g)), u = H(PAD(A) | PAD(B)),
 *   K = H(PAD(S)), M1 = H(H(N) xor H(PAD(g)) | H(email) | salt_srp | PAD(A) | PAD(B) | K),
 *   M2 = H(PAD(A) | M1 | K), transport_key = hex(HMAC-SHA256(K, "transport")).
 * - transport: AES-256-GCM, AAD = label ("header"/"body"), text = base64(nonce12 | ct | tag16);
 *   nonces used or seen are kept (last 64, comma-separated hex) and refused a second time.
 * - OTP: RFC 4226/6238 with HMAC-SHA1/256/512 from an otpauth:// URI or a raw Base32 secret.
 */
#include <jni.h>
#include <sodium.h>
#include <openssl/bn.h>
#include <openssl/evp.h>
#include <openssl/hmac.h>
#include <pthread.h>
#include <ctype.h>
#include <math.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <time.h>

#define FN(name) JNICALL Java_com_beltatec_android_helper_NativeWrapper_##name
#define NW JNIEnv *env, jclass cls
typedef unsigned char u8;

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;

/* ---------- strings, JSON, responses ---------- */

typedef struct { char *p; size_t n, cap; } sb;
static void sb_addn(sb *b, const char *s, size_t n) {
    if (b->n + n + 1 > b->cap) { b->cap = (b->n + n + 1) * 2; b->p = realloc(b->p, b->cap); }
    memcpy(b->p + b->n, s, n); b->n += n; b->p[b->n] = 0;
}
static void sb_add(sb *b, const char *s) { sb_addn(b, s, strlen(s)); }
static void sb_fmt(sb *b, const char *f, ...) {
    char t[256]; va_list a; va_start(a, f); vsnprintf(t, sizeof t, f, a); va_end(a); sb_add(b, t);
}
static void sb_str(sb *b, const char *s, size_t n) {   /* JSON string literal */
    sb_add(b, "\"");
    for (size_t i = 0; i < n; i++) {
        u8 c = (u8) s[i];
        if (c == '"' || c == '\\') { char e[2] = {'\\', (char) c}; sb_addn(b, e, 2); }
        else if (c < 0x20) sb_fmt(b, "\\u%04x", c);
        else sb_addn(b, (char *) &c, 1);
    }
    sb_add(b, "\"");
}
static void sb_kv(sb *b, const char *k, const char *v) { sb_str(b, k, strlen(k)); sb_add(b, ":"); sb_str(b, v, strlen(v)); }

/* Java String <-> standard UTF-8 (not JNI's modified UTF-8) */
static char *jstr(JNIEnv *env, jstring s) {
    if (!s) return NULL;
    jsize n = (*env)->GetStringLength(env, s);
    const jchar *c = (*env)->GetStringChars(env, s, NULL);
    char *o = malloc((size_t) n * 3 + 1); size_t k = 0;
    for (jsize i = 0; i < n; i++) {
        unsigned cp = c[i];
        if (cp >= 0xD800 && cp < 0xDC00 && i + 1 < n && c[i + 1] >= 0xDC00 && c[i + 1] < 0xE000)
            cp = 0x10000 + ((cp - 0xD800) << 10) + (c[++i] - 0xDC00);
        if (cp < 0x80) o[k++] = (char) cp;
        else if (cp < 0x800) { o[k++] = (char) (0xC0 | cp >> 6); o[k++] = (char) (0x80 | (cp & 63)); }
        else if (cp < 0x10000) { o[k++] = (char) (0xE0 | cp >> 12); o[k++] = (char) (0x80 | (cp >> 6 & 63)); o[k++] = (char) (0x80 | (cp & 63)); }
        else { o[k++] = (char) (0xF0 | cp >> 18); o[k++] = (char) (0x80 | (cp >> 12 & 63)); o[k++] = (char) (0x80 | (cp >> 6 & 63)); o[k++] = (char) (0x80 | (cp & 63)); }
    }
    o[k] = 0;
    (*env)->ReleaseStringChars(env, s, c);
    return o;
}
static jstring mkstr(JNIEnv *env, const char *s) {
    size_t n = strlen(s), k = 0;
    jchar *o = malloc((n + 1) * sizeof(jchar));
    for (size_t i = 0; i < n;) {
        u8 c = (u8) s[i]; unsigned cp; int extra;
        if (c < 0x80) { cp = c; extra = 0; } else if ((c & 0xE0) == 0xC0) { cp = c & 31; extra = 1; }
        else if ((c & 0xF0) == 0xE0) { cp = c & 15; extra = 2; } else { cp = c & 7; extra = 3; }
        i++;
        for (int j = 0; j < extra && i < n; j++, i++) cp = cp << 6 | ((u8) s[i] & 63);
        if (cp >= 0x10000) { cp -= 0x10000; o[k++] = (jchar) (0xD800 + (cp >> 10)); o[k++] = (jchar) (0xDC00 + (cp & 0x3FF)); }
        else o[k++] = (jchar) cp;
    }
    jstring r = (*env)->NewString(env, o, (jsize) k);
    free(o);
    return r;
}
static jobject respond(JNIEnv *env, int code, const char *body) {
    jclass c = (*env)->FindClass(env, "com/beltatec/android/response/NativeResponse");
    if (!c) return NULL;
    jobject r = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
    (*env)->SetIntField(env, r, (*env)->GetFieldID(env, c, "code", "I"), code);
    (*env)->SetObjectField(env, r, (*env)->GetFieldID(env, c, "body", "Ljava/lang/String;"), mkstr(env, body ? body : ""));
    return r;
}
static jobject respond_sb(JNIEnv *env, int code, sb *b) { jobject r = respond(env, code, b->p); free(b->p); return r; }

/* minimal JSON reader: value lookup in an object, string and int extraction */
static const char *ws(const char *p) { while (p && isspace((u8) *p)) p++; return p; }
static const char *skip_str(const char *p) { for (p++; *p && *p != '"'; p++) if (*p == '\\' && p[1]) p++; return *p ? p + 1 : NULL; }
static const char *skip_val(const char *p) {
    p = ws(p);
    if (!p || !*p) return NULL;
    if (*p == '"') return skip_str(p);
    if (*p == '{' || *p == '[') {
        int depth = 0;
        for (; *p; p++) {
            if (*p == '"') { p = skip_str(p); if (!p) return NULL; p--; }
            else if (*p == '{' || *p == '[') depth++;
            else if ((*p == '}' || *p == ']') && --depth == 0) return p + 1;
        }
        return NULL;
    }
    while (*p && *p != ',' && *p != '}' && *p != ']' && !isspace((u8) *p)) p++;
    return p;
}
static char *json_str(const char *p) {   /* unescaped copy of the string at p, or NULL */
    p = ws(p);
    if (!p || *p != '"') return NULL;
    sb b = {0}; sb_add(&b, "");
    for (p++; *p && *p != '"'; p++) {
        char c = *p;
        if (c == '\\') {
            c = *++p;
            if (c == 'u') {
                unsigned cp = 0;
                if (sscanf(p + 1, "%4x", &cp) != 1) break;
                p += 4;
                if (cp >= 0xD800 && cp < 0xDC00 && p[1] == '\\' && p[2] == 'u') {
                    unsigned lo = 0;
                    if (sscanf(p + 3, "%4x", &lo) == 1 && lo >= 0xDC00 && lo < 0xE000) { cp = 0x10000 + ((cp - 0xD800) << 10) + (lo - 0xDC00); p += 6; }
                }
                char t[4]; int k = 0;
                if (cp < 0x80) t[k++] = (char) cp;
                else if (cp < 0x800) { t[k++] = (char) (0xC0 | cp >> 6); t[k++] = (char) (0x80 | (cp & 63)); }
                else if (cp < 0x10000) { t[k++] = (char) (0xE0 | cp >> 12); t[k++] = (char) (0x80 | (cp >> 6 & 63)); t[k++] = (char) (0x80 | (cp & 63)); }
                else { t[k++] = (char) (0xF0 | cp >> 18); t[k++] = (char) (0x80 | (cp >> 12 & 63)); t[k++] = (char) (0x80 | (cp >> 6 & 63)); t[k++] = (char) (0x80 | (cp & 63)); }
                sb_addn(&b, t, k);
                continue;
            }
            c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c;
        }
        sb_addn(&b, &c, 1);
    }
    if (*p != '"') { free(b.p); return NULL; }
    return b.p;
}
static const char *json_get(const char *p, const char *key) {   /* p at '{'; returns the member's value */
    p = ws(p);
    if (!p || *p != '{') return NULL;
    p = ws(p + 1);
    while (p && *p == '"') {
        char *k = json_str(p);
        int hit = k && strcmp(k, key) == 0;
        free(k);
        p = ws(skip_str(p));
        if (!p || *p != ':') return NULL;
        if (hit) return ws(p + 1);
        p = ws(skip_val(p + 1));
        if (p && *p == ',') p = ws(p + 1); else break;
    }
    return NULL;
}
static long json_long(const char *p, long dflt) { p = ws(p); return p && (*p == '-' || isdigit((u8) *p)) ? strtol(p, NULL, 10) : dflt; }

static char *b64(const u8 *bin, size_t n, int variant) {
    size_t len = sodium_base64_encoded_len(n, variant);
    char *o = malloc(len);
    return sodium_bin2base64(o, len, bin, n, variant);
}
static u8 *unb64(const char *s, size_t *n) {   /* standard, URL-safe, padded or not */
    if (!s) return NULL;
    size_t cap = strlen(s) + 1;
    u8 *o = malloc(cap);
    int v[] = {sodium_base64_VARIANT_ORIGINAL, sodium_base64_VARIANT_ORIGINAL_NO_PADDING, sodium_base64_VARIANT_URLSAFE, sodium_base64_VARIANT_URLSAFE_NO_PADDING};
    for (int i = 0; i < 4; i++) if (sodium_base642bin(o, cap, s, strlen(s), " \r\n", n, NULL, v[i]) == 0) return o;
    free(o);
    return NULL;
}
static int unhex(const char *s, u8 *out, size_t n) {
    size_t got = 0;
    return s && strlen(s) == 2 * n && sodium_hex2bin(out, n, s, strlen(s), NULL, &got, NULL) == 0 && got == n ? 0 : -1;
}

/* ---------- keyring and lock timer ---------- */

static struct { int loaded; u8 pk[32], sk[32], sym[32]; long timeout; double deadline; } ring = {0, {0}, {0}, {0}, 300, 0};

static double now_s(void) { struct timespec t; clock_gettime(CLOCK_MONOTONIC, &t); return t.tv_sec + t.tv_nsec / 1e9; }
static void ring_wipe(void) { sodium_memzero(ring.pk, 32); sodium_memzero(ring.sk, 32); sodium_memzero(ring.sym, 32); ring.loaded = 0; }
static int ring_ready(void) { if (ring.loaded && now_s() >= ring.deadline) ring_wipe(); return ring.loaded; }
static void ring_load(const u8 *pk, const u8 *sk, const u8 *sym) {
    memcpy(ring.pk, pk, 32); memcpy(ring.sk, sk, 32); memcpy(ring.sym, sym, 32);
    ring.loaded = 1; ring.deadline = now_s() + ring.timeout;
}

static int slow_key(u8 out[32], const char *pw, const char *dk, const u8 salt[32], long ops, long mem) {
    u8 k0[32];
    if (ops <= 0 || mem <= 0 || mem > (1L << 30) || ops > (1L << 30)) return -1;
    if (crypto_pwhash_scryptsalsa208sha256(k0, 32, pw, strlen(pw), salt, (unsigned long long) ops, (size_t) mem) != 0) return -1;
    crypto_generichash(out, 32, (const u8 *) dk, strlen(dk), k0, 32);
    sodium_memzero(k0, 32);
    return 0;
}

/* Keypair JSON for pk/sk/sym, sk wrapped under (pw, dk) at the given work factors */
static char *kp_json(const u8 *pk, const u8 *sk, const u8 *sym, const char *pw, const char *dk, long ops, long mem) {
    u8 salt[32], n1[24], n2[24], kek[32], c1[32 + crypto_secretbox_MACBYTES], c2[32 + crypto_box_MACBYTES];
    randombytes_buf(salt, 32); randombytes_buf(n1, 24); randombytes_buf(n2, 24);
    if (slow_key(kek, pw, dk, salt, ops, mem) != 0) return NULL;
    crypto_secretbox_easy(c1, sk, 32, n1, kek);
    sodium_memzero(kek, 32);
    if (crypto_box_easy(c2, sym, 32, n2, pk, sk) != 0) return NULL;
    int V = sodium_base64_VARIANT_ORIGINAL;
    char *s[] = {b64(pk, 32, V), b64(c1, sizeof c1, V), b64(n1, 24, V), b64(salt, 32, V), b64(c2, sizeof c2, V), b64(n2, 24, V)};
    sb b = {0};
    sb_add(&b, "{"); sb_kv(&b, "pk", s[0]);
    sb_add(&b, ",\"skencrypted\":{"); sb_kv(&b, "data", s[1]); sb_add(&b, ","); sb_kv(&b, "nonce", s[2]); sb_add(&b, ","); sb_kv(&b, "salt", s[3]);
    sb_add(&b, "},\"symencrypted\":{"); sb_kv(&b, "data", s[4]); sb_add(&b, ","); sb_kv(&b, "nonce", s[5]);
    sb_fmt(&b, "},\"work_factors\":{\"memlimit\":%ld,\"opslimit\":%ld}}", mem, ops);
    for (int i = 0; i < 6; i++) free(s[i]);
    return b.p;
}

/* opens a Keypair JSON with (pw, dk): 200, 400 (malformed) or 401 (wrong password / device key) */
static int kp_open(const char *json, const char *pw, const char *dk, u8 pk[32], u8 sk[32], u8 sym[32]) {
    if (!json || !pw || !dk) return 400;
    const char *ske = json_get(json, "skencrypted"), *sye = json_get(json, "symencrypted"), *wf = json_get(json, "work_factors");
    char *f[] = {json_str(json_get(json, "pk")), json_str(json_get(ske, "data")), json_str(json_get(ske, "nonce")),
                 json_str(json_get(ske, "salt")), json_str(json_get(sye, "data")), json_str(json_get(sye, "nonce"))};
    size_t len[6] = {0}; u8 *bin[6] = {0};
    int code = 400;
    for (int i = 0; i < 6; i++) bin[i] = unb64(f[i], &len[i]);
    if (bin[0] && len[0] == 32 && bin[1] && len[1] == 32 + crypto_secretbox_MACBYTES && bin[2] && len[2] == 24 && bin[3] && len[3] == 32
        && bin[4] && len[4] == 32 + crypto_box_MACBYTES && bin[5] && len[5] == 24 && wf) {
        u8 kek[32], check[32];
        code = 401;
        if (slow_key(kek, pw, dk, bin[3], json_long(json_get(wf, "opslimit"), 0), json_long(json_get(wf, "memlimit"), 0)) == 0
            && crypto_secretbox_open_easy(sk, bin[1], len[1], bin[2], kek) == 0
            && crypto_scalarmult_base(check, sk) == 0 && sodium_memcmp(check, bin[0], 32) == 0
            && crypto_box_open_easy(sym, bin[4], len[4], bin[5], bin[0], sk) == 0) {
            memcpy(pk, bin[0], 32);
            code = 200;
        }
        sodium_memzero(kek, 32);
    }
    for (int i = 0; i < 6; i++) { free(f[i]); free(bin[i]); }
    return code;
}

static jobject open_into_ring(JNIEnv *env, jstring key, jstring pw, jstring dk) {
    char *k = jstr(env, key), *p = jstr(env, pw), *d = jstr(env, dk);
    u8 pk[32], sk[32], sym[32];
    int code = kp_open(k, p, d, pk, sk, sym);
    pthread_mutex_lock(&mu);
    if (code == 200) ring_load(pk, sk, sym);
    pthread_mutex_unlock(&mu);
    sodium_memzero(sk, 32); sodium_memzero(sym, 32);
    free(k); free(p); free(d);
    return respond(env, code, code == 200 ? "" : code == 401 ? "wrong password or device key" : "malformed key");
}

JNIEXPORT void FN(initLibrary)(NW) { (void) env; (void) cls; if (sodium_init() < 0) abort(); }
JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *r) { (void) vm; (void) r; return sodium_init() < 0 ? JNI_ERR : JNI_VERSION_1_6; }

JNIEXPORT jobject FN(init)(NW, jstring keyring, jstring pw, jstring dk) { return open_into_ring(env, keyring, pw, dk); }
JNIEXPORT jobject FN(verifyPassphrase)(NW, jstring keyring, jstring pw, jstring dk) { return open_into_ring(env, keyring, pw, dk); }

JNIEXPORT jobject FN(generate)(NW, jstring pw, jstring dk, jint ops, jint mem) {
    char *p = jstr(env, pw), *d = jstr(env, dk), *out = NULL;
    u8 pk[32], sk[32], sym[32];
    if (p && d) {
        crypto_box_keypair(pk, sk); crypto_secretbox_keygen(sym);
        out = kp_json(pk, sk, sym, p, d, ops, mem);
        pthread_mutex_lock(&mu);
        if (out) ring_load(pk, sk, sym);
        pthread_mutex_unlock(&mu);
    }
    sodium_memzero(sk, 32); sodium_memzero(sym, 32);
    jobject r = respond(env, out ? 200 : 400, out ? out : "bad arguments");
    free(p); free(d); free(out);
    return r;
}

JNIEXPORT jobject FN(changePassphrase)(NW, jstring keyring, jstring curPw, jstring dk, jstring newPw, jstring newDk, jint ops, jint mem) {
    char *k = jstr(env, keyring), *p = jstr(env, curPw), *d = jstr(env, dk), *np = jstr(env, newPw), *nd = jstr(env, newDk), *out = NULL;
    u8 pk[32], sk[32], sym[32];
    int code = kp_open(k, p, d, pk, sk, sym);
    if (code == 200 && !(np && nd && (out = kp_json(pk, sk, sym, np, nd, ops, mem)))) code = 400;
    sodium_memzero(sk, 32); sodium_memzero(sym, 32);
    jobject r = respond(env, code, out ? out : code == 401 ? "wrong password or device key" : "bad arguments");
    free(k); free(p); free(d); free(np); free(nd); free(out);
    return r;
}

JNIEXPORT jobject FN(checkInitialized)(NW) {
    pthread_mutex_lock(&mu);
    int ok = ring_ready();
    pthread_mutex_unlock(&mu);
    return respond(env, ok ? 200 : 401, ok ? "" : "locked");
}
JNIEXPORT jobject FN(wipeKeyring)(NW) {
    pthread_mutex_lock(&mu); ring_wipe(); pthread_mutex_unlock(&mu);
    return respond(env, 200, "");
}
JNIEXPORT jobject FN(changeInitTimeout)(NW, jint seconds) {
    if (seconds <= 0) return respond(env, 400, "timeout must be positive");
    pthread_mutex_lock(&mu);
    ring_ready();   /* an already expired keyring stays locked */
    ring.timeout = seconds;
    ring.deadline = now_s() + seconds;
    pthread_mutex_unlock(&mu);
    return respond(env, 200, "");
}
JNIEXPORT jobject FN(generateSecondaryPassword)(NW) {   /* device key: 125 bits, 25 Base32 characters, as NewDeviceKeyInput takes it */
    static const char A[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
    char o[26]; int k = 0;
    for (int i = 0; i < 25; i++) o[k++] = A[randombytes_uniform(32)];
    o[k] = 0;
    return respond(env, 200, o);
}

/* ---------- item content ---------- */

static int item_key(u8 out[32], const char *id) {
    if (!ring_ready()) return -1;
    crypto_generichash(out, 32, (const u8 *) id, strlen(id), ring.sym, 32);
    return 0;
}
JNIEXPORT jobject FN(encrypt)(NW, jstring data, jstring keyId) {
    char *m = jstr(env, data), *id = jstr(env, keyId);
    if (!m || !id) { free(m); free(id); return respond(env, 400, "bad arguments"); }
    u8 k[32];
    pthread_mutex_lock(&mu);
    int ok = item_key(k, id) == 0;
    pthread_mutex_unlock(&mu);
    jobject r;
    if (!ok) r = respond(env, 401, "locked");
    else {
        size_t n = strlen(m);
        u8 *c = malloc(24 + crypto_secretbox_MACBYTES + n);
        randombytes_buf(c, 24);
        crypto_secretbox_easy(c + 24, (u8 *) m, n, c, k);
        char *s = b64(c, 24 + crypto_secretbox_MACBYTES + n, sodium_base64_VARIANT_ORIGINAL);
        r = respond(env, 200, s);
        free(c); free(s);
    }
    sodium_memzero(k, 32); free(m); free(id);
    return r;
}
JNIEXPORT jobject FN(decrypt)(NW, jstring body, jstring keyId) {
    char *s = jstr(env, body), *id = jstr(env, keyId);
    size_t n = 0; u8 *c = unb64(s, &n), k[32];
    jobject r;
    pthread_mutex_lock(&mu);
    int ok = id && item_key(k, id) == 0;
    pthread_mutex_unlock(&mu);
    if (!ok) r = respond(env, id ? 401 : 400, id ? "locked" : "bad arguments");
    else if (!c || n < 24 + crypto_secretbox_MACBYTES) r = respond(env, 400, "malformed");
    else {
        u8 *m = malloc(n);
        if (crypto_secretbox_open_easy(m, c + 24, n - 24, c, k) != 0) r = respond(env, 403, "authentication failed");
        else {
            char *e = b64(m, n - 24 - crypto_secretbox_MACBYTES, sodium_base64_VARIANT_ORIGINAL);
            sb b = {0}; sb_add(&b, "{"); sb_kv(&b, "message", e); sb_add(&b, "}");
            r = respond_sb(env, 200, &b);
            free(e);
        }
        free(m);
    }
    sodium_memzero(k, 32); free(s); free(id); free(c);
    return r;
}
JNIEXPORT jobject FN(encryptSecretMessage)(NW, jstring msg) {
    char *m = jstr(env, msg);
    if (!m) return respond(env, 400, "bad arguments");
    size_t n = strlen(m);
    u8 k[32], nonce[24], *c = malloc(n + crypto_secretbox_MACBYTES);
    crypto_secretbox_keygen(k); randombytes_buf(nonce, 24);
    crypto_secretbox_easy(c, (u8 *) m, n, nonce, k);
    char *ks = b64(k, 32, sodium_base64_VARIANT_URLSAFE_NO_PADDING), *ns = b64(nonce, 24, sodium_base64_VARIANT_ORIGINAL),
         *cs = b64(c, n + crypto_secretbox_MACBYTES, sodium_base64_VARIANT_ORIGINAL);
    sb b = {0};
    sb_add(&b, "{"); sb_kv(&b, "key", ks); sb_add(&b, ",\"ciphertext\":{"); sb_kv(&b, "nonce", ns); sb_add(&b, ","); sb_kv(&b, "ciphertext", cs); sb_add(&b, "}}");
    sodium_memzero(k, 32); free(m); free(c); free(ks); free(ns); free(cs);
    return respond_sb(env, 200, &b);
}

/* ---------- raw libsodium primitives (PinCipher / SealedBox) ---------- */

JNIEXPORT jint FN(cryptoPwhashScryptsalsa208sha256)(NW, jbyteArray out, jint outLen, jstring pw, jint pwLen, jbyteArray salt, jint ops, jlong mem) {
    if (!out || !pw || !salt || outLen <= 0 || pwLen < 0 || (*env)->GetArrayLength(env, out) < outLen
        || (*env)->GetArrayLength(env, salt) < crypto_pwhash_scryptsalsa208sha256_SALTBYTES) return -1;
    char *p = jstr(env, pw);
    jbyte *s = (*env)->GetByteArrayElements(env, salt, NULL), *o = (*env)->GetByteArrayElements(env, out, NULL);
    int rc = crypto_pwhash_scryptsalsa208sha256((u8 *) o, (unsigned long long) outLen, p, strlen(p), (u8 *) s, (unsigned long long) ops, (size_t) mem);
    (*env)->ReleaseByteArrayElements(env, salt, s, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, out, o, 0);
    sodium_memzero(p, strlen(p)); free(p);
    return rc;
}
static jint secretbox(JNIEnv *env, jbyteArray out, jbyteArray in, jint len, jbyteArray nonce, jbyteArray key, int open) {
    if (!out || !in || !nonce || !key || len < 32 || (*env)->GetArrayLength(env, in) < len || (*env)->GetArrayLength(env, out) < len
        || (*env)->GetArrayLength(env, nonce) != crypto_secretbox_NONCEBYTES || (*env)->GetArrayLength(env, key) != crypto_secretbox_KEYBYTES) return -1;
    jbyte *o = (*env)->GetByteArrayElements(env, out, NULL), *i = (*env)->GetByteArrayElements(env, in, NULL),
          *n = (*env)->GetByteArrayElements(env, nonce, NULL), *k = (*env)->GetByteArrayElements(env, key, NULL);
    int rc = open ? crypto_secretbox_open((u8 *) o, (u8 *) i, (unsigned long long) len, (u8 *) n, (u8 *) k)
                  : crypto_secretbox((u8 *) o, (u8 *) i, (unsigned long long) len, (u8 *) n, (u8 *) k);
    (*env)->ReleaseByteArrayElements(env, key, k, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, nonce, n, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, in, i, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, out, o, 0);
    return rc;
}
JNIEXPORT jint FN(cryptoSecretboxXsalsa20Poly1305)(NW, jbyteArray c, jbyteArray m, jint len, jbyteArray n, jbyteArray k) { return secretbox(env, c, m, len, n, k, 0); }
JNIEXPORT jint FN(cryptoSecretboxXsalsa20Poly1305Open)(NW, jbyteArray m, jbyteArray c, jint len, jbyteArray n, jbyteArray k) { return secretbox(env, m, c, len, n, k, 1); }

/* ---------- SRP-6a client ---------- */

static const char N_HEX[] =
    "AC6BDB41324A9A9BF166DE5E1389582FAF72B6651987EE07FC3192943DB56050A37329CBB4A099ED8193E0757767A13DD52312AB4B03310D"
    "CD7F48A9DA04FD50E8083969EDB767B0CF6095179A163AB3661A05FBD5FAAAE82918A9962F0B93B855F97993EC975EEAA80D740ADBF4FF74"
    "7359D041D5C33EA71D281E446B14773BCA97B43A23FB801676BD207A436C6481F1D2B9078717461A5B9D32E688F87748544523B524B0D57D"
    "5EA77A2775D2ECFA032CFBDBF52FB3786160279004E57AE6AF874E7303CE53299CCC041C7BC308D82A5698F3A8D0C38271AE35F8E9DBFBB6"
    "94B5C803D89F7AE435DE236D525F54759B65E372FCD68EF20FA7111F9E4AFF73";
#define NB 256
static BIGNUM *N, *g;
static struct { BIGNUM *a; u8 A[NB], m2[32]; int has_a, has_m2; } srp;

static void group(void) { if (!N) { BN_hex2bn(&N, N_HEX); g = BN_new(); BN_set_word(g, 2); } }
static void pad(const BIGNUM *x, u8 out[NB]) { BN_bn2binpad(x, out, NB); }
static void H(u8 out[32], ...) {   /* SHA-256 over (ptr, len) pairs ending with NULL */
    EVP_MD_CTX *c = EVP_MD_CTX_new(); va_list a; const void *p;
    EVP_DigestInit_ex(c, EVP_sha256(), NULL);
    va_start(a, out);
    while ((p = va_arg(a, const void *))) EVP_DigestUpdate(c, p, va_arg(a, size_t));
    va_end(a);
    EVP_DigestFinal_ex(c, out, NULL); EVP_MD_CTX_free(c);
}
static char *bn_hex(const BIGNUM *x) { char *h = BN_bn2hex(x), *o = strdup(h); OPENSSL_free(h); for (char *q = o; *q; q++) *q = (char) tolower((u8) *q); return o; }
static char *hex(const u8 *b, size_t n) { char *o = malloc(2 * n + 1); return sodium_bin2hex(o, 2 * n + 1, b, n); }

/* x = H(salt_srp | H(I ":" slowkey)); salt_slow_hash is 32 bytes hex */
static BIGNUM *srp_x(const char *email, const char *pw, const char *dk, const char *slowSalt, const u8 *s, size_t slen, long ops, long mem) {
    u8 ss[32], key[32], inner[32], x[32];
    if (unhex(slowSalt, ss, 32) != 0 || slow_key(key, pw, dk, ss, ops, mem) != 0) return NULL;
    H(inner, email, strlen(email), ":", (size_t) 1, key, (size_t) 32, NULL);
    H(x, s, slen, inner, (size_t) 32, NULL);
    sodium_memzero(key, 32);
    return BN_bin2bn(x, 32, NULL);
}
JNIEXPORT jobject FN(srpCalculateVerifier)(NW, jstring email, jstring pw, jstring dk, jint ops, jint mem) {
    char *e = jstr(env, email), *p = jstr(env, pw), *d = jstr(env, dk);
    u8 slow[32], s[32];
    randombytes_buf(slow, 32); randombytes_buf(s, 32);
    char *sh = hex(slow, 32), *sr = hex(s, 32);
    BIGNUM *x = e && p && d ? srp_x(e, p, d, sh, s, 32, ops, mem) : NULL;
    jobject r;
    if (!x) r = respond(env, 400, "bad arguments");
    else {
        BN_CTX *ctx = BN_CTX_new(); BIGNUM *v = BN_new();
        pthread_mutex_lock(&mu); group(); pthread_mutex_unlock(&mu);
        BN_mod_exp(v, g, x, N, ctx);
        char *vh = bn_hex(v);
        sb b = {0};
        sb_add(&b, "{"); sb_kv(&b, "salt_slow_hash", sh); sb_add(&b, ","); sb_kv(&b, "salt_srp", sr); sb_add(&b, ","); sb_kv(&b, "verifier", vh);
        sb_fmt(&b, ",\"work_factors\":{\"memlimit\":%d,\"opslimit\":%d}}", mem, ops);
        r = respond_sb(env, 200, &b);
        free(vh); BN_clear_free(x); BN_free(v); BN_CTX_free(ctx);
    }
    free(e); free(p); free(d); free(sh); free(sr);
    return r;
}
JNIEXPORT jobject FN(srpCalculateA)(NW) {
    BN_CTX *ctx = BN_CTX_new(); BIGNUM *A = BN_new();
    pthread_mutex_lock(&mu);
    group();
    if (!srp.a) srp.a = BN_secure_new();
    BN_priv_rand(srp.a, 256, BN_RAND_TOP_ANY, BN_RAND_BOTTOM_ANY);
    BN_mod_exp(A, g, srp.a, N, ctx);
    pad(A, srp.A); srp.has_a = 1; srp.has_m2 = 0;
    pthread_mutex_unlock(&mu);
    char *h = bn_hex(A);
    jobject r = respond(env, 200, h);
    free(h); BN_free(A); BN_CTX_free(ctx);
    return r;
}
/* (password, device key, B hex, salt_slow_hash hex, email, salt_srp hex, opslimit, memlimit) */
JNIEXPORT jobject FN(srpCalculateM1)(NW, jstring pw, jstring dk, jstring bHex, jstring slowSalt, jstring email, jstring srpSalt, jint ops, jint mem) {
    char *p = jstr(env, pw), *d = jstr(env, dk), *bh = jstr(env, bHex), *sh = jstr(env, slowSalt), *e = jstr(env, email), *sr = jstr(env, srpSalt);
    size_t slen = sr ? strlen(sr) / 2 : 0;
    u8 *s = malloc(slen + 1), Bp[NB], Np[NB], gp[NB], Sp[NB], k[32], u[32], K[32], hN[32], hg[32], hI[32], M1[32], tk[32];
    BN_CTX *ctx = BN_CTX_new();
    BIGNUM *B = NULL, *x = NULL, *kb = BN_new(), *ub = BN_new(), *t = BN_new(), *base = BN_new(), *ex = BN_new(), *S = BN_new();
    int code = 400;
    char *out = NULL;
    pthread_mutex_lock(&mu);
    group();
    if (p && d && bh && sh && e && sr && srp.has_a && slen && unhex(sr, s, slen) == 0 && *bh && strspn(bh, "0123456789abcdefABCDEF") == strlen(bh) && BN_hex2bn(&B, bh)
        && !BN_is_zero(B) && BN_cmp(B, N) < 0 && (x = srp_x(e, p, d, sh, s, slen, ops, mem))) {
        pad(B, Bp); pad(N, Np); pad(g, gp);
        H(k, Np, (size_t) NB, gp, (size_t) NB, NULL);
        H(u, srp.A, (size_t) NB, Bp, (size_t) NB, NULL);
        BN_bin2bn(k, 32, kb); BN_bin2bn(u, 32, ub);
        if (!BN_is_zero(ub)) {
            BN_mod_exp(t, g, x, N, ctx);            /* v */
            BN_mod_mul(t, kb, t, N, ctx);           /* k*v */
            BN_mod_sub(base, B, t, N, ctx);         /* B - k*v */
            BN_mul(ex, ub, x, ctx); BN_add(ex, ex, srp.a);
            BN_mod_exp(S, base, ex, N, ctx);
            pad(S, Sp);
            H(K, Sp, (size_t) NB, NULL);
            H(hN, Np, (size_t) NB, NULL); H(hg, gp, (size_t) NB, NULL); H(hI, e, strlen(e), NULL);
            for (int i = 0; i < 32; i++) hN[i] ^= hg[i];
            H(M1, hN, (size_t) 32, hI, (size_t) 32, s, slen, srp.A, (size_t) NB, Bp, (size_t) NB, K, (size_t) 32, NULL);
            H(srp.m2, srp.A, (size_t) NB, M1, (size_t) 32, K, (size_t) 32, NULL);
            HMAC(EVP_sha256(), K, 32, (const u8 *) "transport", 9, tk, NULL);
            srp.has_m2 = 1; srp.has_a = 0;
            char *mh = hex(M1, 32), *th = hex(tk, 32);
            sb b = {0}; sb_add(&b, "{"); sb_kv(&b, "m1", mh); sb_add(&b, ","); sb_kv(&b, "transport_key", th); sb_add(&b, "}");
            out = b.p; code = 200;
            free(mh); free(th);
            sodium_memzero(K, 32); sodium_memzero(tk, 32); sodium_memzero(Sp, NB);
        }
    }
    pthread_mutex_unlock(&mu);
    jobject r = respond(env, code, out ? out : "bad arguments or no A");
    BN_free(B); BN_clear_free(x); BN_free(kb); BN_free(ub); BN_free(t); BN_free(base); BN_clear_free(ex); BN_clear_free(S); BN_CTX_free(ctx);
    free(p); free(d); free(bh); free(sh); free(e); free(sr); free(s); free(out);
    return r;
}
JNIEXPORT jobject FN(srpVerifyM2)(NW, jstring m2) {
    char *h = jstr(env, m2);
    u8 got[32];
    pthread_mutex_lock(&mu);
    int ok = srp.has_m2 && unhex(h, got, 32) == 0 && sodium_memcmp(got, srp.m2, 32) == 0;
    srp.has_m2 = 0;
    pthread_mutex_unlock(&mu);
    free(h);
    return respond(env, ok ? 200 : 401, ok ? "" : "server proof mismatch");
}

/* ---------- transport (/encrypted) ---------- */

#define NONCES 64
static struct { u8 n[NONCES][12]; int count, next; } tn;

static int nonce_seen(const u8 *n) { for (int i = 0; i < tn.count; i++) if (memcmp(tn.n[i], n, 12) == 0) return 1; return 0; }
static void nonce_add(const u8 *n) { memcpy(tn.n[tn.next], n, 12); tn.next = (tn.next + 1) % NONCES; if (tn.count < NONCES) tn.count++; }
static void nonce_list(sb *b) {   /* oldest first */
    sb_add(b, "\"");
    for (int i = 0; i < tn.count; i++) {
        char *h = hex(tn.n[(tn.next - tn.count + i + NONCES) % NONCES], 12);
        if (i) sb_add(b, ",");
        sb_add(b, h); free(h);
    }
    sb_add(b, "\"");
}
JNIEXPORT jobject FN(initialiseTransportNonces)(NW, jstring list) {
    char *l = jstr(env, list);
    pthread_mutex_lock(&mu);
    tn.count = tn.next = 0;
    char *sv;
    for (char *tok = l ? strtok_r(l, ", ", &sv) : NULL; tok; tok = strtok_r(NULL, ", ", &sv)) {
        u8 n[12];
        if (unhex(tok, n, 12) == 0 && !nonce_seen(n)) nonce_add(n);
    }
    sb b = {0}; nonce_list(&b);
    pthread_mutex_unlock(&mu);
    free(l);
    return respond_sb(env, 200, &b);
}
static int gcm(int enc, const u8 *key, const u8 *iv, const char *aad, const u8 *in, int n, u8 *out, u8 *tag) {
    EVP_CIPHER_CTX *c = EVP_CIPHER_CTX_new(); int l, ok;
    ok = EVP_CipherInit_ex(c, EVP_aes_256_gcm(), NULL, key, iv, enc) && EVP_CipherUpdate(c, NULL, &l, (const u8 *) aad, (int) strlen(aad))
         && EVP_CipherUpdate(c, out, &l, in, n) && (enc || EVP_CIPHER_CTX_ctrl(c, EVP_CTRL_GCM_SET_TAG, 16, tag))
         && EVP_CipherFinal_ex(c, out + l, &l) && (!enc || EVP_CIPHER_CTX_ctrl(c, EVP_CTRL_GCM_GET_TAG, 16, tag));
    EVP_CIPHER_CTX_free(c);
    return ok ? 0 : -1;
}
/* (transport key hex, message, "header" | "body") as EncryptingInterceptor passes them */
JNIEXPORT jobject FN(encryptTransportMessage)(NW, jstring key, jstring msg, jstring label) {
    char *kh = jstr(env, key), *m = jstr(env, msg), *lb = jstr(env, label);
    u8 k[32];
    jobject r;
    if (!m || !lb || unhex(kh, k, 32) != 0) r = respond(env, 400, "bad key or message");
    else {
        int n = (int) strlen(m);
        u8 *c = malloc(12 + n + 16);
        pthread_mutex_lock(&mu);
        do randombytes_buf(c, 12); while (nonce_seen(c));
        gcm(1, k, c, lb, (u8 *) m, n, c + 12, c + 12 + n);
        nonce_add(c);
        char *s = b64(c, 12 + n + 16, sodium_base64_VARIANT_ORIGINAL);
        sb b = {0}; sb_add(&b, "{"); sb_kv(&b, "ciphertext", s); sb_add(&b, ",\"new_nonces\":"); nonce_list(&b); sb_add(&b, "}");
        pthread_mutex_unlock(&mu);
        r = respond_sb(env, 200, &b);
        free(c); free(s);
    }
    sodium_memzero(k, 32); free(kh); free(m); free(lb);
    return r;
}
JNIEXPORT jobject FN(decryptTransportMessage)(NW, jstring key, jstring payload, jstring label) {
    char *kh = jstr(env, key), *s = jstr(env, payload), *lb = jstr(env, label);
    size_t n = 0; u8 k[32], *c = unb64(s, &n);
    jobject r;
    if (!lb || unhex(kh, k, 32) != 0 || !c || n < 28) r = respond(env, 400, "bad key or message");
    else {
        int len = (int) n - 28;
        u8 *m = malloc(len + 1);
        pthread_mutex_lock(&mu);
        int code = gcm(0, k, c, lb, c + 12, len, m, c + 12 + len) != 0 ? 403 : nonce_seen(c) ? 409 : 200;
        if (code == 200) {
            nonce_add(c);
            m[len] = 0;
            char *e = strcmp(lb, "body") == 0 ? b64(m, len, sodium_base64_VARIANT_ORIGINAL) : NULL;
            sb b = {0}; sb_add(&b, "{\"message\":"); sb_str(&b, e ? e : (char *) m, e ? strlen(e) : (size_t) len);
            sb_add(&b, ",\"new_nonces\":"); nonce_list(&b); sb_add(&b, "}");
            pthread_mutex_unlock(&mu);
            r = respond_sb(env, 200, &b);
            free(e);
        } else {
            pthread_mutex_unlock(&mu);
            r = respond(env, code, code == 409 ? "replayed nonce" : "authentication failed");
        }
        free(m);
    }
    sodium_memzero(k, 32); free(kh); free(s); free(lb); free(c);
    return r;
}

/* ---------- generators ---------- */

static int score(double bits) {   /* 0..100, as the app reads it: zxcvbn's 0..4 scale on log10(guesses), times 25 */
    double lg = bits * log10(2.0);
    return 25 * (lg < 3 ? 0 : lg < 6 ? 1 : lg < 8 ? 2 : lg < 10 ? 3 : 4);
}
static jobject password_result(JNIEnv *env, const char *pw, double bits) {
    sb b = {0}; sb_add(&b, "{"); sb_kv(&b, "password", pw); sb_fmt(&b, ",\"strength\":%d}", score(bits));
    return respond_sb(env, 200, &b);
}
/* NativeHelper's order: (length, digits, symbols, capitals); exact counts, lowercase fills the rest */
JNIEXPORT jobject FN(generatePassword)(NW, jint len, jint digits, jint symbols, jint capitals) {
    static const char *sets[] = {"0123456789", "!#$%&()*+,-./:;<=>?@[]^_{|}~", "ABCDEFGHIJKLMNOPQRSTUVWXYZ", "abcdefghijklmnopqrstuvwxyz"};
    int cnt[4] = {digits, symbols, capitals, len - digits - symbols - capitals};
    if (len <= 0 || len > 4096 || digits < 0 || symbols < 0 || capitals < 0 || cnt[3] < 0) return respond(env, 400, "bad lengths");
    char *pw = malloc((size_t) len + 1);
    double bits = lgamma(len + 1.0) / log(2.0);   /* multinomial placements times choices per class */
    int k = 0;
    for (int s = 0; s < 4; s++) {
        size_t n = strlen(sets[s]);
        for (int i = 0; i < cnt[s]; i++) pw[k++] = sets[s][randombytes_uniform((uint32_t) n)];
        bits += cnt[s] * log2((double) n) - lgamma(cnt[s] + 1.0) / log(2.0);
    }
    for (int i = len - 1; i > 0; i--) { int j = (int) randombytes_uniform((uint32_t) i + 1); char t = pw[i]; pw[i] = pw[j]; pw[j] = t; }
    pw[len] = 0;
    jobject r = password_result(env, pw, bits);
    sodium_memzero(pw, (size_t) len); free(pw);
    return r;
}
static const char *WORDS[] = {
    "able", "acid", "aged", "alarm", "album", "amber", "anchor", "apple", "april", "arrow", "atlas", "attic", "autumn", "avocado", "badge", "bakery",
    "bamboo", "banjo", "barley", "basket", "beach", "beacon", "berry", "bicycle", "birch", "biscuit", "blanket", "blossom", "bluff", "bonfire", "border", "bottle",
    "bracket", "breeze", "brick", "bridge", "bronze", "bucket", "buffalo", "bundle", "button", "cabin", "cactus", "camel", "candle", "canoe", "canyon", "carbon",
    "carpet", "castle", "cedar", "cellar", "cherry", "chess", "cider", "cinema", "circle", "citrus", "clover", "cobalt", "coconut", "comet", "copper", "coral",
    "cotton", "cousin", "crater", "cricket", "crystal", "cupboard", "dagger", "daisy", "dancer", "delta", "desert", "diamond", "dinner", "dolphin", "domino", "dragon",
    "drum", "eagle", "echo", "eclipse", "elbow", "ember", "engine", "falcon", "feather", "fennel", "fiddle", "fig", "flame", "flint", "forest", "fossil",
    "fountain", "fox", "galaxy", "garden", "garlic", "geyser", "ginger", "glacier", "globe", "goblet", "granite", "grape", "gravel", "guitar", "hammer", "harbor",
    "harvest", "hazel", "helmet", "hermit", "hickory", "honey", "horizon", "husky", "igloo", "island", "ivory", "jacket", "jaguar", "jasmine", "jelly", "jigsaw",
    "jungle", "juniper", "kayak", "kernel", "kettle", "kitten", "koala", "ladder", "lagoon", "lantern", "lava", "lemon", "lily", "linen", "lizard", "lobster",
    "locket", "lotus", "magnet", "mango", "maple", "marble", "meadow", "melon", "meteor", "mint", "mirror", "mitten", "monsoon", "mosaic", "mountain", "muffin",
    "napkin", "nectar", "needle", "nest", "nickel", "noodle", "nutmeg", "oasis", "ocean", "olive", "onion", "opal", "orbit", "orchid", "otter", "oyster",
    "paddle", "palace", "panda", "paper", "parrot", "pebble", "pepper", "piano", "pillow", "pine", "planet", "plum", "pocket", "pony", "poppy", "prairie",
    "pretzel", "puzzle", "quartz", "quill", "rabbit", "radish", "raven", "reef", "ribbon", "river", "rocket", "saddle", "saffron", "salmon", "sandal", "satin",
    "scarf", "shadow", "shell", "silver", "sketch", "sparrow", "spider", "spruce", "squash", "stone", "summit", "sunset", "swan", "tablet", "tango", "teapot",
    "thistle", "thunder", "tiger", "timber", "tomato", "topaz", "tulip", "tundra", "turtle", "umbrella", "valley", "velvet", "violin", "volcano", "waffle", "walnut",
    "walrus", "willow", "window", "winter", "wizard", "yacht", "yogurt", "zebra", "zenith", "zephyr", "zinc", "zipper", "bison", "cloud", "meadowlark", "lichen"};
JNIEXPORT jobject FN(generatePassphrase)(NW, jint words, jstring separator) {
    char *sep = separator ? jstr(env, separator) : strdup("");
    size_t nw = sizeof WORDS / sizeof *WORDS;
    if (words <= 0 || words > 64) { free(sep); return respond(env, 400, "bad word count"); }
    sb b = {0}; sb_add(&b, "");
    for (int i = 0; i < words; i++) { if (i) sb_add(&b, sep); sb_add(&b, WORDS[randombytes_uniform((uint32_t) nw)]); }
    jobject r = password_result(env, b.p, words * log2((double) nw));
    sodium_memzero(b.p, b.n); free(b.p); free(sep);
    return r;
}

/* ---------- one-time codes ---------- */

static int base32(const char *s, u8 *out, size_t *n) {
    unsigned buf = 0; int bits = 0; size_t k = 0;
    for (; *s; s++) {
        int c = toupper((u8) *s), v;
        if (c == ' ' || c == '-' || c == '=') continue;
        if (c >= 'A' && c <= 'Z') v = c - 'A'; else if (c >= '2' && c <= '7') v = c - '2' + 26; else return -1;
        buf = buf << 5 | (unsigned) v; bits += 5;
        if (bits >= 8) { out[k++] = (u8) (buf >> (bits - 8)); bits -= 8; }
    }
    *n = k;
    return k >= 10 ? 0 : -1;   /* at least 80 bits */
}
static jobject otp(JNIEnv *env, const char *secret, const char *alg, int digits, long period, int hotp, unsigned long long counter) {
    u8 key[512], mac[EVP_MAX_MD_SIZE], msg[8];
    size_t kn; unsigned mn;
    const EVP_MD *md = !strcasecmp(alg, "SHA1") ? EVP_sha1() : !strcasecmp(alg, "SHA256") ? EVP_sha256() : !strcasecmp(alg, "SHA512") ? EVP_sha512() : NULL;
    if (!secret || strlen(secret) > 800 || base32(secret, key, &kn) != 0 || !md || digits < 6 || digits > 8 || period <= 0)
        return respond(env, 400, "invalid secret");
    if (!hotp) counter = (unsigned long long) time(NULL) / (unsigned long long) period;
    for (int i = 7; i >= 0; i--) { msg[i] = (u8) counter; counter >>= 8; }
    HMAC(md, key, (int) kn, msg, 8, mac, &mn);
    int o = mac[mn - 1] & 15;
    unsigned long bin = (unsigned long) (mac[o] & 0x7f) << 24 | (unsigned long) mac[o + 1] << 16 | (unsigned long) mac[o + 2] << 8 | mac[o + 3], mod = 1;
    for (int i = 0; i < digits; i++) mod *= 10;
    char code[16]; snprintf(code, sizeof code, "%0*lu", digits, bin % mod);
    sb b = {0};
    sb_add(&b, "{"); sb_kv(&b, "password", code);
    sb_fmt(&b, ",\"details\":{\"period\":%ld,\"digits\":%d,\"algorithm\":\"%s\",\"type\":\"%s\"}}", period, digits, md == EVP_sha1() ? "SHA1" : md == EVP_sha256() ? "SHA256" : "SHA512", hotp ? "hotp" : "totp");
    sodium_memzero(key, sizeof key);
    return respond_sb(env, 200, &b);
}
static char *query_param(const char *q, const char *name) {   /* percent-decoded value of name in a query string */
    size_t nl = strlen(name);
    for (const char *p = q; p && *p; p = strchr(p, '&') ? strchr(p, '&') + 1 : NULL) {
        if (strncasecmp(p, name, nl) || p[nl] != '=') continue;
        const char *v = p + nl + 1; char *o = malloc(strlen(v) + 1); size_t k = 0;
        for (; *v && *v != '&' && *v != '#'; v++) {
            unsigned h;
            if (*v == '%' && sscanf(v + 1, "%2x", &h) == 1) { o[k++] = (char) h; v += 2; } else o[k++] = *v == '+' ? ' ' : *v;
        }
        o[k] = 0;
        return o;
    }
    return NULL;
}
/* otpauth://totp/Label?secret=..&algorithm=..&digits=..&period=..  or  otpauth://hotp/..&counter=.. */
JNIEXPORT jobject FN(generateOTP)(NW, jstring uri) {
    char *u = jstr(env, uri);
    const char *q = u ? strchr(u, '?') : NULL;
    int hotp = u && !strncasecmp(u, "otpauth://hotp/", 15);
    if (!q || (!hotp && strncasecmp(u, "otpauth://totp/", 15))) { free(u); return respond(env, 400, "not an otpauth URI"); }
    char *s = query_param(q + 1, "secret"), *a = query_param(q + 1, "algorithm"), *d = query_param(q + 1, "digits"),
         *p = query_param(q + 1, "period"), *c = query_param(q + 1, "counter");
    jobject r = otp(env, s, a ? a : "SHA1", d ? atoi(d) : 6, p ? atol(p) : 30, hotp, c ? strtoull(c, NULL, 10) : 0);
    free(u); free(s); free(a); free(d); free(p); free(c);
    return r;
}
JNIEXPORT jobject FN(generateOTPFromSecret)(NW, jstring secret) {
    char *s = jstr(env, secret);
    jobject r = otp(env, s, "SHA1", 6, 30, 0, 0);
    free(s);
    return r;
}

/* ---------- e-mail and hosts ---------- */

JNIEXPORT jobject FN(validateEmail)(NW, jstring email) {
    char *e = jstr(env, email), *at = e ? strrchr(e, '@') : NULL;
    int ok = at && at > e && at - e <= 64 && strlen(e) <= 254 && e[0] != '.' && at[-1] != '.' && !strstr(e, "..");
    for (char *p = e; ok && p < at; p++) ok = isalnum((u8) *p) || strchr(".!#$%&'*+/=?^_`{|}~-", *p);
    int labels = 0, alpha_tld = 0;
    for (char *l = at ? at + 1 : NULL; ok && l; labels++) {
        char *end = strchr(l, '.');
        size_t n = end ? (size_t) (end - l) : strlen(l);
        ok = n > 0 && n <= 63 && l[0] != '-' && l[n - 1] != '-';
        alpha_tld = n >= 2;
        for (size_t i = 0; ok && i < n; i++) { ok = isalnum((u8) l[i]) || l[i] == '-'; alpha_tld &= isalpha((u8) l[i]) != 0; }
        l = end ? end + 1 : NULL;
    }
    ok = ok && labels >= 2 && alpha_tld;
    free(e);
    return respond(env, ok ? 200 : 400, ok ? "" : "invalid e-mail");
}

static char **psl; static size_t npsl;
static int cmpstr(const void *a, const void *b) { return strcmp(*(char *const *) a, *(char *const *) b); }
static int rule(const char *prefix, const char *s) {
    char t[300]; snprintf(t, sizeof t, "%s%s", prefix, s);
    const char *k = t;
    return npsl && bsearch(&k, psl, npsl, sizeof *psl, cmpstr) != NULL;
}
JNIEXPORT jobject FN(initialisePublicSuffixList)(NW, jstring list) {
    char *l = jstr(env, list), **rules = NULL, *sv;
    size_t n = 0, cap = 0;
    for (char *line = l ? strtok_r(l, "\r\n", &sv) : NULL; line; line = strtok_r(NULL, "\r\n", &sv)) {
        while (isspace((u8) *line)) line++;
        size_t len = strcspn(line, " \t");
        if (!len || !strncmp(line, "//", 2)) continue;
        if (n == cap) rules = realloc(rules, (cap = cap * 2 + 1024) * sizeof *rules);
        rules[n] = strndup(line, len);
        for (char *c = rules[n]; *c; c++) *c = (char) tolower((u8) *c);
        n++;
    }
    free(l);
    if (!n) return respond(env, 400, "no rules");
    qsort(rules, n, sizeof *rules, cmpstr);
    pthread_mutex_lock(&mu);
    for (size_t i = 0; i < npsl; i++) free(psl[i]);
    free(psl); psl = rules; npsl = n;
    pthread_mutex_unlock(&mu);
    char t[32]; snprintf(t, sizeof t, "%zu", n);
    return respond(env, 200, t);
}
/* registrable domain of a host or URL per the public suffix list (default rule "*"), or NULL */
static char *host_root(const char *in) {
    if (!in) return NULL;
    const char *p = strstr(in, "://") ? strstr(in, "://") + 3 : in;
    char *h = strndup(p, strcspn(p, "/?#")), *at = strrchr(h, '@'), *q;
    memmove(h, at ? at + 1 : h, strlen(at ? at + 1 : h) + 1);
    if (h[0] == '[') { if ((q = strchr(h, ']'))) q[1] = 0; return h; }
    if ((q = strchr(h, ':'))) *q = 0;
    size_t n = strlen(h);
    while (n && h[n - 1] == '.') h[--n] = 0;
    for (q = h; *q; q++) *q = (char) tolower((u8) *q);
    if (!n || h[0] == '.' || strstr(h, "..")) { free(h); return NULL; }
    if (strspn(h, "0123456789.") == n) return h;   /* IPv4 */
    const char *lab[128]; int nl = 0;
    for (q = h; q && nl < 128; q = strchr(q, '.') ? strchr(q, '.') + 1 : NULL) lab[nl++] = q;
    int suffix = nl - 1;
    for (int i = 0; i < nl; i++) {
        if (rule("!", lab[i])) { suffix = i + 1; break; }
        if (rule("", lab[i]) || (i + 1 < nl && rule("*.", lab[i + 1]))) { suffix = i; break; }
    }
    char *r = strdup(suffix > 0 ? lab[suffix - 1] : h);
    free(h);
    return r;
}
JNIEXPORT jobject FN(getHostRoot)(NW, jstring host) {
    char *h = jstr(env, host);
    pthread_mutex_lock(&mu);
    char *r = host_root(h);
    pthread_mutex_unlock(&mu);
    jobject o = respond(env, r ? 200 : 400, r ? r : "invalid host");
    free(h); free(r);
    return o;
}
JNIEXPORT jobject FN(checkHostsMatch)(NW, jstring a, jstring b) {
    char *x = jstr(env, a), *y = jstr(env, b);
    pthread_mutex_lock(&mu);
    char *rx = host_root(x), *ry = host_root(y);
    pthread_mutex_unlock(&mu);
    int ok = rx && ry && strcmp(rx, ry) == 0;
    free(x); free(y); free(rx); free(ry);
    return respond(env, ok ? 200 : 404, ok ? "" : "hosts differ");
}
