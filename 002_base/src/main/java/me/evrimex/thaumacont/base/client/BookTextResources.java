/*
 * Tells the research book when the resources behind its text change. Page text comes from the
 * language files and is laid out with the current fonts; every client resource reload, which also
 * follows a language change, starts a new generation, and a page laid out under an older
 * generation is laid out again.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.server.packs.resources.ResourceManager;

public final class BookTextResources {
    private static volatile long generation;

    private BookTextResources() {
    }

    public static void reload(ResourceManager resources) {
        generation++;
    }

    public static long generation() {
        return generation;
    }
}
