#!/bin/bash
# Builds what Android's build tools would: puts the support AARs' classes on the class path and
# links src/main/res with Debian's aapt2 into target/aapt/resources.ap_ and R.java.
# The ids that the committed library R classes hold keep their values (aapt2 --stable-ids).
set -e
cd "$(dirname "$0")/.."
out=target
aapt=$out/aapt
mkdir -p $aapt $out/classes $out/test-classes $out/generated-sources/aapt

# The AARs: classes onto the class path, res compiled once per AAR
overlays=()
packages=()
for aar in $out/aar/main/*.aar $out/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$out/aar/x/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    case "$aar" in */test/*) classes=$out/test-classes ;; *) classes=$out/classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -qq -o "$jar" -x 'META-INF/*' -d $classes 2>/dev/null || [ $? = 11 ]; }
    done
    case "$aar" in */test/*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        [ -f $aapt/$name.zip ] || aapt2 compile --dir "$dir/res" -o $aapt/$name.zip
        overlays+=(-R $aapt/$name.zip)
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
    fi
done

# The ids pinned by the committed library R classes: the type follows the id's type byte
awk '
    function hex(s,  n, i) { n = 0; s = tolower(substr(s, 3))
        for (i = 1; i <= length(s); i++) n = n * 16 + index("0123456789abcdef", substr(s, i, 1)) - 1
        return n }
    BEGIN { t[1]="anim"; t[3]="attr"; t[4]="bool"; t[5]="color"; t[6]="dimen"; t[7]="drawable";
            t[8]="id"; t[9]="integer"; t[10]="layout"; t[12]="mipmap"; t[13]="raw"; t[14]="string"; t[15]="style" }
    /public static final int [A-Za-z0-9_]+ *= *(0x7f|21)[0-9a-fA-F]+ *;/ {
        line = $0; sub(/.*public static final int /, "", line); gsub(/[ ;]/, "", line)
        split(line, kv, "="); v = kv[2]
        id = (v ~ /^0x/) ? hex(v) : v + 0
        type = t[int(id / 65536) % 256]; name = kv[1]
        if (type == "style") gsub(/_/, ".", name)
        if (type != "") printf "com.zaltaren.mobile:%s/%s = 0x%08x\n", type, name, id
    }' $(grep -rl --include=R.java 'public final class R' src/main/java) | sort -u > $aapt/stable-ids.txt

rm -f $aapt/app.zip
aapt2 compile --dir src/main/res -o $aapt/app.zip
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
rm -rf $out/generated-sources/aapt/*
aapt2 link -I /usr/share/android-framework-res/framework-res.apk \
    --manifest src/main/AndroidManifest.xml --stable-ids $aapt/stable-ids.txt --auto-add-overlay \
    "${overlays[@]}" -R $aapt/app.zip ${extra:+--extra-packages $extra} "${assets[@]}" \
    --java $out/generated-sources/aapt -o $aapt/resources.ap_
