/*
 * Writes two item-aspect JSON files into the data pack, each produced by ItemAspectJson.encode,
 * and joins both writes into one future.
 */
package me.evrimex.thaumacont.base.data;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import me.evrimex.thaumacont.base.aspect.item.ItemAspectJson;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

public class ItemAspectProvider implements DataProvider {
    private final PackOutput output;

    public ItemAspectProvider(PackOutput output) {
        this.output = output;
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        // The magical wood entries come from MagicalWoodAspects.build().
        var woods = DataProvider.m_253162_(cache, ItemAspectJson.encode(MagicalWoodAspects.build()),
            output.m_247566_(PackOutput.Target.DATA_PACK).resolve(
                "thaumacontinuum/item_aspects/magical_woods.json"));
        // An empty list is encoded here, so vanilla_direct.json holds only the encoding of no
        // entries.
        var vanilla = DataProvider.m_253162_(cache, ItemAspectJson.encode(List.of()),
            output.m_247566_(PackOutput.Target.DATA_PACK).resolve(
                "thaumacontinuum/item_aspects/vanilla_direct.json"));
        // Completes when both writes finish, and completes exceptionally if either one fails.
        return CompletableFuture.allOf(woods, vanilla);
    }

    @Override
    public String m_6055_() {
        return "TC4 direct vanilla item aspect mappings";
    }
}
