#!/usr/bin/env bash
# Starts the app: the stand-in server (stubs/server.py, port 8089) and HomeActivity under
# Robolectric, which prints the first screen and saves target/home.png.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target
python3 stubs/server.py 8089 > target/server.log 2>&1 &
server=$!
trap 'kill $server' EXIT
sleep 1
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
