// Stand-in for IndustrialCraft 2's Recipes: the machines' recipe managers and the recipe input factory; called
// members only.
package ic2.api.recipe;

import ic2.core.recipe.BasicMachineRecipeManager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Recipes {
    public static final Machine macerator = new Machine();
    public static final Machine oreWashing = new Machine();
    public static final Machine centrifuge = new Machine();
    public static final IRecipeInputFactory inputFactory = (stack, amount) -> new IRecipeInput() {
        @Override public boolean matches(ItemStack offered) { return offered.m_150930_(stack.m_41720_()); }
        @Override public int getAmount() { return amount; }
    };

    /** A machine's recipes; each level's recipe view is the same set, as the machines' own data do not differ by level. */
    public static final class Machine {
        private final BasicMachineRecipeManager recipes = new BasicMachineRecipeManager();

        public IMachineRecipeManager<IRecipeInput, java.util.Collection<ItemStack>, ItemStack> get(Level level) { return recipes; }
    }

    public interface IRecipeInputFactory {
        IRecipeInput forStack(ItemStack stack, int amount);
    }

    private Recipes() {}
}
