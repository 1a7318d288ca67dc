#!/usr/bin/env bash
# Run by Maven: puts the AARs' classes on the class path; aapt makes target/r and target/resources.apk.
set -euo pipefail
cd "$(dirname "$0")"
t=target; res=(); pkgs=()
mkdir -p $t/r $t/classes $t/test-classes
for aar in $t/aar/*/*.aar; do
  d=$t/unpacked/$(basename "$aar" .aar); rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  out=$t/classes; [[ $aar == $t/aar/test/* ]] && out=$t/test-classes
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out -x 'META-INF/*'
  [[ $aar == $t/aar/test/* ]] && continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $t/r -F $t/resources.apk
