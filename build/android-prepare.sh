#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied into
# target/aars (and target/test-aars), puts their classes on the class path (target/classes,
# target/test-classes), and makes R.java for the app and every library plus the resource package
# (target/resources.ap_) with Debian's aapt.
set -euo pipefail

OUT=${1:?target directory}
BASE=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
UNPACKED=$OUT/aar
GEN=$OUT/generated-sources/r

unpack() { # unpack <aar dir> <classes dir>
    local from=$1 classes=$2
    [ -d "$from" ] || return 0
    mkdir -p "$classes"
    for aar in "$from"/*.aar; do
        [ -e "$aar" ] || continue
        local dir=$UNPACKED/$(basename "$aar" .aar)
        if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
            rm -rf "$dir" && mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
            rewrite_res "$dir/res"
            touch "$dir/.done"
        fi
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] || continue
            # exit code 11: an excluded name was not there
            unzip -q -o "$jar" -d "$classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' \
                'META-INF/*.DSA' 2>/dev/null || [ $? -eq 11 ]
        done
    done
}

# aapt is stricter than the tools the libraries were built with.
rewrite_res() {
    local res=$1
    [ -d "$res" ] || return 0
    find "$res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$res" -path '*/layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
}

unpack "$OUT/aars" "$OUT/classes"
unpack "$OUT/test-aars" "$OUT/test-classes"

# Resources of every runtime library, with the packages their R classes go to.
args=(-S "$BASE/src/main/res")
packages=()
for aar in "$OUT"/aars/*.aar; do
    dir=$UNPACKED/$(basename "$aar" .aar)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        args+=(-S "$dir/res")
    fi
    pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")

rm -rf "$GEN" && mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$BASE/src/main/AndroidManifest.xml" "${args[@]}" \
    ${BASE:+$( [ -d "$BASE/src/main/assets" ] && echo "-A $BASE/src/main/assets" )} \
    --extra-packages "$extra" -I "$FRAMEWORK" -J "$GEN" -F "$OUT/resources.ap_"
