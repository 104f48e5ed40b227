#!/usr/bin/env bash
# Starts the app store MIDlet Apps in MicroEmulator's window, 240x320, against the store
# stand-in (stubs/StoreServer.java), building first if needed.
#
# Usage: ./start.sh [--operator] [--port N] [--store-version V]
#   --operator          sets the operator's network codes (MCC 232, MNC 10): the app then preloads
#                       its lists at start, as it does on that network
#   --port N            the store stand-in's port (default 18080)
#   --store-version V   the newest version the stand-in offers (default 3.0: no update)
# The phone's file system is run/home/.microemulator/filesystem (file:///c:/ is its folder "c:"),
# and the Registry stand-in reads the installed content types from run/registry.txt.
set -euo pipefail
cd "$(dirname "$0")"
port=18080
version=3.0
operator=()
while [ $# -gt 0 ]; do
  case "$1" in
    --operator) operator=(-Dcom.sonyericsson.net.cmcc=232 -Dcom.sonyericsson.net.cmnc=10) ;;
    --port) port="$2"; shift ;;
    --store-version) version="$2"; shift ;;
    *) echo "unknown option $1" >&2; exit 2 ;;
  esac
  shift
done
if [ ! -f target/classpath.txt ] || [ -n "$(find src stubs tools pom.xml -newer target/classpath.txt -print -quit)" ]; then
  mvn -q -DskipTests package
fi
mkdir -p "run/home/.microemulator/filesystem/c:/system"
touch run/registry.txt
java stubs/StoreServer.java "$port" stubs/store-data.txt "$version" > run/store.log 2>&1 &
store=$!
trap 'kill $store 2>/dev/null' EXIT
exec_java=(java -Duser.home="$PWD/run/home" -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port"
  -Dregistry.types="$PWD/run/registry.txt" "${operator[@]}"
  -cp "target/classes:$(cat target/classpath.txt)" org.microemu.app.Main
  --impl org.microemu.cldc.file.FileSystem --resizableDevice 240 320 --appclassloader system Apps)
"${exec_java[@]}"
