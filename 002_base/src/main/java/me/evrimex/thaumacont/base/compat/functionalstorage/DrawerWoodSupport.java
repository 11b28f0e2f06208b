/*
 * Checks whether a drawer mod version lies in the range that accepts these wood types, after
 * dropping a leading 1.20.1- prefix.
 */
package me.evrimex.thaumacont.base.compat.functionalstorage;

import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

public final class DrawerWoodSupport {
    private DrawerWoodSupport() {}

    public static boolean supports(String version) {
        String prefix = "1.20.1-";
        DefaultArtifactVersion actual = new DefaultArtifactVersion(version.startsWith(prefix) ? version.substring(prefix.length()) : version);
        // Uses Maven version ordering: 1.20.1-1.2.14 becomes 1.2.14 and passes, while 1.2.12 and
        // 1.3.1 fail.
        return actual.compareTo(new DefaultArtifactVersion("1.2.13")) >= 0 && actual.compareTo(new DefaultArtifactVersion("1.3")) < 0;
    }
}
