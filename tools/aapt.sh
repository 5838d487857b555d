#!/usr/bin/env bash
# Android resources and AAR classes for a Maven build without the Android SDK.
#   aapt.sh <project dir> <build dir>
# Needs: Debian packages aapt (10) and android-framework-res; <build dir>/aars.txt
# (maven-dependency-plugin build-classpath, includeTypes=aar, ':'-separated, Maven's order).
set -euo pipefail
BASE=$1
OUT=$2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || {
  echo "aapt.sh: needs 'apt-get install aapt android-framework-res'" >&2; exit 1; }

rm -rf "$OUT/aar" "$OUT/generated-sources/r"
mkdir -p "$OUT/aar" "$OUT/generated-sources/r" "$OUT/classes/com/android/tools"

res_dirs=()
packages=()
mapfile -t aars < <(tr ":" "\n" < "$OUT/aars.txt")
for aar in "${aars[@]}"; do
  [ -n "$aar" ] || continue
  dir="$OUT/aar/$(basename "$aar" .aar)"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  # the AAR's classes (and libs/*.jar) go into target/classes: kotlinc, javac, surefire
  # and exec:java all have that directory on their class path
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$OUT/classes"; fi
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  packages+=("$pkg")
  if [ -d "$dir/res" ]; then
    # aapt2's short form <id name="x"/> is unknown to aapt 1: write <item type="id" .../>
    { grep -rlE '<id ' "$dir/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
    res_dirs+=(-S "$dir/res")
  fi
done

# app resources first: the first -S wins; the AARs' resources are added as overlays
aapt package -f -m \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res_dirs[@]}" --auto-add-overlay \
  -A "$BASE/src/main/assets" \
  -I "$FRAMEWORK" \
  -J "$OUT/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F "$OUT/resources.ap_"

cat > "$OUT/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$OUT/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -n1)
PROPS
echo "aapt.sh: ${#aars[@]} AARs, ${#packages[@]} R packages, $OUT/resources.ap_"
