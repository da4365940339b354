#!/usr/bin/env bash
# Resources for the build: Debian's aapt links src/main/res with the res/ of every unpacked AAR
# (the app's own first, so it wins), writes R.java for the app's package, for the other R
# packages that the code imports and for each AAR's package, packs the resource table that
# Robolectric loads, and tells Robolectric where it is.
# usage: aapt.sh SRC_MAIN AARS_DIR TARGET_DIR FRAMEWORK_RES EXTRA_PACKAGES(colon separated)
set -euo pipefail
main=$1 aars=$2 target=$3 framework=$4 extra=$5

args=(-S "$main/res")
for dir in "$aars"/*/; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        args+=(-S "$dir/res")
    fi
    [ -f "$dir/AndroidManifest.xml" ] || continue
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    if [ -n "$pkg" ] && [[ ":$extra:" != *":$pkg:"* ]]; then
        extra="$extra:$pkg"
    fi
done

mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$main/AndroidManifest.xml" "${args[@]}" -A "$main/assets" -I "$framework" \
    -J "$target/generated-sources/r" --extra-packages "$extra" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_merged_assets=$main/assets
android_resource_apk=$target/resources.ap_
PROPS
