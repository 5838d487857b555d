#!/usr/bin/env bash
# The stand-in server's TLS certificate, for the app's host names, made with the JDK's keytool:
#   stub-cert.sh <keystore> <truststore>   (both PKCS12, password "changeit"; made once)
set -euo pipefail
KEYSTORE=$1
TRUSTSTORE=$2
[ -f "$KEYSTORE" ] && [ -f "$TRUSTSTORE" ] && exit 0
mkdir -p "$(dirname "$KEYSTORE")" "$(dirname "$TRUSTSTORE")"
rm -f "$KEYSTORE" "$TRUSTSTORE"
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stand-in" \
  -ext "SAN=dns:pro-api.coinmarketcap.com,dns:web-api.coinmarketcap.com,dns:s2.coinmarketcap.com" \
  -keystore "$KEYSTORE" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias stub -keystore "$KEYSTORE" -storepass changeit -rfc -file "$KEYSTORE.pem"
keytool -importcert -noprompt -alias stub -file "$KEYSTORE.pem" \
  -keystore "$TRUSTSTORE" -storetype PKCS12 -storepass changeit
