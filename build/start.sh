#!/usr/bin/env bash
# Starts the app under Robolectric (its host here) from the manifest's launcher, with the app's
# host setting pointed at this machine, and reads the runner's commands from standard input.
set -euo pipefail
cd "$(dirname "$0")/.."
bash build/install-tools.sh
if [ ! -f target/test-classpath.txt ] || [ -n "$(find src stubs pom.xml -newer target/test-classpath.txt -print -quit)" ]; then
  mvn -B -q test-compile >&2
  touch target/test-classpath.txt
fi
port=${APP_PORT:-$(python3 -c 'import socket; s=socket.socket(); s.bind(("127.0.0.1",0)); print(s.getsockname()[1])')}
exec java ${JAVA_OPTS:-} --add-opens=java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Dapp.host="http://127.0.0.1:$port/" \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" app.bralaro.com.host.AppRunner
