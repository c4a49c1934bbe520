# Compiles the app's resources with Debian's aapt into R.java and res.apk, and puts the support
# library's classes (from its AARs) on the class path; run by the pom in generate-sources.
T=$PWD/target S= P=
for a in $T/aar/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d $T/classes
  [ -d $d/res ] && S="$S -S $d/res"
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
mkdir -p $T/r $T/test-classes/com/android/tools
aapt package -f -m -0 '' --auto-add-overlay --extra-packages ${P#:} -J $T/r -F $T/res.apk \
  -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk || exit 1
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.minolia.com\n' \
  $T/res.apk $PWD/src/main/AndroidManifest.xml > $T/test-classes/com/android/tools/test_config.properties
