#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar: their classes go on the class path (the
# androidx.test ones that Robolectric brings on the test class path), their resources go to aapt,
# which makes R and the resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=() pkgs=()
for aar in "$t"/aar/*.aar; do
    d=$t/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    case $(basename "$aar") in androidx.test.*) out=$t/test-classes ;; *) out=$t/classes ;; esac
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
    done
    if [ "$out" = "$t/classes" ]; then
        if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
        # A library whose R.txt is not empty reads its resources through an R of its own package
        if [ -s "$d/R.txt" ]; then
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
        fi
    fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.app.lotsapp.LotsTV_V2
END
