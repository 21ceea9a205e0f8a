#!/usr/bin/env bash
# Makes the Android side of the build, called by Maven in generate-sources:
# unpacks the AARs (classes onto the class paths, res for aapt), runs Debian's aapt to make
# R.java for the app and for every library, and the resource APK Robolectric loads.
# Usage: android-resources.sh BASEDIR BUILD_DIR FRAMEWORK_APK PACKAGE
set -euo pipefail
base=$1 build=$2 framework=$3 package=$4
aardir=$build/aar
# Nothing to do when the outputs are newer than every input.
if [ -f "$build/resources.ap_" ] && [ -f "$build/test-classes/com/android/tools/test_config.properties" ] && \
   [ -z "$(find "$base/src/main/res" "$base/src/main/assets" "$base/src/main/AndroidManifest.xml" "$base/pom.xml" "$0" \
          -newer "$build/resources.ap_" 2>/dev/null | head -1)" ]; then
  echo "android-resources: up to date"
  exit 0
fi
rm -rf "$aardir" "$build/generated-sources/r"
mkdir -p "$aardir" "$build/classes" "$build/test-classes" "$build/generated-sources/r"

res_args=(-S "$base/src/main/res")
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args+=(-A "$base/src/main/assets")
extra=()
n=0

# unpack LIST CLASSES_DIR: one directory per AAR, in the list's order (aapt's -S priority).
unpack() {
  local list=$1 classes=$2 aar name dir pkg
  [ -s "$list" ] || return 0
  { tr ':' '\n' < "$list"; echo; } | grep -v '^$' > "$list.lines"
  while read -r aar; do
    n=$((n + 1))
    name=$(basename "$aar" .aar)
    dir=$(printf '%s/%02d-%s' "$aardir" "$n" "$name")
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"; done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # aapt1 does not take three aapt2-only forms: rewrite them in the unpacked copy.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]*)">([^<]*)</id>#<item type="id" name="\1">\2</item>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#="@id/#="@+id/#g' {} +
      res_args+=(-S "$dir/res")
    fi
    [ -d "$dir/assets" ] && asset_args+=(-A "$dir/assets")
    if [ -s "$dir/R.txt" ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && extra+=("$pkg")
    fi
  done < "$list.lines"
  rm -f "$classes/META-INF/MANIFEST.MF" "$classes/module-info.class"
}

unpack "$build/aars-main.txt" "$build/classes"
unpack "$build/aars-test.txt" "$build/test-classes"

packages=$(IFS=:; echo "${extra[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${res_args[@]}" "${asset_args[@]}" -J "$build/generated-sources/r" -F "$build/resources.ap_" \
  ${packages:+--extra-packages "$packages"}

mkdir -p "$build/test-classes/com/android/tools"
cat > "$build/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$build/resources.ap_
android_custom_package=$package
EOF
echo "android-resources: R for $package and ${#extra[@]} libraries"
