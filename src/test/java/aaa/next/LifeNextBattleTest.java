/*
 * Runs LifeNext in the real Robocode engine through Battle.run and checks each behaviour against
 * the recorded turn and bullet snapshots, the console output and the painting. There are three
 * battles: a melee against the five MELEE robots, a painted duel against sample.Fire, and a single
 * round against sample.SittingDuck. Each one runs only when a test first asks for it, and is then
 * cached in a static field that all tests share, so the tests can run in any order. The helpers at
 * the end test whether the radar swept an enemy, wrap angles, count regex matches and count pixels
 * of a colour.
 */
package aaa.next;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import robocode.control.snapshot.BulletState;
import robocode.control.snapshot.IBulletSnapshot;
import robocode.control.snapshot.IRobotSnapshot;
import robocode.control.snapshot.ITurnSnapshot;
import robocode.control.snapshot.RobotState;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * One test a job, each read off battles of LifeNext against sample robots in the real engine.
 */
class LifeNextBattleTest {
    /**
     * The melee and the duel each run this many rounds, so the tests expect this many onInitRound
     * lines and this many rounds with movement, and the wall-hit limit grows with it.
     */
    private static final int ROUNDS = 3;
    /**
     * Robots 1 to 3 of the melee move; 4 and 5 barely do.
     */
    private static final String[] MELEE = {"sample.Crazy", "sample.SpinBot", "sample.Walls", "sample.Tracker", "sample.Fire"};
    /**
     * These are filled by the accessors below and never reset, so every test reads the same
     * recorded battle.
     */
    private static Battle melee, duel, drain;

    /**
     * Synchronized so that two tests asking at the same moment start only one melee.
     */
    private static synchronized Battle melee() {
        return melee != null ? melee : (melee = Battle.run(ROUNDS, 450, false, MELEE));
    }

    /**
     * A duel against a head-on gun that stands still until hit, with LifeNext's painting on.
     */
    private static synchronized Battle duel() {
        return duel != null ? duel : (duel = Battle.run(ROUNDS, 450, true, "sample.Fire"));
    }

    /**
     * A round against a robot that never fires, where the inactivity drain starts at turn 20.
     */
    private static synchronized Battle drain() {
        // Runs one round only, without painting, so the paint check below expects every recorded
        // entry to be null.
        return drain != null ? drain : (drain = Battle.run(1, 20, false, "sample.SittingDuck"));
    }

    @Test
    void startsAndFightsWholeBattles() {
        for (Battle battle : List.of(melee(), duel())) {
            assertTrue(battle.errors.isEmpty(), battle.errors::toString);
            // startsWith accepts any suffix after the class name in the first result's leader
            // name.
            assertTrue(battle.results[0].getTeamLeaderName().startsWith("aaa.next.LifeNext"));
            assertTrue(battle.results[0].getScore() > 0);
            String output = battle.output.toString();
            // (?m) makes ^ and $ match at each line, so only whole lines reading exactly "0
            // onInitBattle" are counted: one per battle, against one onInitRound per round.
            assertEquals(1, count(output, "(?m)^0 onInitBattle$"), output);
            assertEquals(ROUNDS, count(output, "(?m)^0 onInitRound$"), output);
            // Any line of output mentioning an exception or error fails the battle.
            assertFalse(output.contains("Exception") || output.contains("Error"), output);
            // the core built in round 0 drives the robot in every round
            Set<Integer> roundsMoved = new HashSet<>();
            for (ITurnSnapshot turn : battle.turns) {
                // Robot index 0 is LifeNext; a round counts once any of its turns shows a nonzero
                // velocity.
                if (turn.getRobots()[0].getVelocity() != 0) roundsMoved.add(turn.getRound());
            }
            assertEquals(ROUNDS, roundsMoved.size());
        }
    }

