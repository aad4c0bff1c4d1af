#!/usr/bin/env bash
# Starts a battle in the real Robocode engine, headless, and prints the results table.
# Usage: ./battle.sh [melee|duel]
set -euo pipefail
cd "$(dirname "$0")"
battle="${1:-melee}"
[ -f "battles/$battle.battle" ] || { echo "usage: $0 [melee|duel]" >&2; exit 2; }

# Builds the robot's jar into target/robocode/robots, beside the sample robots.
mvn -q -B package -DskipTests

cd target/robocode
rm -f results.txt
java -Xmx512m \
  --add-opens java.base/sun.net.www.protocol.jar=ALL-UNNAMED --add-exports java.desktop/sun.awt=ALL-UNNAMED \
  -cp "$(cat classpath.txt)" robocode.Robocode \
  -battle "../../battles/$battle.battle" -nodisplay -results results.txt
cat results.txt
