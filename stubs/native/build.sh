#!/usr/bin/env bash
# Builds the native stand-ins (libpwmgr.so, librust-manager.so) into the folder given; run at generate-sources.
# libpwmgr.so holds all 30 NativeWrapper methods (pwmgr.c); librust-manager.so is empty, as nothing in the app
# names a symbol of its own there, but ReLinker must find it to load.
set -euo pipefail
out=$1
mkdir -p "$out"
here=$(cd "$(dirname "$0")" && pwd)
ls "$here"/*.c >/dev/null 2>&1 || { echo "native stand-in: no sources yet"; exit 0; }
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -Wall -Wno-unused-parameter -I"$jdk/include" -I"$jdk/include/linux" \
    -o "$out/libpwmgr.so" "$here"/*.c -lsodium -lcrypto -lm
echo 'void rust_manager_stand_in(void) {}' | gcc -shared -fPIC -x c -o "$out/librust-manager.so" -
