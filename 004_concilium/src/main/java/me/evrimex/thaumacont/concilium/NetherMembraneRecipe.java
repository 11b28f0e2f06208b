/*
 * Coating an item with nether membrane in the crafting grid: one item and one nether membrane give
 * the item back with the "NetherMembrane" flag, which makes it fireproof as a dropped item
 * (CoatedItemFireMixin, CoatedEntityFireMixin) and shows in its tooltip.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class NetherMembraneRecipe extends CustomRecipe {
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, ThaumicConcilium.ID);
    public static final RegistryObject<SimpleCraftingRecipeSerializer<NetherMembraneRecipe>> SERIALIZER = SERIALIZERS.register("nether_membrane_coating", () -> new SimpleCraftingRecipeSerializer<>(NetherMembraneRecipe::new));
    /** The membrane: Thaumic Horizons' nether membrane. */
    public static final ResourceLocation MEMBRANE = new ResourceLocation("thaumacont_horizons", "nether_membrane");
    private static final String FLAG = "NetherMembrane";

    public NetherMembraneRecipe(ResourceLocation id, CraftingBookCategory category) { super(id, category); }

    public static boolean coated(ItemStack stack) { return !stack.m_41619_() && stack.m_41782_() && stack.m_41783_().m_128471_(FLAG); }

    private static boolean membrane(ItemStack stack) { return MEMBRANE.equals(ForgeRegistries.ITEMS.getKey(stack.m_41720_())); }

    /** The one stack that is not the membrane, when the grid holds exactly it and one membrane. */
    private static ItemStack target(CraftingContainer grid) {
        ItemStack target = ItemStack.f_41583_;
        int membranes = 0;
        for (int i = 0; i < grid.m_6643_(); i++) {
            ItemStack stack = grid.m_8020_(i);
            if (stack.m_41619_()) continue;
            if (membrane(stack)) membranes++;
            else if (target.m_41619_() && !coated(stack)) target = stack;
            else return ItemStack.f_41583_;
        }
        return membranes == 1 ? target : ItemStack.f_41583_;
    }

    @Override public boolean m_5818_(CraftingContainer grid, Level level) { return !target(grid).m_41619_(); }

    @Override public ItemStack m_5874_(CraftingContainer grid, RegistryAccess registries) {
        ItemStack result = target(grid).m_255036_(1);
        if (!result.m_41619_()) result.m_41784_().m_128379_(FLAG, true);
        return result;
    }

    @Override public boolean m_8004_(int width, int height) { return width * height >= 2; }
    @Override public RecipeSerializer<?> m_7707_() { return SERIALIZER.get(); }
}
