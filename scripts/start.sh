#!/usr/bin/env bash
# Starts the app: the replacement server, then the launcher activity under Robolectric, following the user's
# actions from standard input (or from the file given as the first argument). See AppLauncher.
# JAVA_OPTS adds settings to the app's JVM, e.g. JAVA_OPTS=-Djddserver.inviting_user=1 (see the README).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test-cp.txt -Dmdep.includeScope=test
exec java ${JAVA_OPTS:-} --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Djava.library.path=target/native \
    ${1:+-Dlauncher.script="$1"} -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" com.id10000.jdd.AppLauncher
