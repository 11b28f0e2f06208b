/*
 * Loads Nethermind rune definitions from data packs, with built-in defaults, and rejects invalid
 * entries on reload. RUNES is set up during class initialization, which calling register triggers.
 * get looks up a definition by key in the server-side table.
 */
package me.evrimex.thaumacont.automagy;

import java.util.stream.Stream;

import me.evrimex.thaumacont.automagy.logic.NetherRuneCatalog;
import me.evrimex.thaumacont.base.api.data.PackDataTable;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class NetherRuneData {
    private static final PackDataTable<NetherRuneCatalog.Definition> RUNES =
            PackDataTable.register("thaumacont_automagy/nether_runes", false,
                            NetherRuneCatalog::decode)
                    .builtins("thaumacont_automagy", "defaults")
                    .validateOnReload(NetherRuneData::validate);

    private NetherRuneData() {
    }

    static void register() {
    }

    public static NetherRuneCatalog.Definition get(String key) {
        return RUNES.server().get(key);
    }

    /**
     * Throws IllegalArgumentException for any cost or bait-cost aspect missing from the aspect
     * catalog. It also throws for a non-speed rune whose output is not a registered entity type
     * (creature runes) or block (all others).
     */
    private static void validate(NetherRuneCatalog.Definition rune) {
        Stream.concat(rune.cost().keySet().stream(), rune.baitCost().keySet().stream())
                .forEach(aspect -> {
                    if (TCAspects.catalog().find(aspect).isEmpty()) {
                        throw new IllegalArgumentException("cost: unknown aspect " + aspect);
                    }
                });
        if (!rune.speed()) {
            var output = ResourceLocation.parse(rune.output());
            boolean exists = rune.creature()
                    ? ForgeRegistries.ENTITY_TYPES.containsKey(output)
                    : ForgeRegistries.BLOCKS.containsKey(output);
            if (!exists) {
                throw new IllegalArgumentException("output: unknown " + output);
            }
        }
    }
}
