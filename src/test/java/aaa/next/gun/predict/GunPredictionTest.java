/*
 * Checks how GunPrediction.getAbsBearingAdvanced picks a bearing from a list of DensityPrediction
 * intervals and marks, in an array that follows the list's order, which predictions contain that
 * bearing; a list with no intervals gives NaN.
 */
package aaa.next.gun.predict;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

class GunPredictionTest {

    @Test
    void aimsAtMidpointOfWidestCover() {
        // heights of 0.5 combine to 0.75 where two overlap
        DensityPrediction first = prediction(0.1, 0.5);
        DensityPrediction second = prediction(0.3, 0.7);
        DensityPrediction third = prediction(1.5, 1.7);
        // The same array is reused for both calls, and its length matches the list's.
        boolean[] covered = new boolean[3];
        // 0.1 to 0.5 and 0.3 to 0.7 overlap on 0.3 to 0.5, whose midpoint is 0.4; 1.5 to 1.7 is
        // far from both.
        assertEquals(0.4, GunPrediction.getAbsBearingAdvanced(List.of(first, second, third), covered), 1e-12);
        assertArrayEquals(new boolean[]{true, true, false}, covered);
        // covered follows the list's order, not the bearings'
        assertEquals(0.4, GunPrediction.getAbsBearingAdvanced(List.of(third, first, second), covered), 1e-12);
        assertArrayEquals(new boolean[]{false, true, true}, covered);
    }

    @Test
    void noBearingWithoutPredictions() {
        assertEquals(Double.NaN, GunPrediction.getAbsBearingAdvanced(List.of(), null));
        // A prediction with no index pairs counts as no prediction.
        assertEquals(Double.NaN, GunPrediction.getAbsBearingAdvanced(List.of(new DensityPrediction()), null));
    }

    private static DensityPrediction prediction(double from, double to) {
        DensityPrediction prediction = new DensityPrediction();
        prediction.addIndicePair(from, to, 1);
        prediction.setPredictionWeight(0.5);
        return prediction;
    }
}
