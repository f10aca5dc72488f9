#!/usr/bin/env bash
# Android build steps Maven has no plugin for: gathers the sources that are in the build, unpacks
# the AARs' classes into target/classes, links the resources with Debian's aapt (R for the app and
# for each library), and writes BuildConfig and Robolectric's test_config.properties.
set -euo pipefail
base=$1; target=$2; host=$3
fwres=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/aars" "$target/aapt/gen-res/values" "$target/generated-sources/r"

# 1. Sources: src/main/java and stubs/, less the files named in build/excluded-sources.txt.
list=$(mktemp)
grep -v '^\s*\(#\|$\)' "$base/build/excluded-sources.txt" | sed 's/\s*#.*//' > "$list" || true
rm -rf "$target/src-in"; mkdir -p "$target/src-in"
(cd "$base/src/main/java" && tar cf - --exclude-from="$list" .) | (cd "$target/src-in" && tar xf -)
[ -d "$base/stubs/app" ] && (cd "$base/stubs/app" && tar cf - .) | (cd "$target/src-in" && tar xf -)
rm -f "$list"

# 2. AARs: unzip each once, put its classes on the class path, fix what aapt v10 can't read.
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar); dir="$target/aars/$name"
  [ -f "$dir/.done" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$target/classes"; done
  if [ -d "$dir/res" ]; then
    find "$dir/res" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr[^>]*name="android:[^"]*")\s*format="[^"]*"#\1#g' \
      -e 's#<attr\s+format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g'
  fi
  touch "$dir/.done"
done

# 3. BuildConfig: the flavour, and the host every run and test points the app at (system property
#    app.host overrides it).
bc="$target/generated-sources/r/app/bralaro/com"; mkdir -p "$bc"
cat > "$bc/BuildConfig.java.new" <<JAVA
package app.bralaro.com;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "app.bralaro.com";
  public static final String FLAVOR = "other";
  public static final String VERSION_NAME = "2.5.0";
  /** Base URL of the app's server, ending in "/". */
  public static final String HOST = System.getProperty("app.host", "$host");
  /** WeChat open platform app id, the one the app registers and WeChat answers to. */
  public static final String WX_APP_ID = "YOUR_WX_APP_ID";
}
JAVA
cmp -s "$bc/BuildConfig.java.new" "$bc/BuildConfig.java" 2>/dev/null && rm "$bc/BuildConfig.java.new" || mv "$bc/BuildConfig.java.new" "$bc/BuildConfig.java"

# 4. Resources: link app res over every AAR's res, once the inputs changed.
apk="$target/aapt/resources.ap_"
resdirs=(); pkgs=()
for dir in "$target"/aars/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && resdirs+=("$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
newest=$(find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" "$target/aar-files" \
  -newer "$apk" -print -quit 2>/dev/null || true)
if [ ! -f "$apk" ] || [ -n "$newest" ]; then
  # ids that library layouts reference before they declare them
  { echo '<?xml version="1.0" encoding="utf-8"?><resources>'
    grep -rhoE '@\+id/[A-Za-z0-9_]+' "$base/src/main/res" "${resdirs[@]}" 2>/dev/null | sed 's/@+id\///' | sort -u \
      | sed 's/.*/<item type="id" name="&"\/>/'
    echo '</resources>'; } > "$target/aapt/gen-res/values/gen_ids.xml"
  sargs=(-S "$base/src/main/res"); for r in "${resdirs[@]}"; do sargs+=(-S "$r"); done
  sargs+=(-S "$target/aapt/gen-res")
  rm -rf "$target/generated-sources/r/androidx" "$target/generated-sources/r/com"
  extra=$(IFS=:; echo "${pkgs[*]}")
  assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -I "$fwres" "${sargs[@]}" "${assets[@]}" \
    --extra-packages "$extra" -J "$target/generated-sources/r" -F "$apk"
fi

# 5. Where Robolectric finds the manifest and the linked resources.
mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$apk
android_custom_package=app.bralaro.com
PROPS
