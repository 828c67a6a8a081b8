#!/usr/bin/env bash
# Unpacks every AAR that Maven copied to target/aars onto the class path (target/classes) and makes R.java
# for the app, for the picker package and for every AAR package, plus the binary resources Robolectric reads.
set -euo pipefail
mkdir -p target/classes target/generated-sources/r
res=()
packages=me.crosswall.photo.pick
for aar in target/aars/*.aar; do
  name=$(basename "$aar" .aar)
  mkdir -p "target/aar/$name"
  (cd "target/aar/$name" && jar xf "../../aars/$name.aar")
  if [ -f "target/aar/$name/classes.jar" ]; then
    (cd target/classes && jar xf "../aar/$name/classes.jar")
  fi
  if [ -d "target/aar/$name/res" ]; then
    res+=(-S "target/aar/$name/res")
  fi
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "target/aar/$name/AndroidManifest.xml" | head -n 1)"
done
assets=()
if [ -d src/main/assets ]; then
  assets=(-A src/main/assets)
fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  -F target/classes/resources.ap_ --extra-packages "$packages"
