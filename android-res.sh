#!/bin/bash
# Android build step for Maven (no Gradle, no Android SDK): run by exec-maven-plugin in generate-sources.
#  1. explodes every AAR that maven-dependency-plugin copied to target/android/aar/{main,test}
#  2. puts each AAR's classes.jar (+ libs/*.jar) on the class path by unpacking it into
#     target/classes (compile-scope AARs) or target/test-classes (test-only AARs, e.g. androidx.test:monitor)
#  3. runs Debian's aapt once over src/main/res + every AAR's res/ to write R.java for the app and for
#     each AAR package that has an R.txt (--extra-packages), and the binary resource APK that Robolectric loads
#     apklib source libraries: the used files of their src/ go to target/generated-sources/apklib, their res/ into the same aapt run
#  4. writes BuildConfig.java for the app package (DEBUG, APPLICATION_ID, VERSION_CODE/NAME from the manifest)
set -euo pipefail
base=${1:?usage: android-res.sh PROJECT_BASEDIR}
out=$base/target
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
aars=$out/android/aar
ex=$out/android/exploded
gen=$out/generated-sources/r

command -v aapt >/dev/null || { echo "android-res.sh: aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "android-res.sh: $fw missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$ex" "$gen" "$out/generated-sources/apklib"
mkdir -p "$ex" "$gen" "$out/classes" "$out/test-classes" "$out/generated-sources/apklib"
res_args=() asset_args=() pkgs=()
[ -d "$base/src/main/assets" ] && asset_args+=(-A "$base/src/main/assets")

for aar in "$aars"/test/*.aar; do          # test/ holds the AARs of every scope, main/ the compile ones
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  d=$ex/$name
  unzip -q -o "$aar" -d "$d"
  if [ -e "$aars/main/$name.aar" ]; then dest=$out/classes; else dest=$out/test-classes; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -e "$j" ] && unzip -q -o "$j" -d "$dest"
  done
  [ "$dest" = "$out/classes" ] || continue
  # a stand-in in stubs/java replaces a library class of the same name: drop the library's copy
  (cd "$base/stubs/java" 2>/dev/null && find . -name '*.java') | while read -r src; do
    c=$dest/${src%.java}
    if [ -e "$c.class" ]; then rm -f "$c.class" "$c"\$*.class; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then asset_args+=(-A "$d/assets"); fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done

for lib in "$out"/android/apklib/*.apklib; do
  [ -e "$lib" ] || continue
  d=$ex/$(basename "$lib" .apklib)
  unzip -q -o "$lib" -d "$d"
  # only the sources the app uses (the rest of viewpagerindicator 2.4.1 does not compile against SDK 35)
  (cd "$d/src" && cp --parents com/viewpagerindicator/CirclePageIndicator.java com/viewpagerindicator/PageIndicator.java "$out/generated-sources/apklib/")
  res_args+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done

# BuildConfig for the app package, as Gradle/Ant would write it (unless the sources carry one)
manifest=$base/src/main/AndroidManifest.xml
attr() { grep -o "$1=\"[^\"]*\"" "$manifest" | head -1 | cut -d'"' -f2; }
pkg=$(attr package)
if [ ! -e "$base/src/main/java/${pkg//.//}/BuildConfig.java" ]; then
  mkdir -p "$gen/${pkg//.//}"
  cat > "$gen/${pkg//.//}/BuildConfig.java" <<JAVA
package $pkg;

public final class BuildConfig {
  public static final boolean DEBUG = ${ANDROID_DEBUG:-true};
  public static final String APPLICATION_ID = "$pkg";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = $(attr android:versionCode | grep . || echo 1);
  public static final String VERSION_NAME = "$(attr android:versionName | grep . || echo 1.0)";
}
JAVA
fi

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$manifest" \
  -I "$fw" \
  -S "$base/src/main/res" "${res_args[@]}" \
  "${asset_args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$gen" \
  -F "$out/android/resources.ap_"
echo "android-res.sh: R.java for $(find "$gen" -name R.java | wc -l) packages, $(ls "$aars"/test/*.aar 2>/dev/null | wc -l) AARs unpacked"