    @Test
    void radarLocksInDuelAndRevisitsEveryoneInMelee() {
        // alive counts the turns that qualify, and seen counts those where the enemy lay in the
        // arc the radar swept.
        int alive = 0, seen = 0;
        ITurnSnapshot previous = null;
        for (ITurnSnapshot turn : duel().turns) {
            IRobotSnapshot enemy = turn.getRobots()[1];
            // This skips the first snapshot of each round, which has no previous radar heading,
            // the opening 10 turns, and turns with the enemy dead.
            if (previous != null && previous.getRound() == turn.getRound() && turn.getTurn() > 10
                    && enemy.getState() != RobotState.DEAD) {
                alive++;
                if (swept(previous, turn, enemy)) seen++;
            }
            previous = turn;
        }
        // For example, 1000 qualifying turns need at least 950 sweeps across the enemy.
        assertTrue(seen >= alive * 0.95, seen + " of " + alive);

        int longestGap = 0;
        Map<Integer, Integer> lastSeen = new HashMap<>();
        previous = null;
        for (ITurnSnapshot turn : melee().turns) {
            // At a new round the map is cleared, so a gap never spans two rounds.
            if (previous == null || previous.getRound() != turn.getRound()) {
                lastSeen.clear();
            } else if (turn.getRobots()[0].getState() != RobotState.DEAD) {
                for (IRobotSnapshot enemy : turn.getRobots()) {
                    if (enemy.getRobotIndex() == 0 || enemy.getState() == RobotState.DEAD) continue;
                    if (swept(previous, turn, enemy)) lastSeen.put(enemy.getRobotIndex(), turn.getTurn());
                    else if (turn.getTurn() > 20) {
                        longestGap = Math.max(longestGap, turn.getTurn() - lastSeen.getOrDefault(enemy.getRobotIndex(), 0));
                    }
                }
            }
            previous = turn;
        }
        // the radar goes round in 8 turns; seeking a robot that has moved may take it round twice
        assertTrue(longestGap <= 24, "an enemy went unscanned for " + longestGap + " turns");
    }

    @Test
    void detectsEnemyShotsAndEnergyDrain() {
        // The drain battle's console must show the log line that the energy drain has started.
        assertTrue(drain().output.toString().contains("INFO: EnergyDrain start"), drain().output::toString);
        // The movement paints each wave it surfs in pure red; nothing else draws that colour.
        int turnsWithWaves = 0;
        // Only every fifth turn is rendered, which bounds the cost of the pixel scans; a null
        // paint entry means nothing was recorded for that turn.
        for (int i = 0; i < duel().turns.size(); i += 5) {
            if (duel().paint.get(i) != null && pixels(duel().render(i), Color.RED) > 0) turnsWithWaves++;
        }
        // At least 11 of the sampled turns must show red.
        assertTrue(turnsWithWaves > 10, "waves surfed on " + turnsWithWaves + " sampled turns");
    }

    @Test
    void movesSurfingAndStaysOffTheWalls() {
        for (Battle battle : List.of(melee(), duel())) {
            int turns = 0, moving = 0, wallHits = 0;
            double lastVelocity = 0;
            for (ITurnSnapshot turn : battle.turns) {
                IRobotSnapshot me = turn.getRobots()[0];
                // Only turns with LifeNext alive and at least one enemy alive are counted.
                if (me.getState() == RobotState.DEAD || !enemyAlive(turn)) continue;
                turns++;
                if (me.getVelocity() != 0) moving++;
                // a wall stops the robot with its edge on it, 18 from its centre
                double wall = Math.min(Math.min(me.getX(), 800 - me.getX()), Math.min(me.getY(), 600 - me.getY()));
                // A hit is counted when the robot is within 18 of a wall, with 0.001 of slack for
                // rounding, and has stopped this turn after moving faster than 1 on the last
                // counted turn.
                if (wall < 18.001 && me.getVelocity() == 0 && Math.abs(lastVelocity) > 1) wallHits++;
                lastVelocity = me.getVelocity();
            }
            assertTrue(moving >= turns * 0.9, moving + " of " + turns + " turns moving");
            // This allows two wall hits per round on average, 6 in total.
            assertTrue(wallHits <= 2 * ROUNDS, wallHits + " wall hits in " + turns + " turns");
        }
        // A still robot is hit by nearly every shot of a head-on gun.
        Set<Integer> shots = new HashSet<>(), hits = new HashSet<>();
        for (ITurnSnapshot turn : duel().turns) {
            for (IBulletSnapshot bullet : turn.getBullets()) {
                // Owner index 1 is sample.Fire in the duel.
                if (bullet.getOwnerIndex() != 1) continue;
                // The round is folded into the key so that equal bullet ids from different rounds
                // stay apart, and a bullet that appears on many turns goes into the set only once.
                int id = turn.getRound() * 100000 + bullet.getBulletId();
                shots.add(id);
                if (bullet.getState() == BulletState.HIT_VICTIM) hits.add(id);
            }
        }
        // Integer division rounds the limit down: with 13 shots, at most 3 may hit.
        assertTrue(shots.size() >= 10 && hits.size() <= shots.size() / 4, hits.size() + " hits of " + shots.size());
        // in the duel it orbits the enemy, across the line to it, and reverses as the waves come
        int moving = 0, across = 0, reversals = 0;
        double lastSide = 0;
        for (ITurnSnapshot turn : duel().turns) {
            IRobotSnapshot me = turn.getRobots()[0], enemy = turn.getRobots()[1];
            if (enemy.getState() == RobotState.DEAD || me.getVelocity() == 0) continue;
            // atan2(dx, dy) gives the bearing clockwise from north, the same convention as the
            // body heading, from the enemy to LifeNext.
            double bearing = Math.atan2(me.getX() - enemy.getX(), me.getY() - enemy.getY());
            // sin is the part of the heading that runs across the line to the enemy: ±1 is square
            // to it, and 0 is straight along it.
            double sin = Math.sin(me.getBodyHeading() - bearing);
            moving++;
            // |sin| > 0.7 means the heading is between about 44 and 136 degrees off that line.
            if (Math.abs(sin) > 0.7) across++;
            // Multiplying by the velocity makes backing up count like turning round, so side is
            // the orbit direction; it starts at 0, so the first moving turn never counts as a
            // reversal.
            double side = Math.signum(sin * me.getVelocity());
            if (side * lastSide < 0) reversals++;
            lastSide = side;
        }
        // At least 80% of moving turns must run across the line, with at least 10 orbit reversals
        // over the duel.
        assertTrue(across >= moving * 0.8 && reversals >= 10, across + " of " + moving + ", " + reversals + " reversals");
    }

