#!/usr/bin/env bash
# Starts the app in its host, Robolectric, through its real Application and manifest (see README):
#   bash start.sh [--seconds N] [--out FILE.png] [--sdcard DIR] [ActivityClass [key=value ...] | --broadcast ACTION [DATA_URI] [key=value ...]]
# With no activity it starts the launcher. BUILD_DIR picks the build folder (default target).
set -e
cd "$(dirname "$0")"
out=$(pwd)/screen.png
args=("$@")
for ((i = 0; i < ${#args[@]}; i++)); do
  case "${args[i]}" in --out|--sdcard) args[i+1]=$(realpath -m "${args[i+1]}");; esac
done
build=${BUILD_DIR:-target}
mkdir -p "$build"
printf '%s\n' --out "$out" "${args[@]}" > "$build/start.args"
mvn -B -q test -Dbuild.dir="$build" -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.args="$(realpath "$build/start.args")" -DtrimStackTrace=false
