#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (after dependency:copy-dependencies put the
# AARs into target/aar-deps). Explodes every AAR, puts its classes on Maven's class path by
# unzipping them into target/classes, runs aapt (R.java + resource apk) and writes
# Robolectric's com/android/tools/test_config.properties.
set -euo pipefail

BASEDIR=$(cd "${1:?usage: prepare-android.sh BASEDIR BUILDDIR}" && pwd)
OUT=${2:?usage: prepare-android.sh BASEDIR BUILDDIR}
APP_PKG=com.cynelin.cookbook                 # package of src/main/AndroidManifest.xml
OWN_EXTRA_PKGS=com.solrovia.commonlib    # own packages that import their own R
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml

for t in aapt unzip; do
  command -v "$t" >/dev/null || { echo "prepare-android: '$t' missing: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "prepare-android: $FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

EXPLODED=$OUT/aar-exploded
GEN=$OUT/generated-sources/r
rm -rf "$EXPLODED" "$GEN"
mkdir -p "$EXPLODED" "$GEN" "$OUT/classes" "$OUT/test-classes/com/android/tools"

shopt -s nullglob
res_args=()
pkgs=("$OWN_EXTRA_PKGS")
for aar in "$OUT"/aar-deps/*.aar; do
  dir=$EXPLODED/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -d "$OUT/classes"
  done
  has_res=false; [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ] && has_res=true
  has_syms=false; [ -s "$dir/R.txt" ] && has_syms=true
  if $has_res; then res_args+=(-S "$dir/res"); fi
  if $has_res || $has_syms; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done

assets=()
[ -d "$BASEDIR/src/main/assets" ] && assets=(-A "$BASEDIR/src/main/assets")

# The first -S wins on conflicts: the app's own res must come first.
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" \
  -S "$BASEDIR/src/main/res" "${res_args[@]}" \
  "${assets[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -F "$OUT/resources.ap_"

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$(cd "$OUT" && pwd)/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "prepare-android: $(ls "$OUT"/aar-deps/*.aar | wc -l) AARs exploded; R.java for $APP_PKG + $(printf '%s\n' "${pkgs[@]}" | sort -u | wc -l) extra packages"