    @Test
    void gunHitsMovingRobots() {
        assertTrue(melee().results[0].getBulletDamage() > 0);
        Set<Integer> hitRobots = new HashSet<>();
        for (ITurnSnapshot turn : melee().turns) {
            for (IBulletSnapshot bullet : turn.getBullets()) {
                // Only LifeNext's own bullets that hit a robot are counted, and each victim index
                // is kept once.
                if (bullet.getOwnerIndex() == 0 && bullet.getState() == BulletState.HIT_VICTIM) {
                    hitRobots.add(bullet.getVictimIndex());
                }
            }
        }
        // Indices 1 to 3 are the three moving robots of MELEE.
        assertTrue(hitRobots.containsAll(Set.of(1, 2, 3)), "hit " + hitRobots);
    }

    @Test
    void bulletPowersFollowTheTable() {
        // Powers are compared as exact doubles, so a fired power must equal one of these literals
        // bit for bit.
        Set<Double> table = Set.of(0.1, 0.15, 0.25, 0.35, 0.45, 0.55, 0.65, 0.75, 0.85, 0.95, 1.05,
                1.15, 1.25, 1.35, 1.45, 1.65, 1.75, 1.85, 1.95, 2.25, 2.35, 2.45);
        // A TreeMap so that the failure message lists the powers in order.
        Map<Double, Integer> meleePowers = new TreeMap<>();
        for (Battle battle : List.of(melee(), duel())) {
            // A bullet shows up on many turns, so keying it by round and id checks each shot once
            // per battle.
            Set<Integer> seen = new HashSet<>();
            for (ITurnSnapshot turn : battle.turns) {
                for (IBulletSnapshot bullet : turn.getBullets()) {
                    // a robot's death shows as an exploded bullet of its own, never fired
                    if (bullet.getOwnerIndex() != 0 || bullet.getState() == BulletState.EXPLODED
                            || !seen.add(turn.getRound() * 100000 + bullet.getBulletId())) continue;
                    // above the table only the power just enough for a weak target's energy
                    assertTrue(table.contains(bullet.getPower()) || bullet.getPower() > 2.45 && bullet.getPower() <= 3,
                            "power " + bullet.getPower());
                    // never fires itself to zero
                    assertTrue(turn.getRobots()[0].getEnergy() > 0);
                    // A reference comparison with the cached field, so only melee shots are
                    // tallied.
                    if (battle == melee) meleePowers.merge(bullet.getPower(), 1, Integer::sum);
                }
            }
        }
        // 3 close in melee, rounded down to the table's top, and 1.95 far
        assertNotNull(meleePowers.get(2.45), meleePowers::toString);
        assertNotNull(meleePowers.get(1.95), meleePowers::toString);
    }

