// Stand-in for UpdatePlugin's FileCreator (not served; obfuscated names as the tree uses them): names the file an update downloads to.
package iIiLLiiL1Ii.ILL1l1L.ILL1l1L.ILL1l1L.iIiLLiiL1Ii;

import iIiLLiiL1Ii.ILL1l1L.ILL1l1L.ILL1l1L.illilL.li1Iiiil;

import java.io.File;

public abstract class IiiI1 {
    public abstract File ILL1l1L(li1Iiiil update);

    public abstract File li1Iiiil(li1Iiiil update);
}
