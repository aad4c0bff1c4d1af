/*
 * Named holder for a lastGf value, which toString prints together with the name.
 */
package aaa.next.surf.melee;

public final class MeleeSurfData {

    private final String name;

    public MeleeSurfData(String name) {
        this.name = name;
    }

    /**
     * Package-private, and 0.0 until code in this package sets it.
     */
    double lastGf;

    @Override
    public final String toString() {
        return String.format("MeleeSurfData@%s{lastGf: %g}", this.name, this.lastGf);
    }
}
