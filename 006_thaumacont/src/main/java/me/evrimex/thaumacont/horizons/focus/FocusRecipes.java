/*
 * The add-on's focus recipes: an illumination focus crafted with a dye becomes the focus of that
 * dye's colour.
 */
package me.evrimex.thaumacont.horizons.focus;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers the recipe serializer illumination_dye, which builds IlluminationDye recipes. The
 * recipe scans the crafting grid for exactly one illumination focus and one dye, and outputs the
 * illumination focus whose index matches the dye's ordinal. Matching reuses the assembly scan, so
 * both paths apply the same rules.
 */
public final class FocusRecipes {
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, Horizons.ID);
    /**
     * The factory takes the id and category and passes them to the IlluminationDye constructor.
     */
    public static final RegistryObject<RecipeSerializer<IlluminationDye>> ILLUMINATION_DYE =
            SERIALIZERS.register("illumination_dye", () -> new SimpleCraftingRecipeSerializer<>(IlluminationDye::new));

    private FocusRecipes() {}

    /** One illumination focus and one dye, nothing else. */
    public static final class IlluminationDye extends CustomRecipe {
        public IlluminationDye(ResourceLocation id, CraftingBookCategory category) {
            super(id, category);
        }

        @Override
        public boolean m_5818_(CraftingContainer grid, Level level) {
            // A match is a non-empty assembly result; null is passed for the registries because
            // the assembly never reads them.
            return !m_5874_(grid, null).m_41619_();
        }

        @Override
        public ItemStack m_5874_(CraftingContainer grid, RegistryAccess registries) {
            // Empty start values mark the focus and dye as not yet found.
            ItemStack focus = ItemStack.f_41583_;
            DyeItem dye = null;
            for (int slot = 0; slot < grid.m_6643_(); slot++) {
                ItemStack stack = grid.m_8020_(slot);
                if (stack.m_41619_()) continue;
                // The first focus and the first dye are kept; a second focus, a second dye or any
                // other item empties the result through the final branch.
                if (stack.m_41720_() instanceof IlluminationFocusItem && focus.m_41619_()) focus = stack;
                else if (stack.m_41720_() instanceof DyeItem item && dye == null) dye = item;
                else return ItemStack.f_41583_;
            }
            // A missing part gives an empty result, which m_5818_ reads as no match; a grid
            // holding only a dye returns here.
            if (focus.m_41619_() || dye == null) return ItemStack.f_41583_;
            // The dye's ordinal indexes Horizons.ILLUMINATION_FOCI, so that list must follow
            // DyeColor order; a red dye, ordinal 14, picks the fifteenth entry.
            return new ItemStack(Horizons.ILLUMINATION_FOCI.get(dye.m_41089_().ordinal()).get());
        }

        @Override
        public boolean m_8004_(int width, int height) {
            // Any grid with room for two stacks fits: 2 by 1 gives 2 and passes, 1 by 1 gives 1
            // and fails.
            return width * height >= 2;
        }

        @Override
        public RecipeSerializer<?> m_7707_() {
            return ILLUMINATION_DYE.get();
        }

        @Override
        public RecipeType<?> m_6671_() {
            return RecipeType.f_44107_;
        }
    }
}
