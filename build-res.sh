#!/bin/bash
# Does the Android toolchain's part of the build, run by Maven in generate-sources: unpacks the
# AARs that the dependency plugin copied to target/aars (their classes.jar into target/classes,
# androidx test AARs into target/test-classes), then has aapt link the app's manifest, resources
# and assets with the AARs' resources into target/resources.apk and R.java files. aapt stores .jpg
# assets uncompressed, as AssetManager.openFd needs.
set -e
cd "$(dirname "$0")"
t=$PWD/target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
overlays=()
packages=
for aar in $(cd "$t/aars" && find . -name '*.aar' | sort); do
    dir=$t/aar/$(echo "${aar#./}" | tr / _)
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$t/aars/$aar")
    case "$aar" in
        ./androidx/test/*) classes=$t/test-classes ;;
        *) classes=$t/classes ;;
    esac
    (cd "$classes" && jar xf "$dir/classes.jar")
    if [ "$classes" = "$t/classes" ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        overlays+=(-S "$dir/res")
        packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    fi
done
rm -rf "$t/classes/META-INF" "$t/test-classes/META-INF"
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${overlays[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "${packages#:}" -J "$t/generated-sources/r" -F "$t/resources.apk"
