#!/bin/bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# copied every AAR into target/aar-files/main (compile+runtime scope) and target/aar-files/test (test scope).
# 1) puts each AAR's classes.jar (+ libs/*.jar) on the class path by unzipping into target/classes
#    (test AARs into target/test-classes);
# 2) runs Debian's aapt (v1) once over app res + every AAR's res (sanitized by sanitize_res.py),
#    making the resource APK Robolectric loads and R.txt; gen_r.py turns R.txt into R.java for the
#    app package and for every AAR package (each with the symbols of that AAR's own R.txt);
# 3) writes com/android/tools/test_config.properties for Robolectric (binary resources mode).
set -euo pipefail
BASE=${1:?basedir}; T=$BASE/target
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
OUT_R=$T/generated-sources/r
OUT=$T/android
mkdir -p "$T/classes" "$T/test-classes" "$OUT_R" "$OUT"

# --- 0. unpack the AARs ----------------------------------------------------------------------
for kind in main test; do
  rm -rf "$T/aars/$kind"; mkdir -p "$T/aars/$kind"
  for f in "$T/aar-files/$kind"/*.aar; do
    [ -f "$f" ] || continue
    unzip -qqo "$f" -d "$T/aars/$kind/$(basename "$f" .aar)"
  done
done

# --- 1. AAR classes onto the class paths --------------------------------------------------
unzip_classes() { # $1 = unpacked-aars dir, $2 = destination classes dir
  [ -d "$1" ] || return 0
  local aar jar name
  for aar in $(find "$1" -name AndroidManifest.xml -printf '%h\n' | sort); do
    name=$(echo "${aar#$1/}" | tr '/' '_')
    for jar in "$aar/classes.jar" "$aar"/libs/*.jar; do
      [ -f "$jar" ] || continue
      # MANIFEST.MF and signatures are not wanted
      # (unzip exits 11 when an -x pattern matches nothing)
      unzip -qqo "$jar" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/*.kotlin_module' -d "$2" 2>/dev/null || [ $? -eq 11 ]
      # Kotlin module files could clash by name between AARs: keep each under a unique name
      mkdir -p "$2/META-INF"
      for km in $(unzip -Z1 "$jar" 'META-INF/*.kotlin_module' 2>/dev/null || true); do
        unzip -qqp "$jar" "$km" > "$2/META-INF/${name}__$(basename "$km")"
      done
    done
  done
}
unzip_classes "$T/aars/main" "$T/classes"
unzip_classes "$T/aars/test" "$T/test-classes"

# --- 2. aapt: R.java (app + every AAR package) and the resource APK ------------------------
# aapt v1 knows no res/navigation type: stage the app res with navigation/ moved to xml/ and
# @navigation/ references rewritten; gen_r.py adds R.navigation.<name> (= R.xml.<name>) back.
APP_RES=$OUT/app-res
rm -rf "$APP_RES"; cp -r "$BASE/src/main/res" "$APP_RES"
NAV_NAMES=()
for d in "$APP_RES"/navigation*; do
  [ -d "$d" ] || continue
  q=${d#$APP_RES/navigation}; mkdir -p "$APP_RES/xml$q"
  for x in "$d"/*.xml; do NAV_NAMES+=("$(basename "$x" .xml)"); mv "$x" "$APP_RES/xml$q/"; done
  rmdir "$d"
done
rm -rf "$OUT/aar-res"
{ grep -rl "@navigation/" "$APP_RES" || true; } | xargs -r sed -i 's#@navigation/#@xml/#g'
# aapt v1 rejects forward references to ids (app:startDestination="@id/x" before android:id="@+id/x")
find "$APP_RES" -name '*.xml' -not -path '*/values*' | xargs -r sed -i 's#"@id/#"@+id/#g'
RES_ARGS=(-S "$APP_RES")
# public attr names of framework-res (API 29), for sanitize_res.py
FW_ATTRS=$OUT/framework-attrs.txt
"$AAPT" dump resources "$FRAMEWORK_RES" | grep -oE 'spec resource 0x0101[0-9a-f]{4} android:attr/[A-Za-z0-9_]+' \
  | sed 's#.*android:attr/##' | sort -u > "$FW_ATTRS"
MISSING=$OUT/missing-framework-attrs.txt; : > "$MISSING"
PKGS=()
for aar in $(find "$T/aars/main" -name AndroidManifest.xml -printf '%h\n' | sort); do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    python3 "$BASE/tools/sanitize_res.py" "$aar/res" "$OUT/aar-res/$(basename "$aar")" "$FW_ATTRS" "$MISSING"
    RES_ARGS+=(-S "$OUT/aar-res/$(basename "$aar")")
  fi
done
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")

rm -rf "$OUT_R" "$OUT/aapt-r"; mkdir -p "$OUT_R" "$OUT/aapt-r"
set -x
"$AAPT" package -f --auto-add-overlay --no-version-vectors --no-crunch \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$OUT/aapt-r" --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"
set +x
# R.java for the app and for every AAR package (each AAR gets the symbols of its own R.txt)
python3 "$BASE/tools/gen_r.py" "$OUT/R.txt" com.gardavan.app "$OUT_R" "$MISSING" "${ANDROID_ALL:?path of the android-all jar}" \
  "$(IFS=,; echo "${NAV_NAMES[*]:-}")" $(find "$T/aars/main" -name AndroidManifest.xml -printf '%h\n' | sort)

# --- 3. Robolectric test config (binary resources) ---------------------------------------
mkdir -p "$T/test-classes/com/android/tools"
{
  echo "android_merged_manifest=$BASE/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$OUT/resources.ap_"
  [ -d "$BASE/src/main/assets" ] && echo "android_merged_assets=$BASE/src/main/assets"
  echo "android_custom_package=com.gardavan.app"
} > "$T/test-classes/com/android/tools/test_config.properties"
echo "android-res.sh: $(echo "${RES_ARGS[@]}" | grep -o -- '-S' | wc -l) res dirs, ${#PKGS[@]} AAR packages"
