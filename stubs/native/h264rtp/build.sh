#!/bin/bash
# Builds the stand-in h264rtp JNI library (see h264rtp.c) with the machine's gcc and the JDK's
# headers: build.sh <output dir> makes <output dir>/libh264rtp.so, which
# System.loadLibrary("h264rtp") finds when <output dir> is on java.library.path.
set -euo pipefail
out=${1:-target/native}
here=$(cd "$(dirname "$0")" && pwd)
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$out"
gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" -o "$out/libh264rtp.so" "$here/h264rtp.c"
