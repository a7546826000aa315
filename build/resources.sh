#!/usr/bin/env bash
# Unpacks the support-library AARs (classes onto the class path, res for aapt), generates R with aapt,
# and writes the test_config.properties through which Robolectric finds the app's resources.
set -euo pipefail
T=${1:-target}
rm -rf $T/aar $T/generated-sources/r; mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=(-S src/main/res); pkgs=net.vallara.ads
for aar in $T/aars/*.aar; do
  n=$(basename "$aar" .aar); d=$T/aar/$n
  unzip -q -o "$aar" -d "$d"
  case "$n" in androidx.test*) dest=$T/test-classes;; *) dest=$T/classes;; esac
  if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$dest" -x "META-INF/*" 2>/dev/null || [ $? = 11 ]; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res"); pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r --extra-packages "$pkgs" \
  -F $T/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.powertools.booster\n' \
  "$(realpath $T/resources.ap_)" "$(realpath src/main/AndroidManifest.xml)" > $T/test-classes/com/android/tools/test_config.properties
