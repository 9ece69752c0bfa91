/*
 * Stand-in for the app's native ffmpeg wrapper (libffmpeg.so, loaded by com.pelderix.pulse.FFmpeg
 * after Debian's libavutil ... libavdevice). run() hands its arguments to Debian's ffmpeg program:
 * args[0] is the program name (/usr/bin/ffmpeg is run), the rest are ffmpeg's options, as on an ffmpeg command line.
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <stdlib.h>
#include <string.h>
#include <sys/types.h>
#include <sys/utsname.h>
#include <sys/wait.h>
#include <unistd.h>

JNIEXPORT jboolean JNICALL
Java_com_pelderix_pulse_FFmpeg_run(JNIEnv *env, jobject self, jobjectArray args)
{
    (void) self;
    jsize count = args == NULL ? 0 : (*env)->GetArrayLength(env, args);
    if (count == 0) {
        return JNI_FALSE;
    }
    char **argv = calloc((size_t) count + 1, sizeof(char *));
    if (argv == NULL) {
        return JNI_FALSE;
    }
    for (jsize i = 0; i < count; i++) {
        jstring arg = (jstring) (*env)->GetObjectArrayElement(env, args, i);
        const char *chars = arg == NULL ? "" : (*env)->GetStringUTFChars(env, arg, NULL);
        argv[i] = strdup(chars == NULL ? "" : chars);
        if (arg != NULL && chars != NULL) {
            (*env)->ReleaseStringUTFChars(env, arg, chars);
        }
        if (arg != NULL) {
            (*env)->DeleteLocalRef(env, arg);
        }
    }

    int status = -1;
    pid_t pid = fork();
    if (pid == 0) {
        /* ffmpeg must not wait for keys on the caller's standard input. */
        int devnull = open("/dev/null", O_RDONLY);
        if (devnull >= 0) {
            dup2(devnull, STDIN_FILENO);
            close(devnull);
        }
        /* Debian's ffmpeg by its path: the tests run with Android's PATH, which holds no ffmpeg. */
        execv("/usr/bin/ffmpeg", argv);
        _exit(127);
    } else if (pid > 0) {
        while (waitpid(pid, &status, 0) < 0 && errno == EINTR) {
        }
    }

    for (jsize i = 0; i < count; i++) {
        free(argv[i]);
    }
    free(argv);
    return (pid > 0 && WIFEXITED(status) && WEXITSTATUS(status) == 0) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jstring JNICALL
Java_com_pelderix_pulse_FFmpeg_getNdkABI(JNIEnv *env, jobject self)
{
    (void) self;
    struct utsname name;
    return (*env)->NewStringUTF(env, uname(&name) == 0 ? name.machine : "unknown");
}
