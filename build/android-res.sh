#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that the dependency plugin copied into
# target/aar, puts their classes where javac and surefire see them, links the app's resources with
# every AAR's through Debian's aapt, and writes R.java for the app and each AAR package, plus the
# test_config.properties through which Robolectric finds the linked resources.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t="$root/target"
ex="$t/aar-ex"
gen="$t/generated-sources/r"
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw is missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$ex" "$gen"
mkdir -p "$ex" "$gen" "$t/classes" "$t/test-classes/com/android/tools"

res_args=()
packages=()
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  d="$ex/$name"
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  # androidx.test:monitor serves the tests only.
  case "$name" in monitor-*) out="$t/test-classes" ;; *) out="$t/classes" ;; esac
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
  done
  rm -rf "$out/META-INF"
  [ -d "$d/res" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] || continue

  # What Debian's aapt (framework attributes up to API 29) needs done to AAR resources.
  find "$d/res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
  find "$d/res" -type f -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{^[^\n]*<macro[^\n]*\n}{}mg;
    s{^[^\n]*android:lStar[^\n]*\n}{}mg;
    s{(<attr\b[^>]*name="android:[^"]+"[^>]*?)\s+format="[^"]*"}{$1}g;
    s{(<attr\b[^>]*?)\s+format="[^"]*"([^>]*name="android:[^"]+")}{$1$2}g;'
  ids=$(grep -rhoE '@\+id/[A-Za-z0-9_]+' "$d/res" | sed 's/@+id\///' | sort -u || true)
  if [ -n "$ids" ]; then
    mkdir -p "$d/res/values"
    { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
      for id in $ids; do echo "  <item type=\"id\" name=\"$id\"/>"; done
      echo '</resources>'; } > "$d/res/values/zz_aar_ids.xml"
  fi
  res_args+=(-S "$d/res")
  packages+=("$pkg")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" -A "$root/src/main/assets" "${res_args[@]}" \
  -I "$fw" -J "$gen" -F "$t/resources.ap_" --extra-packages "$extra"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.galvoto.quanzi
EOF
