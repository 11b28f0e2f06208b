// Stand-in for Ex Deorum's CrucibleHeatRecipe: a block that heats a lava crucible above it, and by how much; called members only.
package thedarkcolour.exdeorum.recipe.crucible;

import java.util.function.Predicate;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class CrucibleHeatRecipe implements Recipe<Container> {
    public static final RecipeType<CrucibleHeatRecipe> TYPE = RecipeType.m_44119_("exdeorum:crucible_heat_source");
    private final ResourceLocation id;
    private final Predicate<BlockState> blockPredicate;
    private final int heatValue;

    public CrucibleHeatRecipe(ResourceLocation id, Predicate<BlockState> blockPredicate, int heatValue) {
        this.id = id;
        this.blockPredicate = blockPredicate;
        this.heatValue = heatValue;
    }

    public Predicate<BlockState> blockPredicate() { return blockPredicate; }

    public int heatValue() { return heatValue; }

    @Override public boolean m_5818_(Container container, Level level) { return false; }
    @Override public ItemStack m_5874_(Container container, RegistryAccess registries) { return ItemStack.f_41583_; }
    @Override public boolean m_8004_(int width, int height) { return false; }
    @Override public ItemStack m_8043_(RegistryAccess registries) { return ItemStack.f_41583_; }
    @Override public ResourceLocation m_6423_() { return id; }
    @Override public RecipeSerializer<?> m_7707_() { return null; }
    @Override public RecipeType<?> m_6671_() { return TYPE; }
}
