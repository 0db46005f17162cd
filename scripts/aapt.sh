#!/usr/bin/env bash
# Unpacks the AARs that maven copied to <build>/aar, puts their classes on the class path, rewrites their
# resources for Debian's aapt 1 and links them with the app's own into R and <build>/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
out=${1:-target}
aar=$out/aar
lib=$out/aar-unpacked
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r" "$lib"
res_args=()
pkgs=()
for f in "$aar"/*.aar; do
  name=$(basename "$f" .aar)
  dir=$lib/$name
  abs=$(realpath "$f")
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$abs")
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
      find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.done"
  fi
  target_classes=$out/classes
  [ "$name" = monitor ] && target_classes=$out/test-classes
  if [ -f "$dir/classes.jar" ] && [ ! -f "$dir/.extracted" ]; then
    jar_abs=$(realpath "$dir/classes.jar")
    (cd "$target_classes" && jar xf "$jar_abs")
    touch "$dir/.extracted"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf "$out/generated-sources/r"; mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
