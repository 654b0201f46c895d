#!/bin/bash
# Starts the stand-in of the school's servers (HTTP on 80 and 8080, IM on 9124) in the background; restarts a running one.
set -e
cd "$(dirname "$0")/.."
OUT=target/stubserver LOG=target/stubserver.log PID=target/stubserver.pid
GSON=~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar
[ -f "$GSON" ] || mvn -q dependency:get -Dartifact=com.google.code.gson:gson:2.10.1
if [ -f $PID ]; then
	kill "$(cat $PID)" 2>/dev/null || true
	for i in $(seq 50); do kill -0 "$(cat $PID)" 2>/dev/null || break; sleep 0.1; done
	rm -f $PID
fi
# wait until the old instance has let go of its port
for i in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null || break; sleep 0.1; done
rm -rf $OUT && mkdir -p $OUT
javac -nowarn -encoding UTF-8 -d $OUT -cp "$GSON" stubs/server/stubserver/*.java
nohup java -Djava.awt.headless=true -cp "$OUT:$GSON" stubserver.Main stubs/seed.json > $LOG 2>&1 &
echo $! > $PID
for i in $(seq 100); do
	(exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null && exit 0
	kill -0 "$(cat $PID)" 2>/dev/null || break
	sleep 0.2
done
echo "stub server did not start, see $LOG" >&2
exit 1
