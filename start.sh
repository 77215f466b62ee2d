#!/bin/sh
# Starts the stand-in server (stubs/server) and the host example (stubs/host) on this machine.
# Settings go to both through JAVA_OPTS, e.g. JAVA_OPTS="-Dserver.port=43594 -Dclient.cache=target/cache".
set -e
cd "$(dirname "$0")"
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
cp="target/classes:$(cat target/classpath.txt)"
java -cp "$cp" $JAVA_OPTS server.FileServer &
server=$!
trap 'kill $server' EXIT
java -cp "$cp" $JAVA_OPTS host.Host
