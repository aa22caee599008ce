#!/usr/bin/env bash
# Starts the app: the backend stand-in, then SplashActivity under Robolectric; prints the screen it
# lands on and writes its picture to target/start-screen.png. Installs aapt when it is missing.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    sudo=""
    [ "$(id -u)" -eq 0 ] || sudo="sudo"
    $sudo apt-get update -qq
    $sudo apt-get install -y -qq aapt android-framework-res
fi
mkdir -p target
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false > target/start.log 2>&1 || { cat target/start.log; exit 1; }
sed -n '/^Landed on:/,/^Picture:/p' target/start.log
