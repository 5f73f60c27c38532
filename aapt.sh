#!/bin/bash
# Unpack AARs copied by maven-dependency-plugin; put their jars into target/classes;
# generate R.java for the app + every AAR with resources and target/resources.ap_ (Debian aapt v1).
set -e; cd "$(dirname "$0")/target"
S=(-S ../src/main/res); P=""
for f in aar-files/*.aar; do
  d=aar/$(basename "$f" .aar); rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d classes; done
  # aapt v1: no <id name=../> shorthand, and API-29 framework-res has no android:lStar
  [ -d "$d/res" ] && S+=(-S "$d/res") && find "$d/res" -path '*/values*/*.xml' -exec \
    sed -i -e 's/<id name=/<item type="id" name=/' -e '/"android:lStar"/d' {} +
  [ -s "$d/R.txt" ] && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M ../src/main/AndroidManifest.xml "${S[@]}" --extra-packages "${P#:}" \
  -J generated-sources/r -F resources.ap_
# androidx.core reads R.styleable.ColorStateListItem_android_lStar (dropped above): alias it to app:lStar
find generated-sources/r -name R.java -exec sed -i \
  's/^\( *\)public static final int ColorStateListItem_lStar = \([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' {} +
