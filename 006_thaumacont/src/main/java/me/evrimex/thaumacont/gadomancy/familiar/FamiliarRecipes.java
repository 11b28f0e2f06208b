/*
 * The crafting recipe that augments an ethereal familiar: the familiar and one augment item in the
 * grid give the familiar with that augment a level higher. Its serializer has its own register,
 * attached to the mod bus.
 */
package me.evrimex.thaumacont.gadomancy.familiar;

import me.evrimex.thaumacont.gadomancy.Gadomancy;
import me.evrimex.thaumacont.gadomancy.item.EtherealFamiliarItem;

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
 * A grid-shaped custom crafting recipe whose matching and output both go through result, so the
 * two can never disagree. SERIALIZERS holds the single serializer AUGMENT. It carries no data,
 * because the recipe reads everything from the grid. register(bus) must attach SERIALIZERS to the
 * mod bus before registration runs, or AUGMENT.get() in m_7707_ has nothing to return.
 */
public class FamiliarRecipes extends CustomRecipe {
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, Gadomancy.MOD_ID);
    public static final RegistryObject<RecipeSerializer<FamiliarRecipes>> AUGMENT = SERIALIZERS.register("familiar_augment",
            () -> new SimpleCraftingRecipeSerializer<>(FamiliarRecipes::new));

    public FamiliarRecipes(ResourceLocation id, CraftingBookCategory category) { super(id, category); }

    public static void register(IEventBus bus) { SERIALIZERS.register(bus); }

    /**
     * Walks every slot once and accepts exactly one familiar and exactly one augment item, in any
     * slots. A second familiar, a second augment item of any kind, or any other item gives an
     * empty result. For example, a familiar with two augment items fails as soon as the second
     * augment item is reached.
     */
    private ItemStack result(CraftingContainer grid) {
        ItemStack familiar = ItemStack.f_41583_;
        FamiliarAugment augment = null;
        for (int i = 0; i < grid.m_6643_(); i++) {
            ItemStack stack = grid.m_8020_(i);
            if (stack.m_41619_()) continue;
            // Once a familiar is held, the familiar check fails for another familiar, which then
            // falls to the else branches and ends the scan empty.
            if (stack.m_41720_() instanceof EtherealFamiliarItem && familiar.m_41619_()) familiar = stack;
            else if (FamiliarAugment.of(stack) != null && augment == null) augment = FamiliarAugment.of(stack);
            else return ItemStack.f_41583_;
        }
        // raise also returns empty when that augment already sits at MAX_LEVEL, so a familiar at
        // level 3 in that augment never matches.
        return familiar.m_41619_() || augment == null ? ItemStack.f_41583_ : augment.raise(familiar);
    }

    @Override public boolean m_5818_(CraftingContainer grid, Level level) { return !result(grid).m_41619_(); }
    @Override public ItemStack m_5874_(CraftingContainer grid, RegistryAccess access) { return result(grid); }
    /**
     * The grid needs at least two slots, one for the familiar and one for the augment.
     */
    @Override public boolean m_8004_(int width, int height) { return width * height >= 2; }
    @Override public RecipeSerializer<?> m_7707_() { return AUGMENT.get(); }
}
