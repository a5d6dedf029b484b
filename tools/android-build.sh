#!/bin/bash
# Build step run by Maven (generate-sources / generate-test-resources):
#   main: unpack each AAR's classes into target/classes, fix its resources for
#         Debian's aapt, make R.java for the app and every library package and
#         the resource APK that Robolectric reads.
#   test: unpack test-only AARs into target/test-classes and write
#         com/android/tools/test_config.properties.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
A=$PWD/src/main/assets
[ -d "$A" ] || { A=$T/assets; mkdir -p "$A"; }
unpack() { # $1 = aar dir, $2 = classes dir
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    tmp=$(mktemp -d)
    unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
    for j in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
      [ -e "$j" ] && unzip -q -o "$j" -d "$2" -x "META-INF/*" 2>/dev/null || true
    done
    rm -rf "$tmp"
  done
}
if [ "$1" = test ]; then
  unpack "$T/aars-test" "$T/test-classes"
  mkdir -p "$T/test-classes/com/android/tools"
  cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/android/resources.ap_
android_merged_assets=$A
P
  exit 0
fi
unpack "$T/aars" "$T/classes"
rm -rf "$T/aar-res" "$T/generated-sources/r"
mkdir -p "$T/aar-res" "$T/generated-sources/r" "$T/android"
args=() pkgs=()
for aar in "$T"/aars/*.aar; do
  n=$(basename "$aar" .aar)
  d="$T/aar-res/$n"
  mkdir -p "$d"
  unzip -q -o "$aar" 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
  [ -d "$d/res" ] || continue
  for f in "$d"/res/values*/*.xml; do
    [ -e "$f" ] || continue
    sed -i -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
      -e 's|android:lStar|android_lStar|g' \
      -e 's|<attr format="[a-z|]*" name="\(android:[^"]*\)"|<attr name="\1"|g' \
      -e 's|<attr name="\(android:[^"]*\)" format="[a-z|]*"|<attr name="\1"|g' "$f"
  done
  if grep -q 'android_lStar' "$d"/res/values*/*.xml 2>/dev/null; then
    cat > "$d/res/values/lstar.xml" <<X
<?xml version="1.0" encoding="utf-8"?>
<resources><attr name="android_lStar" format="float"/></resources>
X
  fi
  args+=(-S "$d/res")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I "$FW" -J "$T/generated-sources/r" --extra-packages "$extra" -A "$A" \
  -F "$T/android/resources.ap_"
