#!/usr/bin/env bash
# Starts the app: the stand-in server (stubs/server.py, port 8089) and HomeActivity under
# Robolectric, which prints the first screen and, on x86-64, saves target/home.png (Robolectric's
# native graphics exist there only; elsewhere the legacy mode runs and the screenshot is skipped).
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target
python3 stubs/server.py 8089 > target/server.log 2>&1 &
server=$!
trap 'kill $server' EXIT
sleep 1
mode=LEGACY
[ "$(uname -m)" = x86_64 ] && mode=NATIVE
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Drobolectric.graphicsMode=$mode
