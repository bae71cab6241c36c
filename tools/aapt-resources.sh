#!/usr/bin/env bash
# Compile Android resources with Debian's aapt (v1) for one app module.
#   aapt-resources.sh OUT_DIR SRC_MAIN_DIR ANDROID_LIBS_DIR [EXTRA_R_PACKAGES]
# Reads SRC_MAIN_DIR/{AndroidManifest.xml,res,assets} and the AARs that the
# android-libs module unpacked (ANDROID_LIBS_DIR/target/aars, order in aar-order.txt).
# Writes, under OUT_DIR:
#   generated-sources/r/**/R.java  R for the manifest package and each EXTRA_R package
#                                  (colon-separated), all symbols; R for each AAR package,
#                                  the symbols of its R.txt; all with the app's final ids
#   resources.ap_                  binary resources (resources.arsc + compiled xml) for Robolectric
#   merged-assets/                 app + AAR assets
#   aapt-R.txt                     the full symbol table
# AAPT_FRAMEWORK overrides the -I framework. Default: Debian's
# /usr/share/android-framework-res/framework-res.apk (API 29); android: attributes that
# API 29 lacks are dropped from the library resources first.
set -euo pipefail
mkdir -p "$1"; OUT=$(cd "$1" && pwd); SRC=$(cd "$2" && pwd); LIBS=$(cd "$3" && pwd); EXTRA_R=${4:-}
TOOLS=$(cd "$(dirname "$0")" && pwd)
FRAMEWORK=${AAPT_FRAMEWORK:-/usr/share/android-framework-res/framework-res.apk}
AARS=$LIBS/target/aars
MANIFEST=$SRC/AndroidManifest.xml
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "framework not found: $FRAMEWORK" >&2; exit 1; }

GEN=$OUT/generated-sources/r
STAMP=$OUT/aapt.stamp
inputs=("$SRC/res" "$MANIFEST" "$AARS" "$LIBS/aar-order.txt" "$TOOLS" "$FRAMEWORK")
[ -d "$SRC/assets" ] && inputs+=("$SRC/assets")
if [ -f "$STAMP" ] && [ -f "$OUT/resources.ap_" ] && [ "$(cat "$STAMP")" = "$FRAMEWORK $EXTRA_R" ] \
   && [ -z "$(find "${inputs[@]}" -newer "$STAMP" -print -quit)" ]; then
  echo "aapt: up to date"; exit 0
fi
rm -rf "$GEN" "$OUT/merged-assets" "$OUT/aar-res" "$OUT/aapt-gen"
mkdir -p "$GEN" "$OUT/merged-assets" "$OUT/aapt-gen"

# -S order = precedence: app first, then libraries, dependents before their dependencies
res_args=(-S "$OUT/aar-res/app/res"); fix_args=("app=$SRC/res"); pkgs=()
while read -r gav; do
  case "$gav" in ''|\#*) continue;; esac
  IFS=: read -r g a v <<<"$gav"
  d=$AARS/$g.$a
  [ -d "$d" ] || { echo "missing unpacked AAR $d (build the android-libs module first)" >&2; exit 1; }
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    fix_args+=("$g.$a=$d/res"); res_args+=(-S "$OUT/aar-res/$g.$a/res")
  fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p=$d/R.txt")
  fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$OUT/merged-assets/"; fi
done < "$LIBS/aar-order.txt"
if [ -d "$SRC/assets" ]; then cp -r "$SRC/assets/." "$OUT/merged-assets/"; fi

# copy res with rewrites for aapt v1 (see AarResFix.java); with the API 29 framework
# also drop android: attributes it does not define
known=()
case "$FRAMEWORK" in *framework-res.apk)
  aapt dump resources "$FRAMEWORK" | sed -n 's/.* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > "$OUT/framework-attrs.txt"
  known=(--known-android-attrs "$OUT/framework-attrs.txt" --max-api 29);;
esac
java "$TOOLS/AarResFix.java" "$OUT/aar-res" "${known[@]}" "${fix_args[@]}"

# aapt v1 has no "navigation" resource type (aapt2 only): app res/navigation*/ become
# res/xml*/, @navigation/ references become @xml/, and GenR adds R.navigation.
APPRES=$OUT/aar-res/app/res
nav_names=()
for nd in "$APPRES"/navigation*; do
  [ -d "$nd" ] || continue
  xd="$APPRES/xml${nd##*/navigation}"; mkdir -p "$xd"
  for f in "$nd"/*.xml; do nav_names+=("$(basename "$f" .xml)"); mv "$f" "$xd/"; done
  rmdir "$nd"
done
{ grep -rl '@navigation/' "$APPRES" || true; } | xargs -r sed -i 's#@navigation/#@xml/#g'

aapt package -f --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK" "${res_args[@]}" \
  -A "$OUT/merged-assets" -F "$OUT/resources.ap_" \
  -J "$OUT/aapt-gen" --output-text-symbols "$OUT"
mv "$OUT/R.txt" "$OUT/aapt-R.txt"

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
nav=(); [ ${#nav_names[@]} -gt 0 ] && nav=(--navigation "$(printf '%s\n' "${nav_names[@]}" | sort -u | paste -sd, -)")
java "$TOOLS/GenR.java" "$OUT/aapt-R.txt" "$GEN" "${nav[@]}" "$app_pkg" ${EXTRA_R//:/ } "${pkgs[@]}"
echo "$FRAMEWORK $EXTRA_R" > "$STAMP"
echo "aapt: $(find "$GEN" -name R.java | wc -l) R classes, $((${#res_args[@]}/2)) res dirs, framework $(basename "$FRAMEWORK")"
