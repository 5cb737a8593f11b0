#!/usr/bin/env bash
# AAR handling and resource compilation for a Maven-built Android app tested under Robolectric.
# Run by the pom through maven-antrun-plugin; needs Debian's `aapt`, `android-framework-res`, `unzip`.
#
#   aar.sh unpack LIST AARS_DIR CLASSES_DIR
#       LIST is the output file of dependency:build-classpath with includeTypes=aar: the AAR files
#       in Maven's resolution order, ':'-separated. Each AAR is unzipped to AARS_DIR/<file name
#       without .aar>/ and its classes.jar and libs/*.jar to CLASSES_DIR (Maven puts no AAR on a
#       class path; CLASSES_DIR is target/classes or target/test-classes, which are).
#
#   aar.sh aapt BASEDIR BUILDDIR LIST AARS_DIR [OWN]
#       One aapt run over the app's src/main/{AndroidManifest.xml,res,assets} and the AARs' res/
#       folders, in LIST order (aapt: the first -S holding a resource wins, so the app comes first,
#       then each library before the libraries it depends on). It writes
#         BUILDDIR/generated-sources/r/**/R.java  for the app's package and, via --extra-packages,
#                                                 for every library whose R.txt is not empty
#                                                 (its compiled code reads <its package>.R)
#         BUILDDIR/robolectric/resources.ap_      the resource APK (binary manifest, resources.arsc,
#                                                 compiled XML, PNGs, assets) Robolectric loads
set -euo pipefail

read_list() { # LIST -> the global array aars
  aars=()
  local line
  line=$(cat "$1")
  IFS=: read -r -a aars <<< "$line"
}

# AARs are built for aapt2, which accepts two forms in values/*.xml that Debian's aapt (aapt1) rejects:
#   <id name="x"/>                          aapt1: "Found tag id where item is expected"
#   <attr format="float" name="android:alpha"/> in a declare-styleable
#                                           aapt1: "Attribute "android:alpha" has already been defined"
# Rewrite them to what aapt1 takes: <item type="id" name="x"/>, and <attr name="android:alpha"/>.
# And aapt1 takes a reference to an id not yet seen only as @+id/ (aapt2 also takes @id/):
#   layout/x.xml: "No resource found that matches the given name (at 'checkedButton' with value '@id/y')"
# so the XML files outside values*/ get @id/ rewritten to @+id/.
aapt1_compat() {
  local f
  [ -d "$1/res" ] || return 0
  find "$1/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
  find "$1/res" -path '*/values*' -name '*.xml' -print0 | while IFS= read -r -d '' f; do
    sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<id name="([^"]+)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
      "$f"
  done
}

unpack() {
  local list=$1 out=$2 classes=$3 aar dir jar
  read_list "$list"
  mkdir -p "$out" "$classes"
  for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    dir="$out/$(basename "$aar" .aar)"
    if [ ! -f "$dir/AndroidManifest.xml" ]; then
      rm -rf "$dir"
      unzip -q -o "$aar" -d "$dir"
      aapt1_compat "$dir"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
    done
  done
  echo "[aar] ${#aars[@]} AARs unpacked into $out, classes into $classes"
}

run_aapt() {
  local base=$1 build=$2 list=$3 out=$4 own=${5:-} aar dir pkg
  local framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
  local aapt=${AAPT:-aapt}
  command -v "$aapt" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
  [ -f "$framework" ] || { echo "$framework not found: apt-get install android-framework-res" >&2; exit 1; }

  local res_args=(-S "$base/src/main/res")
  local packages=()
  read_list "$list"
  for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    # the pre-AndroidX support library (only SmartRefreshLayout's classes need it) redefines
    # androidx's attributes: its classes go on the class path, its resources stay out
    case "$aar" in */com/android/support/*|*/android/arch/*) continue ;; esac
    dir="$out/$(basename "$aar" .aar)"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
      pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
      case " ${packages[*]:-} " in *" $pkg "*) ;; *) packages+=("$pkg") ;; esac
    fi
  done
  # OWN: the packages of the app's own modules whose code reads its own R (':'-separated)
  [ -z "$own" ] || packages+=(${own//:/ })
  local extra
  extra=$(IFS=:; echo "${packages[*]}")

  rm -rf "$build/generated-sources/r"
  mkdir -p "$build/generated-sources/r" "$build/robolectric"
  local cmd=("$aapt" package -f -m --auto-add-overlay
       -M "$base/src/main/AndroidManifest.xml"
       "${res_args[@]}"
       -A "$base/src/main/assets"
       -I "$framework"
       -J "$build/generated-sources/r"
       --extra-packages "$extra"
       -F "$build/robolectric/resources.ap_")
  printf '%q ' "${cmd[@]}" > "$build/robolectric/aapt-command.txt"
  echo >> "$build/robolectric/aapt-command.txt"
  echo "[aapt] $(( ${#res_args[@]} / 2 )) res dirs, R for the app and ${#packages[@]} library packages"
  "${cmd[@]}"
}

case "${1:-}" in
  unpack) shift; unpack "$@" ;;
  aapt) shift; run_aapt "$@" ;;
  *) echo "usage: $0 unpack LIST AARS_DIR CLASSES_DIR | aapt BASEDIR BUILDDIR LIST AARS_DIR [OWN]" >&2; exit 2 ;;
esac
