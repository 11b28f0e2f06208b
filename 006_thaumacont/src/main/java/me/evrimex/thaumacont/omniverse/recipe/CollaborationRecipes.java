/*
 * The add-on's own recipe serializers, registered on the mod bus from the constructor:
 * soul_core_binding, a crafting recipe that takes a lone soul core in the grid back to an unbound
 * core, so it can be bound again.
 */
package me.evrimex.thaumacont.omniverse.recipe;

import me.evrimex.thaumacont.omniverse.ThaumicOmniverse;
import me.evrimex.thaumacont.omniverse.content.SoulCoreItem;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers one crafting recipe serializer, soul_core_binding, on a deferred register that
 * register attaches to the mod event bus. Its recipe matches a grid holding a single soul core and
 * nothing else, and yields one such core with its Owner and OwnerName tags removed.
 */
public final class CollaborationRecipes
{
    private static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, ThaumicOmniverse.MOD_ID);
    /**
     * The serializer builds each recipe from its id and book category alone.
     */
    public static final RegistryObject<RecipeSerializer<SoulCoreBinding>> SOUL_CORE_BINDING = SERIALIZERS.register("soul_core_binding", () -> new SimpleCraftingRecipeSerializer<>(SoulCoreBinding::new));

    private CollaborationRecipes() {}

    public static void register(IEventBus bus)
    {
        SERIALIZERS.register(bus);
    }

    /** One soul core and nothing else in the grid gives the same core without its owner. */
    public static class SoulCoreBinding extends CustomRecipe
    {
        public SoulCoreBinding(ResourceLocation id, CraftingBookCategory category) { super(id, category); }

        /**
         * Gives the single non-empty stack when it is a SoulCoreItem, and EMPTY otherwise. A core
         * plus a stick, two cores, or an empty grid all give EMPTY.
         */
        private static ItemStack core(CraftingContainer grid)
        {
            ItemStack core = ItemStack.f_41583_;
            for (int slot = 0; slot < grid.m_6643_(); slot++)
            {
                ItemStack stack = grid.m_8020_(slot);
                if (stack.m_41619_()) continue;
                if (!(stack.m_41720_() instanceof SoulCoreItem) || !core.m_41619_()) return ItemStack.f_41583_;
                core = stack;
            }
            return core;
        }

        @Override public boolean m_5818_(CraftingContainer grid, Level level) { return !core(grid).m_41619_(); }

        @Override public ItemStack m_5874_(CraftingContainer grid, RegistryAccess registries)
        {
            // The result has count 1 even when the matched stack holds several cores.
            ItemStack result = core(grid).m_255036_(1);
            // Only these two tags are removed, which leaves the core unbound.
            result.m_41749_("Owner");
            result.m_41749_("OwnerName");
            return result;
        }

        /**
         * Any grid with at least one slot can hold the lone core.
         */
        @Override public boolean m_8004_(int width, int height) { return width * height >= 1; }

        @Override public RecipeSerializer<?> m_7707_() { return SOUL_CORE_BINDING.get(); }
    }
}
