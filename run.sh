#!/usr/bin/env bash
# The start: builds the app, then runs it under Robolectric against the REST server stand-in,
# reading a user's commands from standard input (type "help").
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test >&2
graphics=""
[ "$(uname -m)" = x86_64 ] && graphics="-Drobolectric.graphicsMode=NATIVE"
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens=java.base/java.io=ALL-UNNAMED $graphics \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.alrera.ouyu.Start
