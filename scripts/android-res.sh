#!/usr/bin/env bash
# Android resource step for a plain Maven build (run by exec-maven-plugin in generate-sources).
#  1. explodes every AAR that maven-dependency-plugin copied to target/aar-files/{main,test}
#  2. puts their classes.jar (+ libs/*.jar) into target/classes (main) / target/test-classes (test)
#  3. runs aapt once: R.java for the app AND every AAR package (same ids), plus target/resources.ap_
#     (compiled resources.arsc + res/ + assets/) for Robolectric's binary resource mode
#  4. writes com/android/tools/test_config.properties for Robolectric
set -euo pipefail
BASE=${1:?usage: android-res.sh BASEDIR BUILDDIR}
TARGET=${2:?usage: android-res.sh BASEDIR BUILDDIR}
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
RES=$BASE/src/main/res
ASSETS=$BASE/src/main/assets
GEN=$TARGET/generated-sources/r
APK=$TARGET/resources.ap_

explode() { # kind classes-dir
  local kind=$1 classes=$2 aar d j
  mkdir -p "$TARGET/aars/$kind" "$classes"
  for aar in "$TARGET/aar-files/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    d=$TARGET/aars/$kind/$(basename "$aar" .aar)
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
      # aapt v1 does not know the <id name="x"/> shorthand used by newer AARs' values.xml
      if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*' -name '*.xml' -exec \
          sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      fi
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -e "$j" ] || continue
      if unzip -Z1 "$j" | grep '^META-INF/' >/dev/null; then  # keep jars' META-INF out of the output dir
        unzip -qq -o "$j" -x 'META-INF/*' -d "$classes"
      else
        unzip -qq -o "$j" -d "$classes"
      fi
    done
  done
}
explode main "$TARGET/classes"
explode test "$TARGET/test-classes"

pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
APP_PKG=$(pkg_of "$MANIFEST")
S_ARGS=(-S "$RES")          # app first: the first -S wins, later ones are overlays
EXTRA=(kr.co.lorvotec.common)
for d in "$TARGET"/aars/main/*/; do
  d=${d%/}
  # materialdatetimepicker 3.x's resources need the pre-androidx support libraries; only its classes are used
  case "$d" in *materialdatetimepicker*) continue;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then S_ARGS+=(-S "$d/res"); fi
  p=$(pkg_of "$d/AndroidManifest.xml")
  if [ -n "$p" ] && [ "$p" != "$APP_PKG" ]; then EXTRA+=("$p"); fi
done
A_ARGS=()
if [ -d "$ASSETS" ]; then A_ARGS=(-A "$ASSETS"); fi

rm -rf "$GEN.tmp"; mkdir -p "$GEN.tmp"
EXTRA_JOINED=$(IFS=:; echo "${EXTRA[*]}")
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${S_ARGS[@]}" "${A_ARGS[@]}" -I "$FRAMEWORK" \
  -J "$GEN.tmp" -F "$APK" --extra-packages "$EXTRA_JOINED"
# replace R.java only when it changed, so maven-compiler-plugin does not recompile every build
if diff -rq "$GEN.tmp" "$GEN" >/dev/null 2>&1; then rm -rf "$GEN.tmp"; else rm -rf "$GEN"; mv "$GEN.tmp" "$GEN"; fi

CFG=$TARGET/test-classes/com/android/tools
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PKG
PROPS
echo "android-res: R for $APP_PKG + ${#EXTRA[@]} AAR packages, $(unzip -l "$APK" | tail -1 | awk '{print $2}') entries in $(basename "$APK")"
