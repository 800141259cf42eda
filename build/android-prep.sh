#!/usr/bin/env bash
# Android build glue for Maven, run by exec-maven-plugin in generate-sources.
#
#   android-prep.sh <basedir> <build-dir> <r-package>
#
# Before it runs, maven-dependency-plugin:copy-dependencies has copied every AAR (transitively) to
#   <build-dir>/aar-files       (compile scope)  and
#   <build-dir>/aar-files-test  (test-only scope, e.g. androidx.test:monitor from Robolectric).
# This script
#   1. unpacks each AAR to <build-dir>/aars/<file name>/ and its classes.jar (+ libs/*.jar) into
#      <build-dir>/classes (main AARs: seen by javac and by the tests) or <build-dir>/test-classes (test AARs);
#   1b. fetches the article page's jQuery and jPlayer with npm into <build-dir>/web-assets;
#   2. runs aapt (v1, Debian package 'aapt') on src/main/AndroidManifest.xml, src/main/res (+ assets, web-assets)
#      and the AARs' res folders -> <build-dir>/generated-sources/r (R.java for <r-package> and for every library
#      package) and <build-dir>/resources.ap_;
#   3. writes <build-dir>/test-classes/com/android/tools/test_config.properties for Robolectric.
set -euo pipefail

BASE=${1:?basedir}
OUT=${2:?build dir}
RPKG=${3:?R class package}
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v "$AAPT" >/dev/null 2>&1 || { echo "android-prep: '$AAPT' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-prep: $FRAMEWORK missing (apt-get install android-framework-res)" >&2; exit 1; }

# extract <zip> <dest-dir>  (unzip if present, else the JDK's jar tool)
extract() {
  mkdir -p "$2"
  if command -v unzip >/dev/null 2>&1; then
    unzip -qo "$1" -d "$2"
  else
    local z; z=$(cd "$(dirname "$1")" && pwd)/$(basename "$1")
    (cd "$2" && jar xf "$z")
  fi
}

non_empty_dir() { [ -d "$1" ] && [ -n "$(ls -A "$1")" ]; }

# ---- 1. AARs ---------------------------------------------------------------------------------------
# unpack_aars <dir with .aar files> <classes output dir>
unpack_aars() {
  local src=$1 classes=$2 aar name d
  [ -d "$src" ] || return 0
  for aar in "$src"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    d=$OUT/aars/$name
    if [ ! -f "$d/.unpacked" ] || [ "$aar" -nt "$d/.unpacked" ]; then
      rm -rf "$d"
      extract "$aar" "$d"
      touch "$d/.unpacked"
    fi
    # always (cheap): javac/surefire see target/classes, which 'mvn clean' or a stale build may have emptied
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then extract "$j" "$classes"; fi
    done
  done
}
unpack_aars "$OUT/aar-files" "$OUT/classes"
unpack_aars "$OUT/aar-files-test" "$OUT/test-classes"
rm -f "$OUT/classes/META-INF/MANIFEST.MF" "$OUT/test-classes/META-INF/MANIFEST.MF"

# ---- 1b. The article page's jQuery and jPlayer (npm registry; jPlayer has no WebJar) --------------
# Their minified files and jPlayer's blue.monday skin go to <build-dir>/web-assets (js/, css/, image/),
# which aapt adds to src/main/assets. npm keeps the packages in its cache for offline builds.
WEB_PKGS="jquery@3.7.1 jplayer@2.9.2"
WEB=$OUT/web-assets
NPM=$OUT/npm
if [ "$(cat "$NPM/.unpacked" 2>/dev/null)" != "$WEB_PKGS" ]; then
  command -v npm >/dev/null 2>&1 || { echo "android-prep: 'npm' not found (apt-get install npm)" >&2; exit 1; }
  rm -rf "$WEB" "$NPM"
  mkdir -p "$WEB/js" "$WEB/css" "$WEB/image" "$NPM"
  (cd "$NPM" && npm pack $WEB_PKGS --prefer-offline --ignore-scripts --silent >/dev/null)
  for t in "$NPM"/*.tgz; do mkdir -p "${t%.tgz}" && tar xzf "$t" -C "${t%.tgz}"; done
  cp "$NPM"/jquery-*/package/dist/jquery.min.js "$NPM"/jplayer-*/package/dist/jplayer/jquery.jplayer.min.js "$WEB/js/"
  cp "$NPM"/jplayer-*/package/dist/skin/blue.monday/css/jplayer.blue.monday.min.css "$WEB/css/"
  cp "$NPM"/jplayer-*/package/dist/skin/blue.monday/image/* "$WEB/image/"
  echo "$WEB_PKGS" > "$NPM/.unpacked"
fi

# ---- 2. aapt ---------------------------------------------------------------------------------------
MANIFEST=$BASE/src/main/AndroidManifest.xml
GEN=$OUT/generated-sources/r
APK=$OUT/resources.ap_

# App resources first: with several -S the first directory wins; the rest are overlays (--auto-add-overlay).
res_args=(-S "$BASE/src/main/res")
asset_args=()
non_empty_dir "$BASE/src/main/assets" && asset_args+=(-A "$BASE/src/main/assets")
asset_args+=(-A "$WEB")
pkgs=()
for aar in "$OUT"/aar-files/*.aar; do          # main AARs only: test AARs add no app resources
  [ -e "$aar" ] || continue
  d=$OUT/aars/$(basename "$aar" .aar)
  non_empty_dir "$d/res" && res_args+=(-S "$d/res")
  non_empty_dir "$d/assets" && asset_args+=(-A "$d/assets")
  # Library code refers to <library package>.R, which an AAR does not contain: have aapt generate one
  # for every library that has resources or uses them (non-empty R.txt).
  if [ -s "$d/R.txt" ]; then
    pkg=$(grep -oE '[[:space:]]package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && [ "$pkg" != "$RPKG" ] && pkgs+=("$pkg")
  fi
done

# The banner stand-in in stubs/ reads ids of the app's layouts through com.ms.banner.R
pkgs+=(com.ms.banner)

extra=()
if [ ${#pkgs[@]} -gt 0 ]; then
  extra=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)")
fi

TMP=$OUT/aapt-r.tmp
rm -rf "$TMP"
mkdir -p "$TMP" "$GEN"
rm -f "$APK"

"$AAPT" package -f -m \
  --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  --custom-package "$RPKG" \
  "${extra[@]}" \
  -J "$TMP" \
  -F "$APK"

# Copy only R.java files that changed (keeps javac's incremental check quiet when resources didn't change),
# drop stale ones.
(cd "$TMP" && find . -name '*.java') | while IFS= read -r f; do
  if ! cmp -s "$TMP/$f" "$GEN/$f"; then mkdir -p "$(dirname "$GEN/$f")"; cp "$TMP/$f" "$GEN/$f"; fi
done
(cd "$GEN" && find . -name '*.java') | while IFS= read -r f; do
  if [ ! -f "$TMP/$f" ]; then rm -f "$GEN/$f"; fi
done
rm -rf "$TMP"

# ---- 3. Robolectric build-system properties (read by RobolectricTestRunner from the test class path) --
CFG=$OUT/test-classes/com/android/tools
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$RPKG
EOF

echo "android-prep: $(ls "$OUT"/aar-files/*.aar 2>/dev/null | wc -l) AARs + $(ls "$OUT"/aar-files-test/*.aar 2>/dev/null | wc -l) test AARs; R for $RPKG + ${#pkgs[@]} library packages; $((${#res_args[@]} / 2)) res dirs -> $APK"
