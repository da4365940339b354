#!/usr/bin/env bash
# Starts the app as a person would: the backend stand-in on 127.0.0.1:8866, then the launcher
# under Robolectric (app/src/test/.../LaunchApp), which logs in as the given user and saves a PNG
# of each screen under app/target/screens.
# usage: tools/start.sh [user] [password]
set -euo pipefail
cd "$(dirname "$0")/.."
user=${1:-zhangwei} password=${2:-goms123}

mvn -B -q install -DskipTests
mvn -B -q -pl stubs/server exec:java -Dexec.args=8866 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 1 60); do
    (exec 3<>/dev/tcp/127.0.0.1/8866) 2>/dev/null && break
    sleep 1
done
mvn -B -q -pl app surefire:test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false \
    -Dgoms.user="$user" -Dgoms.password="$password"
ls app/target/screens
