#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs (jetifying the support-library ones), puts
# their classes on the class path, links all resources with Debian's aapt into R.java and
# target/resources.ap_, and writes the test config through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
t=target
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf $t/aar-unpacked $t/generated-sources/r
mkdir -p $t/aar-unpacked $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=()
pkgs=()
for aar in $t/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar-unpacked/$name
    case $name in
        core-0.9.6.0|library-1.4.2)
            java -cp "$t/jetifier/*" build/Jetify.java "$aar" "$t/aar-unpacked/$name-jetified.aar"
            aar=$t/aar-unpacked/$name-jetified.aar ;;
    esac
    unzip -q -o "$aar" -d "$dir"
    out=$t/classes
    case $name in monitor-*) out=$t/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -A src/main/assets -I $fw --extra-packages "$extra" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<CONF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$t/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.jalvora.video43
CONF
