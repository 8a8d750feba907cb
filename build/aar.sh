#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars: their classes go into target/classes, and
# aapt makes R for the app and the support libraries, and the resource apk that Robolectric reads.
set -euo pipefail
framework_res=$1
target=$PWD/target
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r"
for aar in "$target"/aars/*.aar; do
  dir=$target/aar/$(basename "$aar" .aar)
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then (cd "$target/classes" && jar xf "$jar"); fi
  done
done
res() { echo "-S $target/aar/com.android.support.$1/res"; }
# The app's res comes first: the left-most -S wins.
aapt package -f -m --auto-add-overlay \
  --extra-packages android.support.v7.appcompat:android.support.coordinatorlayout:android.support.compat:android.support.mediacompat \
  -M src/main/AndroidManifest.xml -S src/main/res \
  $(res appcompat-v7) $(res coordinatorlayout) $(res support-compat) $(res support-media-compat) \
  -I "$framework_res" -A src/main/assets \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
