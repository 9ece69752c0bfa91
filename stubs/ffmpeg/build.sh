#!/bin/bash
# Builds the stand-in of the app's native ffmpeg wrapper, libffmpeg.so, into the folder given
# (default target/native). FFmpeg.java also loads Debian's libavutil, libswresample, libavcodec,
# libavformat, libswscale, libavfilter and libavdevice (their -dev packages give the .so names),
# and run() starts Debian's ffmpeg program; links to those libraries are put beside libffmpeg.so,
# so the one folder on java.library.path serves them all.
set -euo pipefail
out=${1:-target/native}
mkdir -p "$out"
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" \
  -o "$out/libffmpeg.so" "$(dirname "$0")/ffmpeg_jni.c"
lib=/usr/lib/$(gcc -print-multiarch)
for name in avutil swresample avcodec avformat swscale avfilter avdevice; do
  ln -sf "$lib/lib$name.so" "$out/lib$name.so"
done
