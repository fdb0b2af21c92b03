/* Stands in for the native part of android-gif-drawable (libpl_droidsonroids_gif.so, only built for
 * Android), behind pl.droidsonroids.gif.GifInfoHandle: the methods that GifDrawable(Resources, int)
 * and its playback call. It decodes the GIF (LZW, colour tables, transparency, interlace, disposal)
 * into full frames when opened and draws the current one into the Bitmap with Bitmap.setPixels. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <fcntl.h>
#include <unistd.h>
#include <time.h>

typedef struct {
    int width, height, count, loopCount, index, loop;
    int *delays;          /* ms */
    jint *frames;         /* count * width * height ARGB */
    jboolean opaque;
    long long nextFrameTime, remainder;
} Gif;

static long long now(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return t.tv_sec * 1000LL + t.tv_nsec / 1000000;
}

static int u16(FILE *in) {
    int lo = getc(in), hi = getc(in);
    return hi < 0 ? -1 : lo | hi << 8;
}

/* The image data's sub-blocks joined; NULL at EOF. */
static unsigned char *blocks(FILE *in, size_t *length) {
    unsigned char *data = NULL;
    size_t size = 0;
    int n;
    while ((n = getc(in)) > 0) {
        data = realloc(data, size + n);
        if (fread(data + size, 1, n, in) != (size_t) n) break;
        size += n;
    }
    if (n != 0) {
        free(data);
        return NULL;
    }
    *length = size;
    return data ? data : malloc(1);
}

/* LZW-decodes up to count colour indices; returns how many. */
static int lzw(const unsigned char *data, size_t length, int minSize, unsigned char *out, int count) {
    static __thread unsigned short prefix[4096];
    static __thread unsigned char suffix[4096], stack[4097];
    int clear = 1 << minSize, size = minSize + 1, next = clear + 2, old = -1, first = 0, done = 0;
    unsigned bits = 0, held = 0;
    size_t at = 0;
    for (int i = 0; i < clear; i++) suffix[i] = i;
    while (done < count) {
        while (held < (unsigned) size && at < length) {
            bits |= data[at++] << held;
            held += 8;
        }
        if (held < (unsigned) size) break;
        int code = bits & ((1 << size) - 1);
        bits >>= size;
        held -= size;
        if (code == clear) {
            size = minSize + 1;
            next = clear + 2;
            old = -1;
            continue;
        }
        if (code == clear + 1) break;
        if (old < 0) {
            if (code >= clear) break;
            out[done++] = first = code;
            old = code;
            continue;
        }
        if (code > next) break;
        int c = code, sp = 0;
        if (code == next) {
            stack[sp++] = first;
            c = old;
        }
        while (c >= clear) {
            stack[sp++] = suffix[c];
            c = prefix[c];
        }
        stack[sp++] = first = c;
        while (sp && done < count) out[done++] = stack[--sp];
        if (next < 4096) {
            prefix[next] = old;
            suffix[next++] = first;
            if (next == 1 << size && size < 12) size++;
        }
        old = code;
    }
    return done;
}

static void readColours(FILE *in, int flags, jint *table) {
    int n = 2 << (flags & 7);
    for (int i = 0; i < n; i++) {
        int r = getc(in), g = getc(in), b = getc(in);
        table[i] = (jint) (0xff000000u | (r & 255) << 16 | (g & 255) << 8 | (b & 255));
    }
}

static void freeGif(Gif *gif) {
    if (!gif) return;
    free(gif->delays);
    free(gif->frames);
    free(gif);
}

