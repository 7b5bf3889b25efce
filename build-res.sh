#!/usr/bin/env bash
# Build step run by Maven (pom.xml, generate-sources): puts each unpacked AAR's classes on the class path,
# runs Debian's aapt over src/main/res and the AARs' res (R for the app and every library package)
# and over the app's and the AARs' assets,
# and tells Robolectric where the manifest and the linked resources are.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")" && pwd)
aars=$target/aars
gen=$target/generated-sources/r
mkdir -p "$target/classes/com/android/tools" "$gen"
res_args=() packages=() assets=()
for file in "$aars"/*.aar; do
  aar=${file%.aar}/
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  mark=$target/classes/.aars/$(basename "$file")
  if [ ! -f "$mark" ]; then
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
      if [ -f "$jar" ] && [ "$(stat -c%s "$jar")" -gt 100 ]; then unzip -qo "$jar" -d "$target/classes"; fi
    done
    mkdir -p "$(dirname "$mark")" && touch "$mark"
  fi
  [ -d "$aar"res ] && res_args+=(-S "$aar"res)
  [ -d "$aar"assets ] && assets+=(-A "$aar"assets)
  if [ -f "$aar"AndroidManifest.xml ] && [ -d "$aar"res ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)")
  fi
done
[ -d "$base/src/main/assets" ] && assets+=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_" \
  --extra-packages "$extra"
# Debian's aapt refuses non-ASCII asset names and skips folders starting with "_": such assets sit in
# assets/_utf8 and are added to the linked resources here, at the assets root where the code opens them.
if [ -d "$base/src/main/assets/_utf8" ]; then
  stage=$target/utf8-assets; rm -rf "$stage"; mkdir -p "$stage/assets"
  cp "$base/src/main/assets/_utf8/"* "$stage/assets/"
  jar -uMf "$target/resources.ap_" -C "$stage" assets
fi
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.torvaro
PROPS
