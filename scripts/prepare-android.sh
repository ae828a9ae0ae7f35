#!/bin/bash
# Turns the AARs that maven-dependency-plugin copied into target/aar/{main,test} into
# things plain Maven can use:
#   main AARs: classes.jar (+ libs/*.jar) extracted into target/classes (compile + test classpath),
#              res/ merged by aapt into R.java (app package + every library package) and a
#              binary resource table target/resources.ap_ for Robolectric
#   test AARs: classes.jar extracted into target/test-classes (e.g. androidx.test:monitor)
# and writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd)
T="$BASE/target"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
MANIFEST="$BASE/src/main/AndroidManifest.xml"
APP_RES="$BASE/src/main/res"
STUB_RES="$BASE/stubs/lib/res"
ASSETS="$BASE/src/main/assets"

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$T/aar-unpacked" "$T/generated-sources/r"
mkdir -p "$T/aar-unpacked" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

extract_classes() {   # $1 = unpacked aar dir, $2 = destination class dir
  local d=$1 dest=$2 j
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    # -o: overwrite, -q: quiet; skip META-INF so signatures/manifests of the jars do not clash.
    # unzip exits 11 when a jar has no META-INF to exclude: not an error here.
    unzip -q -o "$j" -x 'META-INF/*' -d "$dest" 2>/dev/null || [ $? -eq 11 ]
  done
}

RES_ARGS=()
EXTRA_PKGS=()
for aar in $(ls "$T"/aar/main/*.aar 2>/dev/null | sort); do
  name=$(basename "$aar" .aar)
  d="$T/aar-unpacked/$name"
  mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
  extract_classes "$d" "$T/classes"
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f | head -1)" ]; then
    RES_ARGS+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && EXTRA_PKGS+=("$pkg")
  fi
done
for aar in $(ls "$T"/aar/test/*.aar 2>/dev/null | sort); do
  name=$(basename "$aar" .aar)
  d="$T/aar-unpacked/test-$name"
  mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
  extract_classes "$d" "$T/test-classes"
done

# Packages of stand-in libraries compiled from stubs/lib (e.g. com.scwang.smartrefresh.layout, whose
# R.styleable.ClassicsHeader the app reads): one package per line in stubs/lib/r-packages.txt;
# their resources are in stubs/lib/res.
[ -d "$STUB_RES" ] && RES_ARGS=(-S "$STUB_RES" "${RES_ARGS[@]}")
if [ -f "$BASE/stubs/lib/r-packages.txt" ]; then
  while read -r pkg; do
    case "$pkg" in ''|'#'*) continue ;; esac
    EXTRA_PKGS+=("$pkg")
  done < "$BASE/stubs/lib/r-packages.txt"
fi
EXTRA=$(IFS=:; echo "${EXTRA_PKGS[*]}")
ASSET_ARGS=()
[ -d "$ASSETS" ] && ASSET_ARGS=(-A "$ASSETS")
set -x
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -S "$APP_RES" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK_RES" --extra-packages "$EXTRA" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
set +x
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_merged_assets=$ASSETS
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "prepare-android: $(ls "$T"/aar/main/*.aar 2>/dev/null | wc -l) main AARs, R for $APP_PKG + ${#EXTRA_PKGS[@]} library packages"
