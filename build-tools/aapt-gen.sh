#!/usr/bin/env bash
# Resource + AAR step of the plain-Maven Android build, run by exec-maven-plugin in generate-sources
# after maven-dependency-plugin has written $OUT/aars/{main,test}.list and copied jetifier.
# It produces
#   $OUT/jetified/*.aar                   support-library AARs rewritten to androidx
#   $OUT/aars/{main,test}/<g>_<a>-<v>/    each AAR unzipped
#   $OUT/classes, $OUT/test-classes       the AARs' classes.jar (+ libs/*.jar), extracted
#   $OUT/generated-sources/r/**/R.java    R of the app + of each library package with resources, BuildConfig
#   $OUT/generated-sources/aidl           the AIDL interfaces of src/main/aidl
#   $OUT/robolectric/resources.ap_        compiled resources + assets + manifest (for Robolectric)
# and empties $OUT/main-src, which the next step fills with the sources that compile.
# usage: aapt-gen.sh <basedir> <build dir> [framework-res.apk]
set -euo pipefail

BASE=${1:?basedir}
OUT=${2:?build dir}
FW=${3:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

MANIFEST=$BASE/src/main/AndroidManifest.xml
RES=$BASE/src/main/res
ASSETS=$BASE/src/main/assets
GEN=$OUT/generated-sources/r
APK=$OUT/robolectric/resources.ap_
STAMP=$OUT/aars/.stamp

command -v "$AAPT" >/dev/null || { echo "aapt-gen: '$AAPT' not found (apt-get install aapt)" >&2; exit 1; }
[ -f "$FW" ] || { echo "aapt-gen: $FW not found (apt-get install android-framework-res)" >&2; exit 1; }
for s in main test; do
  [ -f "$OUT/aars/$s.list" ] || { echo "aapt-gen: $OUT/aars/$s.list missing (dependency:list did not run)" >&2; exit 1; }
done
rm -rf "$OUT/main-src"

# The AARs built on the support library (SmartRefreshLayout, BGA banner) go through jetifier first.
jetify() {   # $1 group, $2 path -> prints the path to use
  case "$1" in
    io.github.scwang90|cn.bingoogolapple)
      local o="$OUT/jetified/$(basename "$2")"
      if [ ! -f "$o" ]; then
        mkdir -p "$OUT/jetified"
        java -cp "$OUT/jetifier/*" "$BASE/build-tools/Jetify.java" "$2" "$o.tmp.aar" >/dev/null
        mv -f "$o.tmp.aar" "$o"
      fi
      echo "$o" ;;
    *) echo "$2" ;;
  esac
}

