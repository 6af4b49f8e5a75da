#!/bin/bash
# Run by Maven (generate-sources): bash build/aar.sh BASEDIR TARGET
# Input: TARGET/aar/main.txt and test.txt, the AAR files of runtime and test scope (class-path order).
# 1. explodes each AAR into TARGET/aar/<n>-<name>; its classes.jar and libs/*.jar are unzipped into
#    TARGET/classes (main) or TARGET/test-classes (test-only AARs);
# 2. one aapt run over src/main/res plus the res of the support, xUtils, SystemBarTint and EasyPermissions
#    AARs (the androidx AARs are classes only) -> TARGET/aapt/r (R.java) and TARGET/aapt/resources.ap_;
# 3. writes Robolectric's com/android/tools/test_config.properties under TARGET/aapt/test-config.
set -e
BASE=$1
T=$2
A=$T/aar
OUT=$T/aapt
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
PKG=com.lanlavia.yxmaster.onepiceman
for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "aar.sh: $tool is missing (apt-get install aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f $FRAMEWORK ] || { echo "aar.sh: $FRAMEWORK is missing (apt-get install android-framework-res)" >&2; exit 1; }

split() { tr ':' '\n' < "$1" | sed '/^$/d'; }
MAIN=$(split $A/main.txt)
TESTONLY=$(split $A/test.txt | grep -vxF -f <(echo "$MAIN") || true)

# 1. explode (skipped when the AAR lists are unchanged and the classes are still in place)
STAMP=$(cat $A/main.txt $A/test.txt)
if [ "$STAMP" != "$(cat $A/stamp 2>/dev/null)" ] || [ ! -d $T/classes/android/support ]; then
  rm -rf $A/x
  mkdir -p $A/x $T/classes $T/test-classes
  n=0
  for scope in main test; do
    if [ $scope = main ]; then list=$MAIN; dest=$T/classes; else list=$TESTONLY; dest=$T/test-classes; fi
    for aar in $list; do
      n=$((n + 1))
      d=$A/x/$(printf %02d $n)-$(basename "$aar" .aar)
      unzip -q -o "$aar" -d "$d"
      echo "$scope" > "$d/.scope"
      for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        # exit 11 = nothing to extract (e.g. an umbrella AAR with an empty classes.jar)
        [ -f "$jar" ] && { unzip -q -o "$jar" -d "$dest" || [ $? = 11 ]; }
      done
    done
  done
  rm -rf $T/classes/META-INF $T/test-classes/META-INF
  echo "$STAMP" > $A/stamp
fi

# 2. aapt: res of the non-androidx main AARs, in class-path order (first wins), packages of all main AARs
RES=()
PKGS=()
for d in $A/x/*/; do
  [ "$(cat $d.scope)" = main ] || continue
  p=$(grep -o 'package="[^"]*"' ${d}AndroidManifest.xml | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && [ "$p" != $PKG ] && PKGS+=("$p")
  case "$p" in androidx.*) continue ;; esac
  [ -d ${d}res ] && RES+=(-S ${d}res)
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)
ASSETS=()
[ -d $BASE/src/main/assets ] && ASSETS=(-A $BASE/src/main/assets)
rm -rf $OUT/r.new
mkdir -p $OUT/r.new $OUT/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M $BASE/src/main/AndroidManifest.xml -I $FRAMEWORK \
  -S $BASE/src/main/res "${RES[@]}" "${ASSETS[@]}" \
  --extra-packages "$EXTRA" \
  -J $OUT/r.new -F $OUT/resources.ap_
# the app keeps its own com.lanlavia.yxmaster.onepiceman.Manifest: drop the generated one
find $OUT/r.new -name Manifest.java -delete
# replace R sources only when they changed (keeps incremental compiles incremental)
if ! diff -rq $OUT/r.new $OUT/r >/dev/null 2>&1; then
  rm -rf $OUT/r && mv $OUT/r.new $OUT/r
else
  rm -rf $OUT/r.new
fi

# 3. Robolectric reads the compiled resources through this file on the test class path
mkdir -p $OUT/test-config/com/android/tools
cat > $OUT/test-config/com/android/tools/test_config.properties <<EOF
android_resource_apk=$OUT/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_custom_package=$PKG
EOF
