#!/bin/sh
# Starts the program: builds it, starts the stand-in game server and the HTTP stand-in of stubs/
# on this machine, and runs game2.main.GameMidlet in MicroEmulator's window with game2.jad
# (under Xvfb when there is no display). The stand-ins stop when the window is closed.
set -e
cd "$(dirname "$0")"
mvn -q -B package -DskipTests
mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt
java -cp target/classes gameserver.GameServer 19129 an:123456 binh:123456 &
SERVER=$!
java -cp target/classes httpstub.HttpStub 18080 &
HTTP=$!
trap 'kill $SERVER $HTTP 2>/dev/null' EXIT
RUN="java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=18080 -cp target/classes:$(cat target/cp.txt) org.microemu.app.Main game2.main.GameMidlet --propertiesjad game2.jad"
if [ -n "$DISPLAY" ]; then
    $RUN
else
    xvfb-run -a $RUN
fi
