// Stand-in for Tinkers' Construct's MeltingRecipe: an item that melts into a fluid at a temperature over a time, looked up by the melting recipe type; called members only.
package slimeknights.tconstruct.library.recipe.melting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.fluids.FluidStack;

public abstract class MeltingRecipe implements Recipe<Container> {
    /** The type the melter and the smeltery look melting recipes up by. */
    public static final RecipeType<MeltingRecipe> TYPE = RecipeType.simple(new ResourceLocation("tconstruct", "melting"));

    private final ResourceLocation id;
    private final Ingredient input;
    private final FluidStack output;
    private final int temperature, time;

    public MeltingRecipe(ResourceLocation id, Ingredient input, FluidStack output, int temperature, int time) {
        this.id = id; this.input = input; this.output = output; this.temperature = temperature; this.time = time;
    }

    /** The fluid the item in the first slot melts into. */
    public FluidStack getOutput(Container inv) { return output.copy(); }
    public int getTemperature(Container inv) { return temperature; }
    public int getTime(Container inv) { return time; }

    @Override public boolean m_5818_(Container inv, Level level) { return input.test(inv.m_8020_(0)); }
    @Override public ItemStack m_5874_(Container inv, RegistryAccess access) { return ItemStack.f_41583_; }
    @Override public boolean m_8004_(int width, int height) { return true; }
    @Override public ItemStack m_8043_(RegistryAccess access) { return ItemStack.f_41583_; }
    @Override public ResourceLocation m_6423_() { return id; }
    @Override public RecipeType<?> m_6671_() { return TYPE; }
}
