#!/usr/bin/env bash
# Called by the build (generate-sources) with the target folder and framework-res.apk.
# Unpacks the AARs that copy-dependencies left under target/aar/main and target/aar/test: their classes
# go into target/classes and target/test-classes. Then aapt makes R for the app and for every main AAR
# that has resources, and target/resources.ap_, which Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
target=$1
framework=$2
res=()
pkgs=()
for kind in main test; do
    out=$target/classes
    [ "$kind" = test ] && out=$target/test-classes
    mkdir -p "$out"
    mapfile -t aars < <(find "$target/aar/$kind" -name '*.aar' 2>/dev/null | sort)
    for aar in "${aars[@]}"; do
        # One folder per artifact path: two AARs are both called runtime-1.1.1.
        dir=$target/aar-unpacked/${aar#"$target/aar/"}
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
        done
        if [ "$kind" = main ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
            res+=(-S "$dir/res")
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
mkdir -p "$target/generated-sources/r"
extra=()
[ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res[@]}" "${extra[@]}" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
