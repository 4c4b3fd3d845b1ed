#!/bin/sh
# Stops the Tomcat of the web app (run by cn.com.sellato.tomcat.Cmd on Linux).
cd "$(dirname "$0")/../.." || exit 1
exec tomcat/bin/catalina.sh stop
