#!/bin/sh
# Starts the stand-in server (stubs/server) and the host example (stubs/host) on this machine.
# Settings go to both through JAVA_OPTS, e.g. JAVA_OPTS="-Dserver.port=43594 -Dclient.cache=target/cache".
set -e
cd "$(dirname "$0")"
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
cp="target/classes:$(cat target/classpath.txt)"
rm -f target/server-modulus.txt
java -cp "$cp" $JAVA_OPTS server.FileServer &
server=$!
trap 'kill $server' EXIT
# The client encrypts its login with the public key the server made at start, and trusts the
# certificate of its web stand-in (written before the key).
while [ ! -s target/server-modulus.txt ]; do kill -0 $server; sleep 0.2; done
java -cp "$cp" -Dclient.rsaModulus="$(cat target/server-modulus.txt)" -Djavax.net.ssl.trustStore=target/server-truststore.jks $JAVA_OPTS host.Host
