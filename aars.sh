#!/usr/bin/env bash
# Build step run by pom.xml: unpacks the AARs listed in $1 (joined by ':') and puts their jars' classes in $2.
# With a third argument it also links src/main/res and the AARs' resources with aapt: R sources and target/resources.ap_.
set -eu
IFS=: read -r -a aars < "$1" || true
res=(-S src/main/res) pkgs=()
for i in "${!aars[@]}"; do
  d=$2-aar/$i
  rm -rf "$d" && mkdir -p "$d" "$2" && (cd "$d" && jar xf "${aars[$i]}")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$2" && jar xf "$OLDPWD/$j"); fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  fi
done
[ $# -gt 2 ] || exit 0
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" -J target/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F target/resources.ap_
