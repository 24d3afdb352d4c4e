#!/usr/bin/env bash
# Build step run by the pom (generate-sources): Maven puts no AAR on a class path, and the project's
# R classes come from Debian's aapt. So this script
#  1. unpacks each AAR that copy-dependencies left in target/aar/{main,test}: its classes.jar and libs/*.jar
#     into target/classes (test AARs into target/test-classes), its res/ and manifest into target/aar/x/;
#  2. runs aapt over src/main/res merged with every AAR's res/ (the app's first), writing R for the app
#     package, for each package whose R the code imports and for each AAR package with resources, and the
#     resource apk with src/main/assets;
#  3. writes com/android/tools/test_config.properties, through which Robolectric finds manifest and apk.
set -euo pipefail
T=$1
APP=com.videoeditor.slideshow.music.beat.star
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
OWN_R=org.bridazo.musicvideo.slideshowtemp:meltavik.best.libfacestickercamera:com.dorvatro.beauty.videoeditor:org.galmerix.lib:org.galmerix.sysutillib:org.galmerix.libnativemanager:org.galmerix.lib.sysphotoselector:com.galmerix.permissionsdispatcher

unpack() { # $1 aar dir, $2 classes dir
  mkdir -p "$2"
  for aar in "$T"/aar/"$1"/*.aar; do
    [ -e "$T/aar/main/$(basename "$aar")" ] && [ "$1" = test ] && continue
    x="$T/aar/x/$(basename "$aar" .aar)"
    if [ ! -d "$x" ] || [ "$aar" -nt "$x" ]; then
      rm -rf "$x"; mkdir -p "$x"; unzip -q -o "$aar" -d "$x"
    fi
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -qq -o "$jar" -d "$2" -x 'META-INF/*' || [ $? = 11 ]; fi
    done
  done
}
unpack main "$T/classes"
unpack test "$T/test-classes"

res=(-S src/main/res)
pkgs=$OWN_R
for aar in "$T"/aar/main/*.aar; do
  x="$T/aar/x/$(basename "$aar" .aar)"
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    res+=(-S "$x/res")
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)"
  fi
done
mkdir -p "$T/generated-sources/r"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$pkgs" -F "$T/resources.apk"
# aapt writes no folder entries; Robolectric's AssetManager.list() names a sub-folder only from its entry
python3 - "$T/resources.apk" <<'PY'
import sys, zipfile
z = zipfile.ZipFile(sys.argv[1], 'a')
names = set(z.namelist())
dirs = {'/'.join(n.split('/')[:i]) + '/' for n in names if n.startswith('assets/') for i in range(2, n.count('/') + 1)}
for d in sorted(dirs - names):
    z.writestr(zipfile.ZipInfo(d), b'')
z.close()
PY

cfg="$T/test-classes/com/android/tools"
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<CFG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.apk
android_custom_package=$APP
CFG
