#!/usr/bin/env bash
# Runs in Maven's generate-sources phase, after the aars were copied to target/aars.
# Unpacks each aar (its classes go to target/classes), compiles the app's resources together with
# theirs through Debian's aapt (v1) against its framework-res.apk, writes R for the app and one copy
# per library package, and writes the test_config.properties through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
raiz=$(pwd)
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/generated-sources/r $t/classes/com/android/tools
recursos=(-S stubs/res)
paquetes=(com.ismaeldivita.chipnavigation)
for aar in $t/aars/*.aar; do
  d=$t/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qqo "$d/classes.jar" -d $t/classes; fi
  if [ -d "$d/res" ]; then
    # aapt v1 does not know the <id name="x"/> tag of newer aars
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    recursos+=(-S "$d/res")
  fi
  paquetes+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res "${recursos[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  -J $t/generated-sources/r -F $t/app.ap_
r=$(find $t/generated-sources/r -name R.java | head -n 1)
for p in "${paquetes[@]}"; do
  dir=$t/generated-sources/r/${p//.//}
  [ -f "$dir/R.java" ] && continue
  mkdir -p "$dir"
  sed "s/^package .*;/package $p;/" "$r" > "$dir/R.java"
done
cat > $t/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$raiz/src/main/AndroidManifest.xml
android_resource_apk=$raiz/$t/app.ap_
android_custom_package=com.seldarex.mundodepeliculasyserieshd
PROPS
