/*
 * Emits two item bonus aspect tables under the data pack's thaumacontinuum/item_bonus_aspects
 * folder, each holding ItemAspectJson's encoding of an empty list, and returns one future for
 * both.
 */
package me.evrimex.thaumacont.base.data;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import me.evrimex.thaumacont.base.aspect.item.ItemAspectJson;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

public class EquipmentAspectProvider implements DataProvider {
    private final PackOutput output;

    public EquipmentAspectProvider(PackOutput output) {
        this.output = output;
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        Path directory = this.output.m_247566_(PackOutput.Target.DATA_PACK).resolve("thaumacontinuum/item_bonus_aspects");
        // Both entries receive the same empty encoding, so the two files differ only in name; the
        // combined future finishes only after both calls' futures finish.
        return CompletableFuture.allOf(
                DataProvider.m_253162_(cache, ItemAspectJson.encode(List.of()), directory.resolve("vanilla_equipment.json")),
                DataProvider.m_253162_(cache, ItemAspectJson.encode(List.of()), directory.resolve("thaumacontinuum_equipment.json"))
        );
    }

    @Override
    public String m_6055_() {
        return "TC4 retired equipment bonus tables";
    }
}
