/*
 * Arctangent approximation for arguments in [0, 1], called by U.atan2.
 */
package aaa.mega.util.math;

public final class FastMath {

    /**
     * Maps x from [0, 1] onto z in [-1, 1], then evaluates a fixed degree-5 polynomial in z by
     * Horner's rule.
     */
    static double atanChebyshev(double x) {
        final double z = 2.0 * x - 1.0;

        return 0.4636293924553237 + z * (
            0.4000138106971263 + z * (
                - 0.07967415556238665 + z * (
                    - 0.005583336318648474 + z * (
                        0.00876339565002228 + z * ( - 0.0017437679791576601)
                    )
                )
            )
        );
    }
}
