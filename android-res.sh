# Run by exec-maven-plugin (generate-sources) from the project folder, after
# maven-dependency-plugin copied every AAR to target/aars.
#  1. each AAR's classes.jar (and libs/*.jar) -> target/classes (on Maven's compile and test class path)
#  2. aapt (v1): R.java for our package and for every AAR package with resources,
#     plus target/resources.ap_ (binary resources + manifest) for Robolectric
#  3. javac the R classes into target/classes
set -euo pipefail
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=target
rm -rf "$T/aar" "$T/r"
mkdir -p "$T/aar" "$T/r" "$T/classes"

res=() pkgs=()
for aar in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes"; fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    # aapt v1 rejects what aapt2 accepts: <id name=".."/>, and a format= on an android: attr
    find "$d/res" -path '*/values*/*.xml' -exec sed -i \
      -e 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' \
      -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
      -e 's|<attr name="\(android:[^"]*\)" format="[^"]*"|<attr name="\1"|g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$FRAMEWORK" ${extra:+--extra-packages "$extra"} \
  -J "$T/r" -F "$T/resources.ap_"

javac --release 8 -nowarn -d "$T/classes" $(find "$T/r" -name R.java)
