#!/bin/sh
# Starts the backend stand-in, then the app from its launcher under Robolectric, in the start shell
# (stubs/shell/shell/StartShell.java): it prints each screen as text and reads typed commands.
# Needs: apt-get install -y aapt android-framework-res; root (the stand-in binds ports 80 and 443).
# Extra arguments go to Maven, e.g. `sh start.sh -o -Dstub.ip=127.0.0.2` (offline, another loopback address).
set -e
cd "$(dirname "$0")"
mvn -B -q -DskipTests "$@" test-compile
exec java -Xmx2g -Dfile.encoding=UTF-8 $(cat target/stub-jvm-args.txt) -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" org.junit.runner.JUnitCore shell.StartShell
