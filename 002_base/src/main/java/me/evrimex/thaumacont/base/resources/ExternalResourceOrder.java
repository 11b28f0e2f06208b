/*
 * Orders the packs built from files outside the mod jars: the converted original archives and the
 * Chinese translation packs. After every rebuild of the selected packs they are moved, in the
 * order they had, to sit directly below the mod resources pack, so each mod's own files win and
 * the converted files fill only what the mods leave out. Packs the player chose stay above.
 */
package me.evrimex.thaumacont.base.resources;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.packs.repository.Pack;

/** Keeps the externally built packs under the mods' own resources. */
public final class ExternalResourceOrder {
    /** Forge's pack of every mod jar's resources. */
    private static final String MOD_RESOURCES = "mod_resources";

    private ExternalResourceOrder() {
    }

    /** True for a pack this mod builds from files outside the mod jars. */
    static boolean external(final String id) {
        return id.equals(OriginalResourcePacks.PACK_ID) || id.startsWith(OriginalResourcePacks.ADDON_PREFIX)
            || id.equals(LegacyOfficialTranslations.PACK_ID) || id.equals(OriginalResourcePacks.FALLBACK_TRANSLATIONS);
    }

    /** The selected packs with the external ones moved below the mod resources pack. */
    public static List<Pack> normalize(final List<Pack> selected) {
        final List<Pack> external = new ArrayList<>();
        final List<Pack> rest = new ArrayList<>();
        for (final Pack pack : selected) {
            (external(pack.m_10446_()) ? external : rest).add(pack);
        }
        int index = 0;
        while (index < rest.size() && !rest.get(index).m_10446_().equals(MOD_RESOURCES)) {
            index++;
        }
        if (index == rest.size()) {
            return selected;
        }
        rest.addAll(index, external);
        return rest;
    }
}
