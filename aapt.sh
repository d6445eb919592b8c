#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes beside the app's, and makes R and the
# resource package with Debian's aapt. Arguments: the AAR folder, the classes folder, framework-res.apk.
set -e
aars=$1 classes=$2 framework=$3 top=$PWD
res='' pkgs=''
cd "$aars"
for a in *.aar; do
  d=${a%.aar}
  rm -rf "$d" && mkdir "$d" && (cd "$d" && unzip -qo "../$a")
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$classes"
  if [ -d "$d/res" ]; then
    res="$res -S $PWD/$d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
cd "$top"
assets=''; [ -d src/main/assets ] && assets='-A src/main/assets'
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res $assets \
  -I "$framework" -J target/generated-sources/r -F target/resources.ap_ --extra-packages "${pkgs#:}"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.nordator.WWII.HeroicEpoch\n' \
  "$top/target/resources.ap_" "$top/src/main/AndroidManifest.xml" > target/test-classes/com/android/tools/test_config.properties
