#!/usr/bin/env bash
# Run by exec-maven-plugin at generate-sources, before aapt.
# usage: stage-sources.sh BASEDIR BUILD_DIR [EXCLUDED_LIST]
# Copies src/main/java and each stubs/*/java into BUILD_DIR/staged-src, the one source root that kotlinc and
# javac compile, leaving out every path that build/excluded.txt lists (one path a line, a file or a folder
# relative to src/main/java, then "#" and why it is left out).
set -euo pipefail
base=$1 out=$2 list=${3:-$1/build/excluded.txt}
staged="$out/staged-src"
rm -rf "$staged"
mkdir -p "$staged"
cp -r "$base/src/main/java/." "$staged/"
for d in "$base"/stubs/*/java; do
  if [ -d "$d" ]; then cp -r "$d/." "$staged/"; fi
done
n=0
while IFS= read -r line; do
  path=$(echo "${line%%#*}" | xargs)
  [ -n "$path" ] || continue
  [ -e "$staged/$path" ] || { echo "excluded.txt: no such path: $path" >&2; exit 1; }
  rm -rf "${staged:?}/$path"
  n=$((n + 1))
done < "$list"
echo "staged sources: $(find "$staged" -name '*.java' -o -name '*.kt' | wc -l) files; $n paths left out (build/excluded.txt)"
