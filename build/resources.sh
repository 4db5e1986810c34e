#!/usr/bin/env bash
# Resource step of the Maven build (generate-sources): unpacks the AndroidX AARs onto the class
# paths, links the app's and the libraries' resources with Debian's aapt2 against framework-res.apk,
# generates the libraries' R classes and Robolectric's test config. The hand-written
# src/main/java/ci/sdigsante/R.java stays the app's R: a public.xml made from it pins every id it
# names that is defined, and the build fails if aapt2 gives any of them another value.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
t=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
rjava=src/main/java/ci/sdigsante/R.java

rm -rf "$t/aar-x" "$t/res" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/res/public/values" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"

# 1. Each AAR: its classes onto the class path (test AARs onto the test class path), its res compiled.
links=()
packages=()
unpack() { # aar, classes folder
    local aar=$1 into=$2 name
    name=$(basename "$aar" .aar)
    mkdir -p "$t/aar-x/$name"
    unzip -qo "$aar" -d "$t/aar-x/$name"
    [ -f "$t/aar-x/$name/classes.jar" ] && unzip -qo "$t/aar-x/$name/classes.jar" -d "$into"
    for jar in "$t/aar-x/$name"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$into"; done
    if [ -d "$t/aar-x/$name/res" ] && [ -n "$(ls -A "$t/aar-x/$name/res")" ]; then
        aapt2 compile --dir "$t/aar-x/$name/res" -o "$t/res/$name.zip"
        links+=(-R "$t/res/$name.zip")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$t/aar-x/$name/AndroidManifest.xml" | head -1)")
    fi
}
for aar in "$t"/aar/main/*.aar; do unpack "$aar" "$t/classes"; done
for aar in "$t"/aar/test/*.aar; do [ -f "$aar" ] && unpack "$aar" "$t/test-classes"; done

# 2. public.xml from R.java: every id, and each other resource that the app or a library defines.
defined() { # type, name
    local type=$1 name=$2
    case $type in
        color|dimen|string|style)
            grep -qs "name=\"$name\"" src/main/res/values*/*.xml "$t"/aar-x/*/res/values*/*.xml ;;
        *)
            compgen -G "src/main/res/$type*/$name.*" >/dev/null || compgen -G "$t/aar-x/*/res/$type*/$name.*" >/dev/null ;;
    esac
}
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    type=
    while read -r line; do
        if [[ $line =~ static\ final\ class\ ([a-z]+) ]]; then
            type=${BASH_REMATCH[1]}
        elif [[ $line =~ static\ int\ ([A-Za-z0-9_]+)\ =\ (0x[0-9A-Fa-f]+) ]]; then
            name=${BASH_REMATCH[1]}
            if [ "$type" = id ] || defined "$type" "$name"; then
                echo "    <public type=\"$type\" name=\"$name\" id=\"${BASH_REMATCH[2]}\" />"
            fi
        fi
    done < "$rjava"
    echo '</resources>'
} > "$t/res/public/values/public.xml"
aapt2 compile "$t/res/public/values/public.xml" -o "$t/res"

# 3. The app's own resources, linked last so that they win a name clash.
aapt2 compile --dir src/main/res -o "$t/res/app.zip"
aapt2 link -o "$t/app.ap_" -I "$framework" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    --java "$t/generated-sources/r" --emit-ids "$t/res/ids.txt" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    "$t/res/values_public.arsc.flat" "${links[@]}" -R "$t/res/app.zip"
rm -f "$t/generated-sources/r/ci/sdigsante/R.java"

# 4. Every pinned id kept its value.
drift=0
while read -r type name id; do
    got=$(sed -n "s|^ci.sdigsante:$type/$name = ||p" "$t/res/ids.txt")
    if [ "$((got))" != "$((id))" ]; then echo "R.java: $type/$name is $id, aapt2 gave ${got:-nothing}" >&2; drift=1; fi
done < <(sed -n 's|.*type="\([a-z]*\)" name="\([^"]*\)" id="\([^"]*\)".*|\1 \2 \3|p' "$t/res/public/values/public.xml")
[ $drift = 0 ] || exit 1

# 5. Robolectric reads the linked resources and the manifest from here.
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/app.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=ci.sdigsante
EOF
