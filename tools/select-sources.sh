#!/usr/bin/env bash
# Copies the sources that are in the build into target/selected-src, the only source folder that
# kotlinc and javac see: every path listed in tools/selection.txt (relative to src/main/java, a
# folder or a file), less the paths listed there with a leading '!', plus all of stubs/.
# usage: select-sources.sh <basedir> <builddir>
set -euo pipefail
base=$1 out=$2/selected-src
rm -rf "$out" && mkdir -p "$out"
cd "$base/src/main/java"
while read -r line; do
  line=${line%%#*}; line=${line//[[:space:]]/}
  [ -n "$line" ] || continue
  case $line in
    !*) rm -rf "${out:?}/${line#!}" ;;
    *) [ -e "$line" ] || { echo "select-sources.sh: no $line" >&2; exit 1; }
       cp -r --parents "$line" "$out/" ;;
  esac
done < "$base/tools/selection.txt"
[ -d "$base/stubs" ] && cp -r "$base/stubs/." "$out/"
find "$out" -type f ! -name '*.java' ! -name '*.kt' -delete
echo "select-sources.sh: $(find "$out" -name '*.java' | wc -l) Java and $(find "$out" -name '*.kt' | wc -l) Kotlin files in the build"
