#!/usr/bin/env bash
# STAND-IN launcher, not part of the product: starts a UPS stand-in (stubs/java/standin) with its
# socat pty pair and its TCP port, and prints the serial port the monitor must be given
# (-Dgnu.io.rxtx.SerialPorts=<that path>) and the TCP port (= the USB device id for
# -Dusbdevice.ids / USBDEVICE_IDS). Stops (and stops socat) on Ctrl-C.
#   usage: stubs/ups.sh <P39|P74|PMV|PMV_H|PMV_Simplify|Modbus> <pty-link> [tcp-port]
#   control: printf '!mode battery\n' >/dev/tcp/127.0.0.1/<tcp-port>   (see README, "Stand-ins")
set -euo pipefail
[ $# -ge 2 ] || { sed -n 6p "$0"; exit 2; }
link=$(realpath -m "$2")
cd "$(dirname "$0")/.."
[ -f target/test-classes/standin/Device.class ] || mvn -B -q test-compile
[ -f target/standin.cp ] || mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/standin.cp
exec java -cp "target/test-classes:$(cat target/standin.cp)" standin.Device "$1" "$link" "${3:-0}"
