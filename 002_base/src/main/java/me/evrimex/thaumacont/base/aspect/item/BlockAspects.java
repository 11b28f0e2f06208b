/*
 * The block aspect tables of the data packs (block_aspects), and the table that advanced
 * inference worked out, consulted after the authored ones.
 */
package me.evrimex.thaumacont.base.aspect.item;

import com.google.gson.JsonElement;

import java.util.List;
import java.util.Optional;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.aspect.editor.AspectOverrides;
import me.evrimex.thaumacont.base.aspect.sync.ServerAspectData;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class BlockAspects {
    private static volatile BlockAspectTable inferred;

    private BlockAspects() {}

    public static void addReloadListener(AddReloadListenerEvent event) {
        event.addListener(ServerAspectData.listener("block_aspects"));
    }

    public static void stopped(ServerStoppedEvent event) { inferred = null; }

    /** Replaces the inferred table. */
    public static void inference(JsonElement table) {
        inferred = new BlockAspectTable(List.of(table), TCAspects.catalog(), AspectRegistryTargets::block);
    }

    /** The explicit value of a block state: an override, the authored tables, then the inferred one. */
    public static Optional<AspectAmounts> resolve(BlockState state) {
        String id = String.valueOf(ForgeRegistries.BLOCKS.getKey(state.m_60734_()));
        var properties = BlockScanTargets.properties(state);
        Optional<AspectAmounts> authored = ItemStackAspects.calculation().flatMap(data -> AspectOverrides.selection(data.overrides().match("block", id, tag -> false, null))
                .map(selection -> selection.amounts(data.catalog())).or(() -> data.blockAspects().resolve(id, properties)));
        if (authored.isPresent() || inferred == null) return authored;
        return inferred.resolve(id, properties);
    }
}
