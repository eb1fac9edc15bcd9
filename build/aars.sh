#!/bin/bash
# Unpacks the AARs that Maven resolved (paths listed by maven-dependency-plugin) into target/,
# puts their classes on the class path and runs Debian's aapt over the app's and the AARs' resources.
set -e
T="$1"; FW="$2"
mkdir -p "$T/aars" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
resdirs=(); pkgs=()
unpack() { # $1 = list file, $2 = classes dir
  for aar in $(tr ':' '\n' < "$1"); do
    [ -f "$aar" ] || continue
    d="$T/aars/$(basename "$aar" .aar)"
    if [ ! -d "$d" ]; then mkdir -p "$d"; unzip -qo "$aar" -d "$d"; fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'module-info.class' 'META-INF/*'
    done
    if [ "$2" = "$T/classes" ]; then
      [ -d "$d/res" ] && resdirs+=(-S "$d/res")
      if [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
      fi
    fi
  done
}
unpack "$T/aar-runtime.txt" "$T/classes"
# test-only AARs (androidx.test and the like)
grep -v -F -f <(tr ':' '\n' < "$T/aar-runtime.txt" | grep .) <(tr ':' '\n' < "$T/aar-test.txt") | tr '\n' ':' > "$T/aar-test-only.txt" || true
unpack "$T/aar-test-only.txt" "$T/test-classes"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  -A src/main/assets -I "$FW" -J "$T/generated-sources/r" --extra-packages "$extra" \
  -F "$T/resources.ap_"
