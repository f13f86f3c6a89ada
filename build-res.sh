#!/usr/bin/env bash
# Android resource step of the plain-Maven build; exec-maven-plugin runs it in generate-sources.
#
#   build-res.sh <target dir> <app package> <framework-res.apk>
#
# In : <target>/aar-files/main/*.aar   compile+runtime AARs (maven-dependency-plugin copy-dependencies)
#      <target>/aar-files/test/*.aar   test-only AARs (e.g. androidx.test:monitor from Robolectric)
# Out: <target>/aars/<name>/           each AAR unpacked (Maven has no 'aar' unarchiver)
#      <target>/classes/               classes.jar + libs/*.jar of the main AARs -> compile and test classpath
#      <target>/test-classes/          classes.jar + libs/*.jar of the test AARs -> test classpath
#      <target>/aapt/gen/              R.java (final ids) for the app package and every AAR package
#      <target>/aapt/assets/           app assets + AAR assets
#      <target>/aapt/resources.ap_     binary resource APK (compiled manifest, resources.arsc, res/)
set -euo pipefail

T=$(cd "$1" && pwd)
PKG=$2
FRAMEWORK=$3
BASE=$(pwd)
AAPT=${AAPT:-aapt}
OUT=$T/aapt

command -v "$AAPT" >/dev/null || { echo "ERROR: '$AAPT' not found; run: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "ERROR: $FRAMEWORK missing; run: apt-get install android-framework-res" >&2; exit 1; }

# unzip is ~20x faster than one 'jar' JVM per archive; fall back to the JDK's jar tool.
extract() { # <zip file (absolute)> <dest dir>
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

# AAR names in a stable order: main first, then test
AARS=()
for f in "$T"/aar-files/main/*.aar "$T"/aar-files/test/*.aar; do
  if [ -e "$f" ]; then AARS+=("$(basename "$(dirname "$f")")/$(basename "$f" .aar)"); fi
done

# (Re)unpack only when the set of AARs changed. Library classes are written into target/classes and
# target/test-classes, so those are wiped too (javac then recompiles the app, which is what we want).
FP=$(cd "$T/aar-files" && find . -name '*.aar' | sort | xargs -r cksum)
if [ "$FP" != "$(cat "$T/aars/.fingerprint" 2>/dev/null || true)" ]; then
  echo "AAR set changed: unpacking ${#AARS[@]} AARs"
  rm -rf "$T/aars" "$T/classes" "$T/test-classes"
  for a in "${AARS[@]}"; do
    scope=${a%%/*}; name=${a#*/}; dest=$T/aars/$name
    extract "$T/aar-files/$a.aar" "$dest"
    if [ "$scope" = main ]; then cls=$T/classes; else cls=$T/test-classes; fi
    for j in "$dest"/classes.jar "$dest"/libs/*.jar; do
      if [ -f "$j" ]; then extract "$j" "$cls"; fi
    done
    # aapt2-only shorthand <id name="x"/> (lifecycle 2.3, savedstate 1.1, ...) -> aapt v1 syntax
    if [ -d "$dest/res" ]; then
      find "$dest/res" -path '*/values*/*.xml' -exec \
        sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' {} +
    fi
  done
  rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"
  echo "$FP" > "$T/aars/.fingerprint"
fi

# The app's res first (first -S wins), then each AAR's res/ as overlay (--auto-add-overlay).
RES_ARGS=(-S "$BASE/src/main/res")
# resources of the stand-ins for outside libraries (stubs/), merged into the app like a library's
if [ -d "$BASE/stubs/res" ]; then RES_ARGS+=(-S "$BASE/stubs/res"); fi
PACKAGES=()
rm -rf "$OUT/assets" "$OUT/gen.new" "$OUT/resources.ap_"; mkdir -p "$OUT/gen" "$OUT/gen.new" "$OUT/assets"
if [ -d "$BASE/src/main/assets" ]; then cp -R "$BASE/src/main/assets/." "$OUT/assets/"; fi
for a in "${AARS[@]}"; do
  d=$T/aars/${a#*/}
  if [ -d "$d/assets" ]; then cp -Rn "$d/assets/." "$OUT/assets/"; fi
  if [ -d "$d/res" ]; then RES_ARGS+=(-S "$d/res"); fi
  # every library whose R.txt is non-empty gets its own R class (its code references <pkg>.R)
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -n "$p" ] && [ "$p" != "$PKG" ] && [ -s "$d/R.txt" ]; then PACKAGES+=("$p"); fi
done
EXTRA=$(printf '%s\n' "${PACKAGES[@]}" | sort -u | paste -sd: -)

"$AAPT" package -f -m \
  --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${RES_ARGS[@]}" \
  -A "$OUT/assets" \
  -J "$OUT/gen.new" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -F "$OUT/resources.ap_"

# Replace only R.java files whose content changed, so that javac's stale check does not recompile
# the whole app on every build.
(cd "$OUT/gen.new" && find . -name R.java) | while read -r f; do
  if ! cmp -s "$OUT/gen.new/$f" "$OUT/gen/$f"; then mkdir -p "$(dirname "$OUT/gen/$f")"; cp "$OUT/gen.new/$f" "$OUT/gen/$f"; fi
done
(cd "$OUT/gen" && find . -name R.java) | while read -r f; do
  if [ ! -f "$OUT/gen.new/$f" ]; then rm -f "$OUT/gen/$f"; fi
done
rm -rf "$OUT/gen.new"

echo "aapt: $(find "$OUT/gen" -name R.java | wc -l) R.java files, $(stat -c %s "$OUT/resources.ap_") byte resource APK"
