#!/bin/bash
# Starts the shop API stand-in (server.py), waits until it answers, runs the command it is given,
# then stops the server. Usage: stubs/api/with-api.sh mvn -B test
python3 "$(dirname "$0")/server.py" &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for i in $(seq 100); do
	(exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null && break
	sleep 0.1
done
"$@"
