#!/usr/bin/env bash
# Build step (Maven's generate-sources): puts the classes of each AAR in target/aar on the class
# path (target/classes), then compiles the app's res/ and every AAR's res/ with Debian's aapt into
# R sources for the app and each library package, and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=(-S src/main/res)
pkgs=()
for aar in $t/aar/*.aar; do
  d=$t/aar-unpacked/$(basename "$aar" .aar)
  rm -rf "$d" && mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.apk
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.apk
android_custom_package=com.jalvadex.orfografiya
PROPS
