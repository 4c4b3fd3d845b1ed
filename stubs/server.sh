#!/usr/bin/env bash
# STAND-IN launcher, not part of the product: starts the monitor server (cn.com.sellato.StartMain)
# from the repository root with a UPS stand-in (stubs/ups.sh) on a socat pty, /tmp/ups/ttyServer (a
# short path whatever the checkout's: nrjavaserial aborts on port paths of 54 characters or more), as
# its one serial port, after `mvn -B package`. The server starts Tomcat itself. It runs until
# `stopmonitor` comes on UDP 51222; then this script stops the stand-in and Tomcat.
#   usage: stubs/server.sh [P39|P74|PMV|PMV_H|PMV_Simplify]        (P39 by default)
#   stop:  printf stopmonitor >/dev/udp/127.0.0.1/51222
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target/ups
rm -f target/ups/server-ups.txt
stubs/ups.sh "${1:-P39}" /tmp/ups/ttyServer >target/ups/server-ups.txt &
ups=$!
trap 'kill $ups 2>/dev/null; tomcat/bin/stop.sh >/dev/null 2>&1 || true' EXIT
until grep -q 'serial port' target/ups/server-ups.txt 2>/dev/null; do
	kill -0 $ups 2>/dev/null || exit 1
	sleep 0.2
done
cat target/ups/server-ups.txt
java -Djava.library.path=target/native -Dgnu.io.rxtx.SerialPorts=/tmp/ups/ttyServer \
	-cp "target/classes:target/lib/nrjavaserial-5.2.1.jar:target/lib/*" cn.com.sellato.StartMain
