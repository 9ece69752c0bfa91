#!/bin/bash
# Compiles the Android resources with Debian's aapt for the Maven build (generate-sources).
# $1 = project basedir, $2 = build directory (target). Makes target/resources.ap_ and the R classes
# of com.pelderix.pulse, app, com.elnotra.module.vpm and every AAR package under
# target/generated-sources/aapt, from src/main/res plus the res of the AARs in target/aar.
set -euo pipefail
base=$1; out=$2
FW=/usr/share/android-framework-res/framework-res.apk
gen=$out/generated-sources/aapt
libs=$out/aar-res
rm -rf "$gen" "$libs"; mkdir -p "$gen" "$libs/libids/values"
S=(); pkgs="app:com.elnotra.module.vpm"
ids=$libs/ids.txt; : > "$ids"
for aar in "$out"/aar/*.aar; do
  name=$(basename "$aar" .aar); dir=$libs/$name
  unzip -q -o "$aar" 'res/*' R.txt AndroidManifest.xml -d "$dir" 2>/dev/null || true
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -s "$dir/R.txt" ] && [[ ":$pkgs:" != *":$pkg:"* ]]; then pkgs="$pkgs:$pkg"; fi
  [ -f "$dir/R.txt" ] && awk '$2=="id"{print "  <item type=\"id\" name=\"" $3 "\"/>"}' "$dir/R.txt" >> "$ids"
  if [ -d "$dir/res" ]; then
    # aapt 1 takes a format on an android: attr inside a declare-styleable as a redefinition
    find "$dir/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E 's/(<attr name="android:[A-Za-z]+") format="[^"]*"/\1/g' {} +
    S+=(-S "$dir/res")
  fi
done
# aapt 1 takes no @id/X before X is defined: declare every id of the AARs' R.txt first
{ echo '<resources>'; sort -u "$ids"; echo '</resources>'; } > "$libs/libids/values/lib_ids.xml"
aapt package -f -m -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" -S "$libs/libids" "${S[@]}" --auto-add-overlay \
  --extra-packages "$pkgs" -I "$FW" -F "$out/resources.ap_"
