// Stand-in for Minecraft's BuiltInRegistries: the registries that code fills; called members only.
package net.minecraft.core.registries;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

public class BuiltInRegistries {
    private static final Map<ResourceKey<?>, Registry<?>> ALL = new ConcurrentHashMap<>();
    /** ITEM */
    public static final Registry<Item> f_257033_ = make(Registries.f_256913_);
    /** BLOCK: its tags (data/<ns>/tags/blocks) are bound as the items' are. */
    public static final Registry<net.minecraft.world.level.block.Block> f_256975_ = make(Registries.f_256747_);
    /** FLUID: its tags (data/<ns>/tags/fluids) are bound as the items' are. */
    public static final Registry<net.minecraft.world.level.material.Fluid> f_257020_ = make(Registries.f_256808_);
    /** RECIPE_TYPE */
    public static final Registry<RecipeType<?>> f_256990_ = make(ResourceKey.m_135788_(new net.minecraft.resources.ResourceLocation("minecraft", "recipe_type")));
    /** RECIPE_SERIALIZER */
    public static final Registry<RecipeSerializer<?>> f_256769_ = make(ResourceKey.m_135788_(new net.minecraft.resources.ResourceLocation("minecraft", "recipe_serializer")));

    private static <T> Registry<T> make(ResourceKey<? extends Registry<T>> key) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        ALL.put(key, registry);
        return registry;
    }

    /** The built-in registry of that key, or null. */
    public static Registry<?> byKey(ResourceKey<?> key) { return ALL.get(key); }
}
