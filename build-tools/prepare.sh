#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs into target/, gathers the sources
# that are in the build, and has Debian's aapt make R and the resource package Robolectric loads.
# $1: the sources (paths under src/main/java) that pom.xml keeps out of the build.
set -euo pipefail
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools

# 1. every AAR: resources under target/aar/<name>, classes into target/classes
pkgs=()
resdirs=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes
    # aapt v1 rejects <id name="x"/> in library values files
    if [ -d "$dir/res" ]; then
      { grep -rl "<id name=" "$dir/res" 2>/dev/null || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
      # nor an attr named twice in one declare-styleable, nor @id/ used before its @+id/
      find "$dir/res" -path '*/values*/*.xml' -exec perl -i -ne 'if(/<declare-styleable/){%s=()} s/<attr format="[^"]*" name="(android:[^"]+)"/<attr name="$1"/; if(/<attr name="([^"]+)"\s*\/>/){next if $s{$1}++} print' {} +
      find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.done"
  fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then resdirs+=(-S "$dir/res"); fi
done

# 2. the sources in the build: src/main/java less the excluded ones
rm -rf $T/build-src; mkdir -p $T/build-src
cp -r src/main/java/. $T/build-src/
(cd $T/build-src && for f in ${1:-}; do rm -rf $f; done)

# 2b. the binding classes of the data-binding layouts (stubs/databinding: stand-in for the data-binding compiler)
rm -rf $T/generated-sources/databinding; mkdir -p $T/generated-sources/databinding
python3 stubs/databinding/generate_bindings.py . $T/generated-sources/databinding

# 3. R for the app and every package whose R the code imports, and the resource package
extra=$(printf '%s\n' "${pkgs[@]}" com.dramero.privacy_dialog com.jallenia.base com.jallenia.ad | sort -u | paste -sd: -)
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_

# 4. where Robolectric finds the manifest and resources
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.veltetia.cloudstorage
PROPS
