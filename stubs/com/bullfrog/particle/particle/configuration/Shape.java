// Stand-in for bullfrog particle's particle shape enum (not served).
package com.bullfrog.particle.particle.configuration;

public enum Shape {
    CIRCLE
}
