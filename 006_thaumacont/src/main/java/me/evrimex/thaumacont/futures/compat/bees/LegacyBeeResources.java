/*
 * Readies the magic bees' resources: each comb and propolis item model that the resources lack
 * gets a plain generated item model pointing at its texture, so the items draw.
 */
package me.evrimex.thaumacont.futures.compat.bees;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class LegacyBeeResources {
    public static void prepare(Map<String, byte[]> output) {
        for (String primal : MagicBeeProducts.PRIMALS) {
            model(output, "bee_comb_" + primal);
            model(output, "bee_propolis_" + primal);
        }
    }

    private static void model(Map<String, byte[]> output, String item) {
        output.putIfAbsent("assets/thaumacont_futures/models/item/" + item + ".json",
                ("{\"parent\":\"minecraft:item/generated\",\"textures\":{\"layer0\":\"thaumacont_futures:item/" + item + "\"}}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    private LegacyBeeResources() {}
}
