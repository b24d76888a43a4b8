// Stand-in for a bullfrog particle path generator (not served; obfuscated name as the tree uses it).
package com.bullfrog.particle.IiiI1;

public class li1Iiiil {
}