/* Decodes the whole GIF from the stream into composed frames; NULL with *error set on failure. */
static Gif *decode(FILE *in, int *error) {
    char signature[6];
    if (fread(signature, 1, 6, in) != 6 || memcmp(signature, "GIF8", 4)) {
        *error = 103;
        return NULL;
    }
    Gif *gif = calloc(1, sizeof(Gif));
    gif->width = u16(in);
    gif->height = u16(in);
    int flags = getc(in);
    getc(in);
    getc(in);
    if (gif->width <= 0 || gif->height <= 0 || flags < 0) {
        *error = 1001;
        freeGif(gif);
        return NULL;
    }
    jint global[256] = {0}, local[256];
    int hasGlobal = flags & 0x80;
    if (hasGlobal) readColours(in, flags, global);
    size_t pixels = (size_t) gif->width * gif->height;
    jint *canvas = calloc(pixels, sizeof(jint)), *saved = malloc(pixels * sizeof(jint));
    int delay = 0, disposal = 0, transparent = -1, record;
    gif->loopCount = 1;
    *error = 0;
    while (!*error && (record = getc(in)) != 0x3b) {
        if (record == 0x21) {
            int label = getc(in);
            size_t length;
            unsigned char *data = blocks(in, &length);
            if (!data) {
                *error = 113;
            } else if (label == 0xf9 && length >= 4) {
                disposal = data[0] >> 2 & 7;
                delay = (data[1] | data[2] << 8) * 10;
                transparent = data[0] & 1 ? data[3] : -1;
            } else if (label == 0xff && length >= 14 && !memcmp(data, "NETSCAPE2.0", 11) && data[11] == 1) {
                gif->loopCount = data[12] | data[13] << 8;
            }
            free(data);
        } else if (record == 0x2c) {
            int left = u16(in), top = u16(in), w = u16(in), h = u16(in), imageFlags = getc(in);
            if (imageFlags & 0x80) readColours(in, imageFlags, local);
            else if (!hasGlobal) {
                *error = 106;
                break;
            }
            jint *colours = imageFlags & 0x80 ? local : global;
            int minSize = getc(in);
            size_t length;
            unsigned char *data = blocks(in, &length);
            if (!data || w <= 0 || h <= 0 || minSize < 1 || minSize > 11) {
                free(data);
                *error = data ? 1002 : 113;
                break;
            }
            unsigned char *indices = calloc((size_t) w * h, 1);
            lzw(data, length, minSize, indices, w * h);
            free(data);
            if (disposal == 3) memcpy(saved, canvas, pixels * sizeof(jint));
            for (int row = 0; row < h; row++) {
                int y = row;
                if (imageFlags & 0x40) { /* interlaced: rows 0,8,.. then 4,12,.. then 2,6,.. then 1,3,.. */
                    int p1 = (h + 7) / 8, p2 = (h + 3) / 8, p3 = (h + 1) / 4;
                    y = row < p1 ? row * 8 : row < p1 + p2 ? (row - p1) * 8 + 4
                            : row < p1 + p2 + p3 ? (row - p1 - p2) * 4 + 2 : (row - p1 - p2 - p3) * 2 + 1;
                }
                for (int x = 0; x < w; x++) {
                    int index = indices[row * w + x];
                    if (index != transparent && top + y < gif->height && left + x < gif->width) {
                        canvas[(size_t) (top + y) * gif->width + left + x] = colours[index];
                    }
                }
            }
            free(indices);
            gif->frames = realloc(gif->frames, (gif->count + 1) * pixels * sizeof(jint));
            gif->delays = realloc(gif->delays, (gif->count + 1) * sizeof(int));
            memcpy(gif->frames + gif->count * pixels, canvas, pixels * sizeof(jint));
            gif->delays[gif->count++] = delay < 20 ? 100 : delay;
            if (disposal == 2) {
                for (int y = top; y < top + h && y < gif->height; y++)
                    for (int x = left; x < left + w && x < gif->width; x++) canvas[(size_t) y * gif->width + x] = 0;
            } else if (disposal == 3) {
                memcpy(canvas, saved, pixels * sizeof(jint));
            }
            delay = disposal = 0;
            transparent = -1;
        } else {
            *error = record < 0 ? 113 : 107;
        }
    }
    free(canvas);
    free(saved);
    if (!*error && !gif->count) *error = 1000;
    if (*error) {
        freeGif(gif);
        return NULL;
    }
    gif->opaque = JNI_TRUE;
    for (size_t i = 0; i < gif->count * pixels; i++) {
        if ((unsigned) gif->frames[i] >> 24 != 0xff) gif->opaque = JNI_FALSE;
    }
    gif->remainder = -1;
    return gif;
}

static void throwGifError(JNIEnv *env, int code) {
    jclass type = (*env)->FindClass(env, "pl/droidsonroids/gif/GifIOException");
    jmethodID init = (*env)->GetMethodID(env, type, "<init>", "(ILjava/lang/String;)V");
    (*env)->Throw(env, (jthrowable) (*env)->NewObject(env, type, init, code, NULL));
}

