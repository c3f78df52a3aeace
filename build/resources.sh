#!/usr/bin/env bash
# Unpacks the support library's AARs (classes into target/classes, res for aapt) and has aapt make
# the R classes and the resource package that Robolectric loads.
set -euo pipefail
t=target
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=() pkgs=android.support.v4
for aar in $t/aars/*.aar; do
  name=$(basename "$aar" .aar)
  rm -rf $t/aar/$name && mkdir -p $t/aar/$name && unzip -qo "$aar" -d $t/aar/$name
  [ -f $t/aar/$name/classes.jar ] && unzip -qo $t/aar/$name/classes.jar -x 'META-INF/*' -d $t/classes
  [ -d $t/aar/$name/res ] && res+=(-S $t/aar/$name/res)
  pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aar/$name/AndroidManifest.xml | head -1)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$pkgs" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<EOT
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.pelravia.btandroid
EOT
