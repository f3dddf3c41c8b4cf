#!/usr/bin/env bash
# Starts the app: the replacement server, then the launcher activity under Robolectric, following the user's
# actions from standard input (or from the file given as the first argument). See AppLauncher.
# JAVA_OPTS adds settings to the app's JVM, e.g. JAVA_OPTS=-Djddserver.inviting_user=1 (see the README).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test-cp.txt -Dmdep.includeScope=test
# the shop pages the app reads come from the replacement server's stand-in, as in the tests (the pom's shopPages.jvm)
shop="-Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=18443 -Djavax.net.ssl.trustStore=target/shop-pages.p12 -Djavax.net.ssl.trustStorePassword=changeit
    -Djavax.net.ssl.keyStore=target/shop-pages.p12 -Djavax.net.ssl.keyStorePassword=changeit"
exec java ${JAVA_OPTS:-} --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Djava.library.path=target/native $shop \
    ${1:+-Dlauncher.script="$1"} -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" com.id10000.jdd.AppLauncher
