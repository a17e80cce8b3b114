#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven resolves, puts their jars'
# classes on the class paths, makes R and the resource APK with Debian's aapt, and writes the
# config that tells Robolectric where they are. It also makes the portal stand-in's TLS key.
set -e
t=$PWD/target
unpack() { # AAR folder, classes folder
  mkdir -p "$2"
  for a in "$1"/*.aar; do
    d=${a%.aar}
    [ -d "$d" ] && continue
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
  done
}
unpack "$t/aars" "$t/classes"
unpack "$t/test-aars" "$t/test-classes"
res=() pkgs=()
for d in "$t"/aars/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$t/generated-sources/r" -F "$t/resources.ap_"
c=$t/test-classes/com/android/tools
mkdir -p "$c"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.pelsator.sanskartirth\n' \
  "$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > "$c/test_config.properties"
[ -f "$t/portal.p12" ] || keytool -genkeypair -keystore "$t/portal.p12" -storepass portal -alias portal \
  -keyalg RSA -dname CN=school-portal.example -ext SAN=dns:school-portal.example -validity 3650
