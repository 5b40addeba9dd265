#!/usr/bin/env bash
# Unpacks the AARs (classes into target/classes), compiles and links their resources and the app's
# with aapt2 into target/resources.ap_, and writes the libraries' R classes. The committed R.java
# stays the app's R: its ids are handed to aapt2 as stable ids.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
gen=$t/generated-sources/r
work=$t/res
rm -rf "$gen" "$work"
mkdir -p "$gen" "$work" $t/classes

links=()
packages=()
for aar in $t/aars/*.aar; do
    dir=$work/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d $t/classes -x 'META-INF/*' > /dev/null
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$dir.zip"
        links+=(-R "$dir.zip")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

aapt2 compile --dir src/main/res -o $work/app.zip

app=jp.evtetro.roulettewheeleurope
awk -v app=$app '
    /class [a-z]+ \{/ { type = $5 }
    /int [A-Za-z0-9_]+=0x/ {
        split($5, f, "[=;]")
        if (type == "style") gsub(/_/, ".", f[1])
        print app ":" type "/" f[1] " = " f[2]
    }
' src/main/java/jp/evtetro/roulettewheeleurope/R.java > $work/stable-ids.txt

aapt2 link -o $t/resources.ap_ -I /usr/share/android-framework-res/framework-res.apk \
    --manifest src/main/AndroidManifest.xml "${links[@]}" -R $work/app.zip --auto-add-overlay \
    --java "$gen" --extra-packages "$(IFS=:; echo "${packages[*]}")" --stable-ids $work/stable-ids.txt
rm "$gen/jp/evtetro/roulettewheeleurope/R.java"
