#!/bin/sh
# Starts the Tomcat of the web app (run by cn.com.sellato.tomcat.Cmd on Linux), from the
# repository root, the working folder of every program of the project.
cd "$(dirname "$0")/../.." || exit 1
exec tomcat/bin/catalina.sh start
