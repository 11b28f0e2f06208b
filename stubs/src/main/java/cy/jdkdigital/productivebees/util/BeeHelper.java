// Stand-in for Productive Bees' BeeHelper: bee production and breeding helpers; called members only.
package cy.jdkdigital.productivebees.util;

import java.util.List;

import cy.jdkdigital.productivebees.common.recipe.BeeBreedingRecipe;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class BeeHelper {
    private BeeHelper() {}

    /** What a bee brings back to its hive; the stand-in has no produce recipes, so nothing. */
    public static List<ItemStack> getBeeProduce(Level level, Bee bee, boolean ignoreGrowth, double multiplier) { return List.of(); }

    /** The offspring of two bees; the stand-in breeds none. */
    public static Entity getBreedingResult(Bee parent1, AgeableMob parent2, ServerLevel level) { return null; }

    /** The breeding recipes of these parents; the stand-in holds none. */
    public static List<BeeBreedingRecipe> getBreedingRecipes(IdentifierInventory parents, ServerLevel level) { return List.of(); }

    /** The parents' type ids, as the breeding lookup reads them. */
    public static class IdentifierInventory {
        private final List<String> identifiers;

        public IdentifierInventory(String first, String second) { this.identifiers = List.of(first, second); }

        public String getIdentifier(int index) { return identifiers.get(index); }
    }
}
