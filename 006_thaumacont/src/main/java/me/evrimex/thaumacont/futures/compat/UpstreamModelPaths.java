/*
 * Rewrites a reference whose namespace is thaumcraft or thaumacontinuum and whose path starts with
 * directory, replacing namespace and prefix with destination; for example,
 * remap("thaumcraft:block/x", "block/", "a:b/") returns "a:b/x".
 */
package me.evrimex.thaumacont.futures.compat;

/**
 * Remaps model-reference paths from the upstream {@code thaumcraft} and {@code thaumacontinuum} namespaces.
 */
public final class UpstreamModelPaths {

    private UpstreamModelPaths() {}

    /**
     * Remaps a reference whose namespace is the upstream {@code thaumcraft} or {@code thaumacontinuum}
     * and whose path begins with {@code directory} onto {@code destination}.
     * Other namespaces or paths are returned unchanged.
     */
    public static String remap(String reference, String directory, String destination) {
        int colon = reference.indexOf(':');
        // The prefix is checked right after the first colon; a reference with no colon is returned
        // as is.
        if (colon < 0 || !reference.startsWith(directory, colon + 1)) return reference;
        String namespace = reference.substring(0, colon);
        if (!namespace.equals("thaumcraft") && !namespace.equals("thaumacontinuum")) return reference;
        return destination + reference.substring(colon + 1 + directory.length());
    }
}
