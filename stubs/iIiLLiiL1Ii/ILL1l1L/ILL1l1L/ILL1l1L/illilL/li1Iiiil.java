// Stand-in for UpdatePlugin's Update model (not served; obfuscated names as the tree calls them): the update being fetched.
package iIiLLiiL1Ii.ILL1l1L.ILL1l1L.ILL1l1L.illilL;

public class li1Iiiil {
    private final String versionName;

    public li1Iiiil(String versionName) {
        this.versionName = versionName;
    }

    public String iIiLLiiL1Ii() {
        return versionName;
    }
}
