#!/usr/bin/env bash
# Builds androidx-libs/androidx-all.jar = classes.jar of every AAR listed in pom.xml
# (execution "androidx-aars") + R classes generated from each AAR's R.txt
# (Android Gradle Plugin normally generates these; Maven cannot consume .aar files).
# Usage: ./prepare-androidx.sh [extra mvn args]      then: mvn clean test (README)
set -euo pipefail
cd "$(dirname "$0")"
OUT=androidx-libs
rm -rf "$OUT" && mkdir -p "$OUT/aars" "$OUT/classes" "$OUT/r-src" "$OUT/tmp"
mvn -B -q dependency:copy@androidx-aars "$@"

i=0
for aar in "$OUT"/aars/*.aar; do
  i=$((i + 1))
  rm -rf "$OUT/tmp"/*
  unzip -q -o "$aar" classes.jar R.txt AndroidManifest.xml -d "$OUT/tmp" 2>/dev/null || true
  [ -f "$OUT/tmp/classes.jar" ] && unzip -q -o "$OUT/tmp/classes.jar" -d "$OUT/classes"
  [ -s "$OUT/tmp/R.txt" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$OUT/tmp/AndroidManifest.xml" | cut -d'"' -f2)
  mkdir -p "$OUT/r-src/${pkg//.//}"
  # Unique, non-zero ids (0x7f......) so View.setTag(id, ..) keys from different libraries never collide.
  awk -v pkg="$pkg" -v base=$((0x7f000000 + i * 4096)) '
    $1 == "int" && $2 != "styleable" { f[$2] = f[$2] sprintf("    public static int %s = 0x%08x;\n", $3, base + NR) }
    $1 == "int" && $2 == "styleable" { f["styleable"] = f["styleable"] sprintf("    public static int %s = %s;\n", $3, $4) }
    $1 == "int[]" { a = substr($0, index($0, "{")); gsub(/[{}]/, "", a)
                    f["styleable"] = f["styleable"] sprintf("    public static int[] %s = {%s};\n", $3, a) }
    END { print "package " pkg ";\npublic final class R {"
          for (t in f) print "  public static final class " t " {\n" f[t] "  }"
          print "}" }' "$OUT/tmp/R.txt" > "$OUT/r-src/${pkg//.//}/R.java"
done
javac -nowarn -d "$OUT/classes" $(find "$OUT/r-src" -name R.java)
jar cf "$OUT/androidx-all.jar" -C "$OUT/classes" .
rm -rf "$OUT/tmp" "$OUT/classes"
echo "androidx-all.jar: $(ls "$OUT"/aars/*.aar | wc -l) AARs, $(find "$OUT/r-src" -name R.java | wc -l) R classes, $(du -h "$OUT/androidx-all.jar" | cut -f1)"
