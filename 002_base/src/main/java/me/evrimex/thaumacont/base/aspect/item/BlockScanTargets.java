/*
 * The block scan mapping of the data packs (block_scan_targets). validate checks a mapping
 * strictly: each block and target item must be registered and each required property must exist
 * on the block with that value. validatedMapping loads files leniently, skipping (and logging)
 * the rules that fail, so one bad rule cannot drop the good ones. target and aspects answer for a
 * block state on the server.
 */
package me.evrimex.thaumacont.base.aspect.item;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import me.evrimex.thaumacont.base.ThaumaContinuum;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.sync.ServerAspectData;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class BlockScanTargets {
    private BlockScanTargets() {}

    public static void addReloadListener(AddReloadListenerEvent event) {
        event.addListener(ServerAspectData.listener("block_scan_targets"));
    }

    /** Nothing is held here: ServerAspectData drops the captured files when the server stops. */
    public static void stopped(ServerStoppedEvent event) {}

    /** Throws IllegalArgumentException on the first rule that the running game cannot use. */
    public static void validate(BlockScanMapping mapping) {
        for (BlockScanMapping.Rule rule : mapping.rules()) {
            ResourceLocation id = ResourceLocation.m_135820_(rule.block());
            if (id == null || !ForgeRegistries.BLOCKS.containsKey(id)) throw new IllegalArgumentException("Unknown scan block " + rule.block());
            Block block = ForgeRegistries.BLOCKS.getValue(id);
            rule.properties().forEach((name, value) -> {
                Property<?> property = block.m_49965_().m_61081_(name);
                if (property == null || property.m_6215_(value).isEmpty())
                    throw new IllegalArgumentException("Unknown property " + name + "=" + value + " of " + rule.block());
            });
            String item = rule.target().item();
            if (item != null && !AspectRegistryTargets.item(item)) throw new IllegalArgumentException("Unknown scan target item " + item);
        }
    }

    /** The rules of every file that pass validation, in file order. */
    public static BlockScanMapping validatedMapping(Map<ResourceLocation, JsonElement> files) {
        List<BlockScanMapping.Rule> rules = new ArrayList<>();
        files.forEach((file, json) -> {
            for (JsonElement entry : ItemAspectJson.entries(json)) {
                try {
                    // Each rule is decoded alone, so a malformed one is skipped as an invalid one is.
                    JsonArray one = new JsonArray();
                    one.add(entry);
                    BlockScanMapping.Rule rule = BlockScanMapping.decode(one).rules().get(0);
                    validate(new BlockScanMapping(List.of(rule)));
                    rules.add(rule);
                } catch (IllegalArgumentException | NullPointerException invalid) {
                    ThaumaContinuum.LOGGER.warn("Skipping block scan rule of {}: {}", file, invalid.getMessage());
                }
            }
        });
        return new BlockScanMapping(rules);
    }

    /** The state's property values by name, as the mapping writes them. */
    public static Map<String, String> properties(BlockState state) {
        Map<String, String> values = new LinkedHashMap<>();
        state.m_61148_().forEach((property, value) -> values.put(property.m_61708_(), name(property, value)));
        return values;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> property, Comparable<?> value) {
        return property.m_6940_((T) value);
    }

    /** The scan target of a block state on the server. */
    public static Optional<BlockScanMapping.Target> target(BlockState state) {
        String id = String.valueOf(ForgeRegistries.BLOCKS.getKey(state.m_60734_()));
        return ItemStackAspects.calculation().flatMap(data -> data.blocks().resolve(id, properties(state)));
    }

    /** The aspects of a scan target: its item's, or its legacy key's through recipes; empty when neither has any. */
    public static AspectAmounts aspects(BlockScanMapping.Target target) {
        if (target.item() != null) {
            ResourceLocation id = ResourceLocation.parse(target.item());
            return ItemStackAspects.resolve(new ItemStack(ForgeRegistries.ITEMS.getValue(id))).orElseGet(AspectAmounts::new);
        }
        AspectAmounts value = ItemStackAspects.calculation().map(data -> data.recipeObject(target.legacyKey())).orElse(null);
        return value == null ? new AspectAmounts() : value;
    }
}
