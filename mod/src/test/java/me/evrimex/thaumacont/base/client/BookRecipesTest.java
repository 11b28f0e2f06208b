/*
 * The book's recipes on the client: the rows that the server resolves from every book page, asked for once, fill
 * JEI's four categories (the traveling trunk's infusion among them), and JEI's joined lookup of an enchanted book
 * finds that enchantment's rows alone; and with every research known, an item in
 * the inventory leads to the research whose page makes it, after a look through every page's recipes.
 */
package me.evrimex.thaumacont.base.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import me.evrimex.thaumacont.base.compat.jei.JeiBookRecipes;
import me.evrimex.thaumacont.base.compat.jei.ThaumaContinuumJei;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.base.research.ResearchCatalogs;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.advanced.ISimpleRecipeManagerPlugin;
import mezz.jei.api.registration.IAdvancedRegistration;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.Enchantments;
import org.junit.jupiter.api.Test;

class BookRecipesTest {
    @Test
    void theRowsOfEveryPageFillJeisCategories() throws Exception {
        ClientSide.run(BookRecipesTest.class, "rows");
    }

    static void rows(ServerPlayer player) {
        // The first call asks the server; over the in-process connection its answer is already in.
        assertFalse(ClientBrowserRecipes.recipes().isEmpty());
        for (String kind : ThaumaContinuumJei.TYPES.keySet()) assertFalse(new JeiBookRecipes.Rows(kind).getAllRecipes().isEmpty(), kind);
        assertTrue(new JeiBookRecipes.Rows("infusion").getAllRecipes().stream().anyMatch(row -> row.output().m_150930_(TCItems.TRAVELING_TRUNK.get())));
        // JEI asks every lookup registered for the enchanting type and joins their answers.
        List<ISimpleRecipeManagerPlugin<?>> lookups = new ArrayList<>();
        new ThaumaContinuumJei().registerAdvanced(new IAdvancedRegistration() {
            @Override public <T> void addTypedRecipeManagerPlugin(RecipeType<T> type, ISimpleRecipeManagerPlugin<T> lookup) {
                if (type == ThaumaContinuumJei.TYPES.get("infusion_enchantment")) lookups.add(lookup);
            }
        });
        for (ItemStack book : List.of(EnchantedBookItem.m_41161_(new EnchantmentInstance(Enchantments.f_44962_, 1)), new ItemStack(Items.f_42517_))) {
            ITypedIngredient<ItemStack> focus = new ITypedIngredient<>() {
                @Override public IIngredientType<ItemStack> getType() { return mezz.jei.api.constants.VanillaTypes.ITEM_STACK; }
                @Override public ItemStack getIngredient() { return book; }
            };
            List<String> found = lookups.stream().flatMap(lookup -> lookup.getRecipesForOutput(focus).stream())
                    .map(row -> ((me.evrimex.thaumacont.base.research.BrowserRecipe) row).id()).toList();
            assertEquals(book.m_150930_(Items.f_42517_) ? List.of() : List.of("thaumacontinuum:infusion/enchantment/mending/0/1"), found);
        }
    }

    @Test
    void anItemInTheInventoryLeadsToTheResearchThatMakesIt() throws Exception {
        ClientSide.run(BookRecipesTest.class, "lookup");
    }

    static void lookup(ServerPlayer player) {
        KnowledgeSavedData.get(player.f_8924_).update(player, bound -> 0, knowledge -> {
            ResearchCatalogs.catalog().all().forEach(research -> knowledge.rememberResearch(research.key()));
            return null;
        });
        player.f_8924_.m_5705_(() -> true); // the client hears the player's knowledge on the next tick
        assertEquals(Optional.of("INFUSIONENCHANTMENT"), InventoryResearchLookup.find(new ItemStack(Items.f_42690_)));
        assertEquals(Optional.empty(), InventoryResearchLookup.find(new ItemStack(Items.f_41912_)));
    }
}