    @Test
    void colourFollowsEnergy() {
        // The brightness (HSB value) is kept per exact energy; a later turn with the same energy
        // overwrites the earlier one.
        TreeMap<Double, Float> brightnessByEnergy = new TreeMap<>();
        for (ITurnSnapshot turn : melee().turns) {
            IRobotSnapshot me = turn.getRobots()[0];
            // Turns 0 and 1 and turns at zero energy are skipped.
            if (turn.getTurn() < 2 || me.getEnergy() == 0) continue;
            assertEquals(me.getBodyColor(), me.getGunColor());
            assertEquals(me.getBodyColor(), me.getRadarColor());
            Color c = new Color(me.getBodyColor());
            brightnessByEnergy.put(me.getEnergy(), Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null)[2]);
        }
        // The more energy, the darker; a turn's hits and shot change the energy by up to 16 before
        // the colour catches up.
        List<Map.Entry<Double, Float>> sorted = new ArrayList<>(brightnessByEnergy.entrySet());
        // dimmestBelow is the lowest brightness seen at any energy more than 16 under the current
        // entry; it starts at 1, the brightest possible.
        float dimmestBelow = 1;
        int below = 0;
        for (Map.Entry<Double, Float> entry : sorted) {
            // below only moves forward as the sorted energies rise, and it never passes the
            // current entry because that entry's key is not under key - 16; for example, at energy
            // 50 every entry under 34 is folded in.
            while (sorted.get(below).getKey() < entry.getKey() - 16) {
                dimmestBelow = Math.min(dimmestBelow, sorted.get(below++).getValue());
            }
            // So at energy 50 the colour may be no brighter than the dimmest colour at any energy
            // under 34.
            assertTrue(entry.getValue() <= dimmestBelow, "brighter at " + entry.getKey());
        }
        // At least three different brightness values must appear over the melee.
        assertTrue(new HashSet<>(brightnessByEnergy.values()).size() >= 3, brightnessByEnergy::toString);
    }

    @Test
    void paintsOnlyWhenPaintIsOn() {
        for (int i = 0; i < duel().turns.size(); i++) {
            assertNotNull(duel().paint.get(i), "turn " + i);
        }
        // The middle turn's rendering must contain at least one pixel that is not exactly
        // Color.GRAY.
        BufferedImage image = duel().render(duel().turns.size() / 2);
        assertTrue(pixels(image, Color.GRAY) < 800 * 600, "nothing drawn");
        assertTrue(drain().paint.stream().allMatch(calls -> calls == null));
    }

    /**
     * Whether the enemy lay in the arc the radar swept during the turn.
     */
    private static boolean swept(ITurnSnapshot previous, ITurnSnapshot turn, IRobotSnapshot enemy) {
        // Angles are measured from the radar heading at the end of the previous turn, and the
        // positions are the current turn's.
        IRobotSnapshot me = turn.getRobots()[0];
        double from = previous.getRobots()[0].getRadarHeading();
        // The signed sweep, wrapped to one turn: positive is clockwise.
        double sweep = normal(me.getRadarHeading() - from);
        double distance = Math.hypot(enemy.getX() - me.getX(), enemy.getY() - me.getY());
        // The enemy is widened by 25 units on each side, seen from its distance: at 300 away this
        // is atan(25 / 300), about 0.083 radians.
        double halfWidth = Math.atan(25 / distance);
        double bearing = normal(Math.atan2(enemy.getX() - me.getX(), enemy.getY() - me.getY()) - from);
        // The enemy counts as swept if its bearing lies between 0 and the sweep, with halfWidth of
        // slack past either end, whichever way the radar turned.
        return sweep >= 0 ? bearing >= -halfWidth && bearing <= sweep + halfWidth
                : bearing <= halfWidth && bearing >= sweep - halfWidth;
    }

    /**
     * Wraps any angle into -π to π through its sine and cosine: 3π/2 becomes -π/2.
     */
    private static double normal(double radians) {
        return Math.atan2(Math.sin(radians), Math.cos(radians));
    }

    /**
     * True when any robot other than LifeNext, index 0, is not dead.
     */
    private static boolean enemyAlive(ITurnSnapshot turn) {
        for (IRobotSnapshot robot : turn.getRobots()) {
            if (robot.getRobotIndex() != 0 && robot.getState() != RobotState.DEAD) return true;
        }
        return false;
    }

    /**
     * Counts non-overlapping matches of regex in text.
     */
    private static int count(String text, String regex) {
        return (int) Pattern.compile(regex).matcher(text).results().count();
    }

    /**
     * Compares only the RGB bits, masking off alpha, and counts every exact match over the whole
     * image.
     */
    private static int pixels(BufferedImage image, Color color) {
        int n = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if ((image.getRGB(x, y) & 0xFFFFFF) == (color.getRGB() & 0xFFFFFF)) n++;
            }
        }
        return n;
    }
}
