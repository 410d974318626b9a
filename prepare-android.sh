#!/usr/bin/env bash
# Build step, run by Maven in generate-sources: unpacks the AARs that Maven copied to target/aar
# (test ones to target/aar-test), puts their classes where kotlinc, javac and surefire find them,
# and links the app's and the androidx AARs' resources with aapt into R.java and an .ap_ for Robolectric.
set -e
t=target
mkdir -p $t/aar-x $t/aar-classes $t/gen $t/classes $t/test-classes/com/android/tools
res=() pkgs=()
for a in $t/aar/*.aar $t/aar-test/*.aar; do
  d=$t/aar-x/$(basename "$a" .aar)
  [ -d "$d" ] && [[ $a == $t/aar-test/* ]] && continue
  unzip -qo "$a" -d "$d"
  out=$t/aar-classes; [[ $a == $t/aar-test/* ]] && out=$t/test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
  # the support libraries' resources clash with androidx's: Glide needs only their classes
  if [[ $p == androidx.* ]]; then pkgs+=("$p"); [ -d "$d/res" ] && res+=(-S "$d/res"); fi
done
rm -rf $t/aar-classes/META-INF $t/test-classes/META-INF
cp -r $t/aar-classes/. $t/classes/
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/gen -F $t/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.meldemex.qpgdj\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
