#!/bin/bash
# Run by Maven in generate-sources, after maven-dependency-plugin copied every AAR to target/aar/
# (after a change of dependencies run `mvn clean test`: stale AARs in target/aar would be used too).
# 1. unpacks each AAR; its classes.jar (and libs/*.jar) go into target/classes,
# 2. runs aapt over src/main/res + every AAR's res/ -> R.java for the app and every AAR package
#    + target/resources.ap_ (Robolectric loads it), 3. writes the hosts file (every host the app
#    names -> 127.0.0.1) and the backend stand-in's self-signed certificate with its trust store.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FRAMEWORK ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }

res=() pkgs=()
mkdir -p $T/classes
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  if [ ! -f "$d/.unpacked" ]; then
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && jar xf "../$(basename "$aar")")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd $T/classes && jar xf "../../$j"); fi
    done
    touch "$d/.unpacked"
  fi
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done

mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_
# Manifest.java is a first-commit file: drop aapt's copy
rm -f $T/generated-sources/r/com/dorraria/r2/Manifest.java

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.dorraria.r2
EOP

# every host named in the app's code and in the Qiniu SDK's upload zone resolves to this machine
hosts=$( (grep -rhoE 'https?://[A-Za-z0-9.-]+' src/main/java stubs/libs | sed 's|.*://||';
          cat stubs/backend/upload-hosts.txt) | sort -u)
{ echo "127.0.0.1 localhost $(echo $hosts)"; echo "::1 localhost"; } > $T/hosts
if [ ! -f $T/truststore.p12 ] || [ "$(cat $T/cert-hosts 2>/dev/null)" != "$hosts" ]; then
  rm -f $T/server.p12 $T/truststore.p12
  san=$(for h in localhost $hosts; do printf 'dns:%s,' "$h"; done)
  keytool -genkeypair -keystore $T/server.p12 -storetype PKCS12 -storepass changeit -alias server \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost -ext "SAN=${san%,}" 2>/dev/null
  keytool -exportcert -keystore $T/server.p12 -storepass changeit -alias server -file $T/server.crt 2>/dev/null
  keytool -importcert -noprompt -keystore $T/truststore.p12 -storetype PKCS12 -storepass changeit \
    -alias server -file $T/server.crt 2>/dev/null
  echo "$hosts" > $T/cert-hosts
fi
echo "android-res.sh: ${#pkgs[@]} AARs, R for: com.dorraria.r2 ${pkgs[*]}"
