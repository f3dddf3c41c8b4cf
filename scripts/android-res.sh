#!/usr/bin/env bash
# Build step run by maven-antrun at generate-sources: unpacks the AARs onto the class paths
# (jetified where they still use the old support library), merges the manifests, compiles
# src/main/res with the libraries' res through Debian's aapt into the resource APK that
# Robolectric loads, writes the R classes, and builds the native stand-ins of stubs/native.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
PKG=com.id10000.jdd
for tool in aapt unzip gcc; do
    command -v "$tool" >/dev/null || { echo "android-res.sh: '$tool' not found. Install it: apt-get install -y aapt android-framework-res unzip gcc" >&2; exit 2; }
done
[ -f "$FRAMEWORK" ] || { echo "android-res.sh: $FRAMEWORK missing. Install it: apt-get install -y android-framework-res" >&2; exit 2; }
JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}

mkdir -p $T/aars $T/jetified $T/classes $T/test-classes $T/android $T/generated-sources/aapt $T/native

# Copies $1 over $2 only when they differ, so javac sees unchanged sources as unchanged.
update() { mkdir -p "$(dirname "$2")"; cmp -s "$1" "$2" || cp "$1" "$2"; }

# 1. AARs, in the order Maven resolved them.
libs=()
while read -r line; do
    line=${line%% -- *}
    IFS=: read -r -a f <<<"$(echo "$line" | xargs)"
    [ "${#f[@]}" -ge 6 ] || continue
    group=${f[0]} artifact=${f[1]} path=${f[${#f[@]}-1]} scope=${f[${#f[@]}-2]}
    dir=$T/aars/${group}_${artifact}
    stamp="$path"
    if [ "$(cat "$dir/.source" 2>/dev/null)" != "$stamp" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        aar=$path
        case "$group" in androidx.*|com.google.android.material) ;; *)
            unzip -p "$aar" classes.jar > $T/jetified/probe.jar 2>/dev/null || true
            if [ "$scope" != test ] && [ "$(unzip -p $T/jetified/probe.jar 2>/dev/null | grep -ac 'android/support/' || true)" != 0 ]; then
                aar=$T/jetified/${artifact}.aar
                java -cp "$ANDROID_TOOLS_CP" scripts/Jetify.java "$path" "$aar"
            fi;;
        esac
        unzip -q -o "$aar" -d "$dir"
        # aapt 10 reads no aapt2-only forms: <id name=".."/> and the API 31 attribute android:lStar.
        if [ -d "$dir/res" ]; then
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr name="android:lStar"[[:space:]]*/>##g' {} +
        fi
        out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'
        done
        echo "$stamp" > "$dir/.source"
    fi
    libs+=("$dir")
done < $T/aars.txt

# 2. Manifest: the app's merged with the libraries'.
manifests=""
for d in "${libs[@]}"; do [ -f "$d/AndroidManifest.xml" ] && manifests="$manifests${manifests:+:}$d/AndroidManifest.xml"; done
java -cp "$ANDROID_TOOLS_CP" com.android.manifmerger.Merger --main src/main/AndroidManifest.xml \
    ${manifests:+--libs "$manifests"} --placeholder applicationId=$PKG --placeholder packageName=$PKG \
    --remove-tools-declarations --log WARNING --out $T/android/AndroidManifest.xml

# 3. Assets and resources. The app's res comes first: with aapt 1 the first -S wins.
rm -rf $T/android/assets; mkdir -p $T/android/assets
res=(-S src/main/res)
for d in "${libs[@]}"; do
    [ -d "$d/assets" ] && cp -r "$d/assets/." $T/android/assets/
    [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
done
[ -d src/main/assets ] && cp -r src/main/assets/. $T/android/assets/
rm -rf $T/android/gen; mkdir -p $T/android/gen
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M $T/android/AndroidManifest.xml -I "$FRAMEWORK" "${res[@]}" -A $T/android/assets \
    --extra-packages com.callavio.imagepreview \
    --output-text-symbols $T/android -J $T/android/gen -F $T/android/resources.ap_

# android:lStar is put back into ColorStateListItem, as the API 31 framework has it.
awk '
$2 == "styleable" && $3 == "ColorStateListItem" { sub(/0x0101031f,/, "0x0101031f, 0x01010647,"); print; next }
$2 == "styleable" && $3 ~ /^ColorStateListItem_/ && $3 !~ /_android_(color|alpha)$/ { $4 = $4 + 1; print; next }
{ print }
END { print "int styleable ColorStateListItem_android_lStar 2" }' $T/android/R.txt > $T/android/R-all.txt

# 4. R classes: the app's from aapt; each library's with only the symbols of its own R.txt.
find $T/android/gen -name R.java | while read -r f; do update "$f" "$T/generated-sources/aapt/${f#$T/android/gen/}"; done
for d in "${libs[@]}"; do
    [ -s "$d/R.txt" ] || continue
    lpkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$lpkg" ] || continue
    awk -v pkg="$lpkg" -f scripts/r-from-symbols.awk $T/android/R-all.txt "$d/R.txt" > $T/android/lib-R.java
    update $T/android/lib-R.java "$T/generated-sources/aapt/${lpkg//.//}/R.java"
done

# 5. Native stand-ins: stubs/native/<name>/*.c becomes lib<name>.so on java.library.path.
for dir in stubs/native/*/; do
    [ -d "$dir" ] || continue
    name=$(basename "$dir")
    gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -o "$T/native/lib$name.so" "$dir"*.c -lpthread
done
