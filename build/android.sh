#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) with the build folder (target) as argument.
# Unpacks the AARs that target/aars-main.txt and target/aars-all.txt list (written by
# dependency:build-classpath), puts their classes on the class path, links the app's and the
# libraries' resources with Debian's aapt (R.java and target/resources.ap_), and writes the
# test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$1
aars=$t/aars
rm -rf "$aars" && mkdir -p "$aars" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/aapt"
main=$(tr ':' '\n' < "$t/aars-main.txt")
res_args=() pkgs=()
for aar in $(tr ':' '\n' < "$t/aars-all.txt"); do
  d=$aars/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  out=$t/test-classes
  grep -qxF "$aar" <<< "$main" && out=$t/classes
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  rm -rf "$out/META-INF"
  if [ -d "$d/res" ]; then
    # aapt v1 does not read some newer resource syntax: rewrite it in the unpacked copy.
    find "$d/res" -name '*.xml' -exec sed -i -E \
      -e 's|<id name="([^"]*)"/>|<item type="id" name="\1"/>|g' \
      -e 's|(<attr name="android:[^"]*") format="[^"]*"|\1|g' \
      -e 's|<attr format="[^"]*" (name="android:[^"]*")|<attr \1|g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's|"@id/|"@+id/|g' {} +
    res_args+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/aapt" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.ralvorix.covid19
EOF
