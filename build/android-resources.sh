#!/usr/bin/env bash
# Does what the Android build does for this Maven module: puts each AAR's classes on the class
# path, links src/main/res with the AARs' res/ through Debian's aapt, writes the R classes and the
# resource apk, and tells Robolectric where that apk is (com/android/tools/test_config.properties).
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
aars=$target/aar
classes=$target/classes
gen=$target/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$classes" "$gen"
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  [ -d "$aars/$name" ] && continue
  mkdir -p "$aars/$name" && unzip -qo "$aar" -d "$aars/$name"
  # aapt 1 reads an id declared as <item type="id">, not aapt 2's <id> tag
  [ -d "$aars/$name/res" ] && find "$aars/$name/res" -name '*.xml' -path '*/values*' \
    -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
done

res_args=(-S "$base/src/main/res")
packages=(com.norvato.robot com.aliyun.iot.ilop.demo com.soltavan.sdk.manager.loginmanager com.dorvitec.myseekbar)
for dir in "$aars"/*/; do
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$package" ] && packages+=("$package")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"

mkdir -p "$classes/com/android/tools"
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.norvato
PROPS
[ -d "$base/src/main/assets" ] && echo "android_merged_assets=$base/src/main/assets" >> "$classes/com/android/tools/test_config.properties"
exit 0
