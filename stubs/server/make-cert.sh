#!/usr/bin/env bash
# Stand-in for the app's server, which can't be had here: makes its self-signed HTTPS key and
# certificate (PKCS12, password changeit, alias stub) naming every host of the hosts file beside
# this script, plus localhost and 127.0.0.1. The same file is the app JVM's trust store.
# Usage: make-cert.sh <out.p12>   (does nothing when <out.p12> is newer than the hosts file)
set -euo pipefail
out=${1:?usage: make-cert.sh <out.p12>}
hosts="$(dirname "$0")/hosts"
if [ -f "$out" ] && [ "$out" -nt "$hosts" ]; then
    exit 0
fi
san="dns:localhost,ip:127.0.0.1"
for h in $(sed 's/#.*//' "$hosts" | awk '{for (i = 2; i <= NF; i++) print $i}' | sort -u); do
    [ "$h" = localhost ] || san="$san,dns:$h"
done
mkdir -p "$(dirname "$out")"
rm -f "$out"
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stub-server" \
    -ext "SAN=$san" -storetype PKCS12 -keystore "$out" -storepass changeit -keypass changeit -noprompt
