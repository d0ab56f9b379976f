#!/usr/bin/env bash
# Builds the native stand-ins (libpwmgr.so, librust-manager.so) into the folder given; run at generate-sources.
set -euo pipefail
out=$1
mkdir -p "$out"
here=$(cd "$(dirname "$0")" && pwd)
ls "$here"/*.c >/dev/null 2>&1 || { echo "native stand-in: no sources yet"; exit 0; }