JNIEXPORT jint JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_createTempNativeFileDescriptor(JNIEnv *env, jclass type) {
    int fd = open("/dev/null", O_RDONLY);
    if (fd < 0) throwGifError(env, 101);
    return fd;
}

JNIEXPORT jlong JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_openNativeFileDescriptor(JNIEnv *env, jclass type, jint fd, jlong offset) {
    FILE *in = fdopen(fd, "rb");
    if (!in || fseek(in, offset, SEEK_SET)) {
        if (in) fclose(in); else close(fd);
        throwGifError(env, 102);
        return 0;
    }
    int error;
    Gif *gif = decode(in, &error);
    fclose(in);
    if (!gif) throwGifError(env, error);
    return (jlong) (intptr_t) gif;
}

JNIEXPORT void JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_free(JNIEnv *env, jclass type, jlong ptr) {
    freeGif((Gif *) (intptr_t) ptr);
}

JNIEXPORT jint JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_getWidth(JNIEnv *env, jclass type, jlong ptr) {
    return ptr ? ((Gif *) (intptr_t) ptr)->width : 0;
}

JNIEXPORT jint JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_getHeight(JNIEnv *env, jclass type, jlong ptr) {
    return ptr ? ((Gif *) (intptr_t) ptr)->height : 0;
}

JNIEXPORT jboolean JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_isOpaque(JNIEnv *env, jclass type, jlong ptr) {
    return ptr && ((Gif *) (intptr_t) ptr)->opaque;
}

JNIEXPORT void JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_setLoopCount(JNIEnv *env, jclass type, jlong ptr, jchar loopCount) {
    if (ptr) ((Gif *) (intptr_t) ptr)->loopCount = loopCount;
}

/* Draws the current frame and moves on; returns the ms until the next one, or -1 once the loops are played. */
JNIEXPORT jlong JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_renderFrame(JNIEnv *env, jclass type, jlong ptr, jobject bitmap) {
    Gif *gif = (Gif *) (intptr_t) ptr;
    if (!gif || (gif->loopCount && gif->loop >= gif->loopCount)) return -1;
    jintArray pixels = (*env)->NewIntArray(env, gif->width * gif->height);
    (*env)->SetIntArrayRegion(env, pixels, 0, gif->width * gif->height,
            gif->frames + (size_t) gif->index * gif->width * gif->height);
    jmethodID setPixels = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, bitmap), "setPixels", "([IIIIIII)V");
    (*env)->CallVoidMethod(env, bitmap, setPixels, pixels, 0, gif->width, 0, 0, gif->width, gif->height);
    (*env)->DeleteLocalRef(env, pixels);
    long long delay = gif->delays[gif->index];
    if (++gif->index == gif->count) {
        gif->index = 0;
        if (gif->loopCount && ++gif->loop >= gif->loopCount) return -1;
    }
    gif->nextFrameTime = now() + delay;
    return delay;
}

JNIEXPORT jboolean JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_reset(JNIEnv *env, jclass type, jlong ptr) {
    Gif *gif = (Gif *) (intptr_t) ptr;
    if (!gif || (gif->index == 0 && gif->loop == 0)) return JNI_FALSE;
    gif->index = gif->loop = 0;
    gif->remainder = -1;
    return JNI_TRUE;
}

/* On stop: keeps what was left of the shown frame's time, for the next start. */
JNIEXPORT void JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_saveRemainder(JNIEnv *env, jclass type, jlong ptr) {
    Gif *gif = (Gif *) (intptr_t) ptr;
    if (!gif) return;
    long long left = gif->nextFrameTime - now();
    gif->remainder = left > 0 ? left : 0;
}

JNIEXPORT jlong JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_restoreRemainder(JNIEnv *env, jclass type, jlong ptr) {
    Gif *gif = (Gif *) (intptr_t) ptr;
    if (!gif || gif->remainder < 0 || (gif->loopCount && gif->loop >= gif->loopCount)) return -1;
    long long left = gif->remainder;
    gif->remainder = -1;
    gif->nextFrameTime = now() + left;
    return left;
}
