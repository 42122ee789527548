#!/bin/bash
# Starts the app under Robolectric with the backend stand-in running (see README).
# Needs a prior `mvn test` (or `mvn -DskipTests test-compile`). JVM options may be passed,
# e.g.  bash run-app.sh -Dapp.seconds=30
set -euo pipefail
cd "$(dirname "$0")"
[ -f target/cp.txt ] || mvn -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/cp.txt
exec java -cp "target/test-classes:target/classes:$(cat target/cp.txt)" \
  -Djdk.net.hosts.file=target/hosts -Dr2.keystore=target/server.p12 \
  -Djavax.net.ssl.trustStore=target/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit \
  "$@" com.dorraria.r2.AppLauncher
