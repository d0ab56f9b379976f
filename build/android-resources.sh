#!/usr/bin/env bash
# Run by exec-maven-plugin at generate-sources.
# usage: android-resources.sh BASEDIR BUILD_DIR APP_PACKAGE FRAMEWORK_RES_APK [MAX_RES_VERSION] [stubs|full]
#   stubs (default): each library package gets a tiny R whose nested classes extend the app's R classes
#   full: aapt --extra-packages writes a complete R.java for every library package (~2.5 MB each, slower javac)
# In:  BUILD_DIR/android/{main,test}-aars.txt: ':'-separated AAR paths (maven-dependency-plugin build-classpath)
# Out: AAR classes unpacked into BUILD_DIR/classes (main) and BUILD_DIR/test-classes (test-only AARs);
#      R.java for the app and for every library package in BUILD_DIR/generated-sources/aapt;
#      the resource apk BUILD_DIR/android/resources.ap_; Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
base=$1 out=$2 pkg=$3 fw=$4
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install -y android-framework-res" >&2; exit 1; }

# start from scratch every build: no stale AARs or classes after a version change
rm -rf "$out/aars" "$out/classes" "$out/test-classes" "$out/generated-sources/aapt"
mkdir -p "$out/aars" "$out/classes" "$out/test-classes" "$out/generated-sources/aapt"

# attrs the API 29 framework has; newer ones (android:lStar...) get renamed in library declare-styleables
mkdir -p "$out/android"
fwattrs="$out/android/framework-attrs.txt"
aapt dump resources "$fw" | grep -oE 'android:attr/[A-Za-z0-9_]+' | sed 's#android:attr/##' | sort -u > "$fwattrs"

res_args=(-S "$base/src/main/res")
packages=()
n=0
explode() {   # $1: file listing AARs, $2: folder the classes go to, $3: main|test
  local list aar d j p
  list=$(cat "$1" 2>/dev/null || true)
  [ -n "$list" ] || return 0
  IFS=: read -r -a aars <<< "$list"
  for aar in "${aars[@]}"; do
    n=$((n + 1))
    d="$out/aars/$(printf '%03d' $n)-$(basename "$aar" .aar)"
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
    done
    [ "$3" = main ] || continue
    if [ -d "$d/res" ]; then
      # AARs are built by aapt2; make their values readable by aapt 1:
      #  <id name="x"/>  ->  <item type="id" name="x"/>
      #  no format= on a reference to a framework attr inside a declare-styleable
      #  <dimen name="x">30%</dimen>  ->  <item name="x" type="dimen" format="fraction">30%</item>
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="android:\([^"]*\)"#<attr name="android:\1"#g' \
        -e 's#<attr name="android:\([^"]*\)" format="[^"]*"#<attr name="android:\1"#g' \
        -e 's#<dimen name="\([^"]*\)">\([-0-9.]*%p\{0,1\}\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
      #  forward references "@id/x" in layouts etc. (aapt2 accepts them) -> "@+id/x"
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      #  aapt2 macros: <macro name="m">v</macro> defined in values, used as @macro/m: expand them, drop the definitions
      if grep -rqs '<macro ' "$d/res"; then
        grep -rhs -o '<macro name="[^"]*">[^<]*</macro>' "$d/res" \
          | sed -e 's#<macro name="\([^"]*\)">\([^<]*\)</macro>#s|@macro/\1\\b|\2|g#' > "$d/macros.sed"
        find "$d/res" -name '*.xml' -exec sed -i -f "$d/macros.sed" -e '/<macro name=/d' {} +
      fi
      #  android:X unknown to the API 29 framework (android:lStar...): inside a declare-styleable it becomes
      #  a local attr android_X, so that the R field Styleable_android_X the library code reads still exists;
      #  a style item that sets it is dropped
      for x in $(grep -rhoE 'name="android:[A-Za-z0-9_]+"' "$d/res" --include='*.xml' | sed -E 's/name="android:([^"]*)"/\1/' | sort -u | comm -23 - "$fwattrs"); do
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
          -e "s#<attr name=\"android:$x\"[[:space:]]*/>#<attr name=\"android_$x\" format=\"float|integer|dimension|color|reference|boolean|string\"/>#g" \
          -e "/<item name=\"android:$x\">.*<\/item>/d" {} +
        echo "  $(basename "$d"): android:$x is not in framework-res 29: renamed android_$x / dropped" >&2
      done
      res_args+=(-S "$d/res")
    fi
    # libraries with an R.txt that lists symbols need an R class of their own package at run time
    if [ -s "$d/R.txt" ]; then
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
      if [ -n "$p" ] && [ "$p" != "$pkg" ]; then packages+=("$p"); fi
    fi
  done
}
explode "$out/android/main-aars.txt" "$out/classes" main
explode "$out/android/test-aars.txt" "$out/test-classes" test
# nothing of the jars' own metadata may act as the project's
for c in "$out/classes" "$out/test-classes"; do
  rm -rf "$c/META-INF/MANIFEST.MF" "$c/module-info.class" "$c/META-INF/versions"
done

assets=()
if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
maxres=()
if [ -n "${5:-}" ]; then maxres=(--max-res-version "$5"); fi
mode=${6:-stubs}
extra=()
if [ "$mode" = full ] && [ ${#packages[@]} -gt 0 ]; then extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")"); fi
aapt package -f -m --auto-add-overlay "${maxres[@]}" \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$fw" \
  "${res_args[@]}" "${assets[@]}" \
  -J "$out/generated-sources/aapt" "${extra[@]}" \
  -F "$out/android/resources.ap_"
if [ "$mode" != full ]; then
  # library R classes as subclasses of the app's R classes: the JVM finds a static field in a superclass,
  # so androidx.appcompat.R$attr.colorPrimary resolves to com.example.probe.R$attr.colorPrimary
  appR="$out/generated-sources/aapt/${pkg//.//}/R.java"
  sed -i 's/public static final class \([a-z_]*\) {/public static class \1 {/' "$appR"
  kinds=$(sed -n 's/.*public static class \([a-z_]*\) {.*/\1/p' "$appR")
  for p in "${packages[@]}"; do
    d="$out/generated-sources/aapt/${p//.//}"; mkdir -p "$d"
    { echo "package $p;"; echo "public final class R {"; echo "  private R() {}"
      for k in $kinds; do echo "  public static final class $k extends $pkg.R.$k {}"; done
      echo "}"; } > "$d/R.java"
  done
fi

cfg="$out/test-classes/com/android/tools"
mkdir -p "$cfg"
{
  echo "android_merged_manifest=$base/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$out/android/resources.ap_"
  echo "android_custom_package=$pkg"
} > "$cfg/test_config.properties"
echo "aapt: R for $pkg and ${#packages[@]} library packages; $(( ${#res_args[@]} / 2 )) res folders; $n AARs"
