#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,test}, puts their
# classes on the class paths and links every resource with Debian's aapt: the R classes go to
# target/generated-sources/r and the resource package that Robolectric reads to target/sagetplus.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T="$PWD/target"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar/x" "$T/aar/clases-test" "$T/generated-sources/r"
mkdir -p "$T/aar/x" "$T/aar/clases-test" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

desempacar() { # aar, folder for its classes
  local d="$T/aar/x/$(basename "$1" .aar)"
  unzip -qo "$1" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"
  done
  return 0
}

recursos=() paquetes=()
for aar in "$T"/aar/main/*.aar; do
  desempacar "$aar" "$T/classes"
  d="$T/aar/x/$(basename "$aar" .aar)"
  paquetes+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  if [ -d "$d/res" ]; then
    # aapt v1 refuses the <id name="x"/> shorthand in values files.
    find "$d/res" -path '*/values*' -name '*.xml' -exec \
      sed -i 's/<id name="\([^"]*\)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
    recursos+=(-S "$d/res")
  fi
done
for aar in "$T"/aar/test/*.aar; do
  [ -f "$T/aar/main/$(basename "$aar")" ] || desempacar "$aar" "$T/aar/clases-test"
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${recursos[@]}" \
  -I "$FRAMEWORK" --extra-packages "$(IFS=:; echo "${paquetes[*]}")" \
  -J "$T/generated-sources/r" -F "$T/sagetplus.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROP
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/sagetplus.ap_
android_custom_package=com.brivoto.sagetplus
PROP
