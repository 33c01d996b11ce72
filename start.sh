#!/usr/bin/env bash
# Starts a launcher activity under Robolectric, the Android host here: prints its views and writes
# target/<activity>.png. Usage: bash start.sh [MainActivity|OfflineMapActivity]
set -euo pipefail
cd "$(dirname "$0")"
# The offline map pings through /system/bin/ping, the Android host's own binary.
[ -e /system/bin/ping ] || { mkdir -p /system/bin && ln -s "$(command -v ping)" /system/bin/ping; }
mvn -q test -Dtest="StartApp#${1:-MainActivity}" -Dsurefire.failIfNoSpecifiedTests=false
