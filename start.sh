#!/usr/bin/env bash
# The start: builds the app, then runs UnityPlayerActivity under Robolectric, which plays Android and
# the Unity game for the steps given (README.md lists them), and prints what Android shows.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt \
    -Dmdep.includeScope=test -Dmdep.excludeTypes=aar >&2
status=0
java -Drobolectric.usePreinstrumentedJars=false -Dfile.encoding=UTF-8 --add-opens=java.base/java.io=ALL-UNNAMED \
    -Dorg.apache.commons.logging.Log=org.apache.commons.logging.impl.NoOpLog \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.welreria.start.Start "$@" || status=$?
echo "== exit status $status"
exit $status
