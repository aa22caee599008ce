#!/usr/bin/env bash
# Builds the app and runs all its tests (Robolectric, against the backend stand-in).
# Installs Debian's aapt and android-framework-res first when they are missing.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    sudo=""
    [ "$(id -u)" -eq 0 ] || sudo="sudo"
    $sudo apt-get update -qq
    $sudo apt-get install -y -qq aapt android-framework-res
fi
exec mvn -B test "$@"
