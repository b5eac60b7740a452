#!/usr/bin/env bash
# Unpacks the AARs that the dependency plugin copied, puts their classes on the class path
# (target/classes, or target/test-classes for test-only ones) and runs Debian's aapt once over the
# app's and the libraries' resources: R sources for the app, the shared library and each library
# whose code reads its own R, and the resource apk (with the assets) that Robolectric loads.
set -euo pipefail
base=$1; target=$2
framework=/usr/share/android-framework-res/framework-res.apk
out=$target/aar; rjava=$target/generated-sources/r
mkdir -p "$out" "$rjava" "$target/classes" "$target/test-classes"
packages=watch.richface.shared
resdirs=()
for aar in "$target"/aars-all/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$out/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    # aapt 1 rejects <id name="x"/> in values files.
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
  fi
  if [ -f "$target/aars/$name.aar" ]; then classes=$target/classes; else classes=$target/test-classes; fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
  [ -f "$target/aars/$name.aar" ] || continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resdirs+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages=$packages:$pkg
  fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" "${assets[@]}" \
  -I "$framework" --extra-packages "$packages" -J "$rjava" -F "$target/resources.ap_"
