/*
 * Stand-in for the native H264 RTP depacketizer "h264rtp" that
 * com.elnotra.module.vpm.mediaplayer.video.h264.H264VideoRenderer loads (the library itself is
 * not in the repository). It reassembles H264 NAL units (RFC 6184: single NAL unit, STAP-A and
 * FU-A packets) from the RTP packets it is handed and gives them out one by one in Annex-B form
 * (00 00 00 01 + NAL unit), each with its presentation time in microseconds.
 *
 * Input, as the renderer passes it: one RTP packet, optionally preceded by the 4-byte RTSP
 * interleaved frame header ('$', channel, 16-bit length).
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

typedef struct Unit {
    struct Unit *next;
    int64_t time_us;
    int size;
    uint8_t data[];
} Unit;

static Unit *queue_head, *queue_tail;
static uint8_t *fu_buffer;      /* NAL unit being rebuilt from FU-A fragments */
static int fu_size, fu_capacity, fu_active;
static uint16_t fu_next_seq;
static int have_base;
static uint32_t base_timestamp;

static void clear_all(void) {
    while (queue_head) {
        Unit *next = queue_head->next;
        free(queue_head);
        queue_head = next;
    }
    queue_tail = NULL;
    free(fu_buffer);
    fu_buffer = NULL;
    fu_size = fu_capacity = fu_active = 0;
    have_base = 0;
}

static int64_t to_us(uint32_t timestamp) {
    if (!have_base) {
        have_base = 1;
        base_timestamp = timestamp;
    }
    /* 90 kHz RTP clock */
    return (int64_t)(uint32_t)(timestamp - base_timestamp) * 1000000 / 90000;
}

static void emit(const uint8_t *nal, int size, int64_t time_us) {
    if (size <= 0)
        return;
    Unit *unit = malloc(sizeof(Unit) + 4 + size);
    if (!unit)
        return;
    unit->next = NULL;
    unit->time_us = time_us;
    unit->size = 4 + size;
    unit->data[0] = 0; unit->data[1] = 0; unit->data[2] = 0; unit->data[3] = 1;
    memcpy(unit->data + 4, nal, size);
    if (queue_tail)
        queue_tail->next = unit;
    else
        queue_head = unit;
    queue_tail = unit;
}

static int fu_append(const uint8_t *data, int size) {
    if (fu_size + size > fu_capacity) {
        int capacity = (fu_size + size) * 2;
        uint8_t *bigger = realloc(fu_buffer, capacity);
        if (!bigger)
            return 0;
        fu_buffer = bigger;
        fu_capacity = capacity;
    }
    memcpy(fu_buffer + fu_size, data, size);
    fu_size += size;
    return 1;
}

static void depacketize(const uint8_t *p, int len) {
    if (len >= 4 && p[0] == '$') {          /* interleaved frame header */
        p += 4;
        len -= 4;
    }
    if (len < 12 || (p[0] >> 6) != 2)       /* RTP version 2 */
        return;
    int header = 12 + 4 * (p[0] & 0x0F);
    if (p[0] & 0x10) {                      /* header extension */
        if (len < header + 4)
            return;
        header += 4 + 4 * ((p[header + 2] << 8) | p[header + 3]);
    }
    if (p[0] & 0x20)                        /* padding */
        len -= p[len - 1];
    if (len <= header)
        return;
    uint16_t seq = (uint16_t)((p[2] << 8) | p[3]);
    uint32_t timestamp = ((uint32_t)p[4] << 24) | ((uint32_t)p[5] << 16) | ((uint32_t)p[6] << 8) | p[7];
    int64_t time_us = to_us(timestamp);
    const uint8_t *payload = p + header;
    int size = len - header;
    int type = payload[0] & 0x1F;

    if (type >= 1 && type <= 23) {          /* single NAL unit packet */
        fu_active = 0;
        emit(payload, size, time_us);
    } else if (type == 24) {                /* STAP-A: 16-bit sizes, then the units */
        int pos = 1;
        while (pos + 2 <= size) {
            int unit_size = (payload[pos] << 8) | payload[pos + 1];
            pos += 2;
            if (unit_size == 0 || pos + unit_size > size)
                break;
            emit(payload + pos, unit_size, time_us);
            pos += unit_size;
        }
    } else if (type == 28 && size >= 2) {   /* FU-A */
        int start = payload[1] & 0x80, end = payload[1] & 0x40;
        if (start) {
            uint8_t nal_header = (uint8_t)((payload[0] & 0xE0) | (payload[1] & 0x1F));
            fu_size = 0;
            fu_active = fu_append(&nal_header, 1);
        } else if (!fu_active || seq != fu_next_seq) {
            fu_active = 0;                  /* a fragment was lost: drop the unit */
            return;
        }
        fu_next_seq = (uint16_t)(seq + 1);
        if (!fu_append(payload + 2, size - 2)) {
            fu_active = 0;
            return;
        }
        if (end) {
            emit(fu_buffer, fu_size, time_us);
            fu_active = 0;
        }
    }
}

#define RENDERER(name) Java_com_elnotra_module_vpm_mediaplayer_video_h264_H264VideoRenderer_##name

JNIEXPORT void JNICALL RENDERER(NativeOpen)(JNIEnv *env, jobject self) {
    clear_all();
}

JNIEXPORT void JNICALL RENDERER(NativeClose)(JNIEnv *env, jobject self) {
    clear_all();
}

JNIEXPORT void JNICALL RENDERER(NativeInput)(JNIEnv *env, jobject self, jbyteArray buffer, jint len) {
    if (buffer == NULL || len <= 0 || len > (*env)->GetArrayLength(env, buffer))
        return;
    jbyte *bytes = (*env)->GetByteArrayElements(env, buffer, NULL);
    if (bytes == NULL)
        return;
    depacketize((const uint8_t *)bytes, len);
    (*env)->ReleaseByteArrayElements(env, buffer, bytes, JNI_ABORT);
}

JNIEXPORT jint JNICALL RENDERER(NativeOutputSize)(JNIEnv *env, jobject self) {
    return queue_head ? queue_head->size : 0;
}

JNIEXPORT jlong JNICALL RENDERER(NativeOutput)(JNIEnv *env, jobject self, jbyteArray buffer) {
    Unit *unit = queue_head;
    if (unit == NULL || buffer == NULL || (*env)->GetArrayLength(env, buffer) < unit->size)
        return -1;
    (*env)->SetByteArrayRegion(env, buffer, 0, unit->size, (const jbyte *)unit->data);
    jlong time_us = unit->time_us;
    queue_head = unit->next;
    if (!queue_head)
        queue_tail = NULL;
    free(unit);
    return time_us;
}