# "<dir name> <path>" per AAR, in Maven's resolution order.
aar_entries() {
  local line coord path g a t x y z
  while read -r line; do
    case "$line" in *:/*.aar*) ;; *) continue ;; esac
    coord=${line%%:/*}; path=/${line#*:/}; path=${path%%.aar*}.aar
    IFS=: read -r g a t x y z <<<"$coord"
    g=${g// /}
    path=$(jetify "$g" "$path")
    if [ -n "$z" ]; then echo "${g}_${a}-${y}-${x} $path"; else echo "${g}_${a}-${x} $path"; fi
  done < "$OUT/aars/$1.list"
}
ENTRIES_MAIN=$(aar_entries main)
ENTRIES_TEST=$(aar_entries test)

current="$(echo "$ENTRIES_MAIN" | cut -d' ' -f2-; echo --; echo "$ENTRIES_TEST" | cut -d' ' -f2-)"
if [ -f "$STAMP" ] && [ "$(cat "$STAMP")" != "$current" ]; then
  echo "aapt-gen: AAR set changed: wiping extracted classes"
  rm -rf "$OUT/classes" "$OUT/test-classes" "$OUT/aars/main" "$OUT/aars/test" "$APK"
fi
changed=0
[ -f "$STAMP" ] && [ "$(cat "$STAMP")" = "$current" ] || changed=1
mkdir -p "$GEN" "$OUT/robolectric" "$OUT/classes" "$OUT/test-classes"

declare -A DIRS=([main]="" [test]="")
for scope in main test; do
  mkdir -p "$OUT/aars/$scope"
  if [ $scope = main ]; then entries=$ENTRIES_MAIN; else entries=$ENTRIES_TEST; fi
  while read -r name p; do
    [ -n "$p" ] || continue
    d="$OUT/aars/$scope/$name"
    if [ ! -f "$d/.unpacked" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -q -o "$p" -d "$d"
      rm -f "$d/lint.jar" "$d/annotations.zip"
      if [ -d "$d/res" ]; then
        { grep -rlE '<id name=' "$d/res" --include='*.xml' || true; } | while read -r f; do
          sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' "$f"
        done
      fi
      touch "$d/.unpacked"
    fi
    DIRS[$scope]+="$d"$'\n'
  done <<<"$entries"
done

extract_classes() {   # $1 dest, $2 newline-separated AAR dirs
  local dest=$1 d j
  while read -r d; do
    [ -n "$d" ] || continue
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -o -q "$j" -d "$dest"
    done
  done <<<"$2"
  rm -f "$dest/META-INF/MANIFEST.MF"
}
shopt -s nullglob
if [ "$changed" = 1 ] || [ ! -d "$OUT/classes/androidx" ]; then
  extract_classes "$OUT/classes" "${DIRS[main]}"
  extract_classes "$OUT/test-classes" "${DIRS[test]}"
fi

# app first: for aapt v1 the first -S that defines a resource wins
S_ARGS=(-S "$RES")
PKGS=()
while read -r d; do
  [ -n "$d" ] || continue
  [ -d "$d/res" ] && S_ARGS+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS+=("$p")
  fi
done <<<"${DIRS[main]}"
A_ARGS=()
[ -d "$ASSETS" ] && A_ARGS=(-A "$ASSETS")
EXTRA=()
[ ${#PKGS[@]} -gt 0 ] && EXTRA=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")")

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
if [ "$changed" = 0 ] && [ -f "$APK" ] && [ -f "$GEN/${APP_PKG//.//}/R.java" ] && \
   [ -z "$(find "$MANIFEST" "$RES" "${A_ARGS[@]:1}" -newer "$APK" -print -quit)" ]; then
  echo "aapt-gen: resources up to date"
else
  rm -rf "$GEN"; mkdir -p "$GEN"
  "$AAPT" package -f -m --auto-add-overlay \
    -M "$MANIFEST" "${S_ARGS[@]}" "${A_ARGS[@]}" \
    -I "$FW" \
    -J "$GEN" "${EXTRA[@]}" \
    -F "$APK.tmp"
  mv -f "$APK.tmp" "$APK"
  echo "aapt-gen: linked $(( ${#S_ARGS[@]} / 2 )) res dirs; R for the app + ${#PKGS[@]} library packages"
fi

# BuildConfig (what the Android Gradle plugin would generate)
pkg=$APP_PKG
vcode=$(sed -n 's/.*android:versionCode="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
vname=$(sed -n 's/.*android:versionName="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
debug=${BUILD_CONFIG_DEBUG:-true}; btype=debug; [ "$debug" = true ] || btype=release
bc="$GEN/${pkg//.//}/BuildConfig.java"
mkdir -p "$(dirname "$bc")"
cat > "$bc.tmp" <<JAVA
package $pkg;

public final class BuildConfig {
  public static final boolean DEBUG = $debug;
  public static final String APPLICATION_ID = "$pkg";
  public static final String BUILD_TYPE = "$btype";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = ${vcode:-1};
  public static final String VERSION_NAME = "${vname:-}";
}
JAVA
if cmp -s "$bc.tmp" "$bc"; then rm -f "$bc.tmp"; else mv -f "$bc.tmp" "$bc"; fi

# AIDL interfaces
AIDL_OUT=$OUT/generated-sources/aidl
rm -rf "$AIDL_OUT"; mkdir -p "$AIDL_OUT"
if [ -d "$BASE/src/main/aidl" ]; then
  command -v aidl >/dev/null || { echo "aapt-gen: 'aidl' not found (apt-get install aidl)" >&2; exit 1; }
  find "$BASE/src/main/aidl" -name '*.aidl' | while read -r f; do
    aidl -I"$BASE/src/main/aidl" -o"$AIDL_OUT" "$f"
  done
fi

printf '%s' "$current" > "$STAMP"
