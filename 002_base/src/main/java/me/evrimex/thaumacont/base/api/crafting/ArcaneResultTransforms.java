/*
 * Keeps a concurrent map from id to transform callback and runs the callback selected by a recipe
 * JSON's "type" field to produce the final arcane crafting result. apply hands the callback one
 * stack per grid slot, the two grid dimensions, the base result and a deep copy of the JSON, then
 * checks what comes back before returning it.
 */
package me.evrimex.thaumacont.base.api.crafting;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.IntStream;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;

/// Registry of named transforms applied to arcane crafting results.
public class ArcaneResultTransforms {
    private static final Map<ResourceLocation, Transform> REGISTRY = new ConcurrentHashMap<>();

    /// Duplicate ids are rejected.
    public static void register(ResourceLocation id, Transform transform) {
        // putIfAbsent makes the check and insert a single step, so the first transform for an id
        // always stays and a later one throws.
        if (REGISTRY.putIfAbsent(Objects.requireNonNull(id), Objects.requireNonNull(transform)) != null) {
            throw new IllegalArgumentException("Duplicate arcane result transform " + id);
        }
    }

    /// Runs the transform named by the config's type on copies of the grid, base and config;
    /// an unknown type yields an empty stack.
    public static ItemStack apply(JsonObject config, CraftingContainer grid, RegistryAccess registries, ItemStack base) {
        // A missing "type" field or a malformed id throws here rather than giving an empty stack.
        var id = ResourceLocation.parse(config.get("type").getAsString());
        var transform = REGISTRY.get(id);
        if (transform == null) {
            return ItemStack.f_41583_;
        }

        // One stack per slot, in slot-index order, each passed through m_41777_.
        var inputs = IntStream.range(0, grid.m_6643_()).mapToObj(i -> grid.m_8020_(i).m_41777_()).toList();

        // A transform must not return null; requireNonNull turns that into an exception.
        var result = Objects.requireNonNull(transform.assemble(inputs, grid.m_39347_(), grid.m_39346_(), registries, base.m_41777_(), config.deepCopy()));
        if (result.m_41619_()) {
            return ItemStack.f_41583_;
        } else if (result.m_41613_() > result.m_41741_()) {
            throw new IllegalArgumentException("Oversized arcane result " + id);
        }

        return result.m_41777_();
    }

    @FunctionalInterface
    public interface Transform {
        /**
         * Receives the inputs in slot order and its own JSON copy; returning null makes apply
         * throw.
         */
        ItemStack assemble(List<ItemStack> inputs, int width, int height, RegistryAccess registries, ItemStack base, JsonObject config);
    }
}
