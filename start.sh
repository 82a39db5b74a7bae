#!/usr/bin/env bash
# Builds the game, starts the score server stand-in on this machine (the port that game.jad names)
# and opens the MIDlet in MicroEmulator's phone window. The server stops with the window.
set -e
cd "$(dirname "$0")"
mvn -q -DskipTests compile
java -cp target/classes scoreserver.ScoreServer 8765 &
server=$!
trap 'kill $server' EXIT
java -cp target/lib/microemulator-2.0.4.jar:target/classes org.microemu.app.Main --quit \
	--propertiesjad game.jad game.GameMIDlet
