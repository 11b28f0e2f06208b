/*
 * The book's recipes on the client: the rows that the server resolves from every book page, asked for once, fill
 * JEI's four categories (the traveling trunk's infusion among them); and with every research known, an item in
 * the inventory leads to the research whose page makes it, after a look through every page's recipes.
 */
package me.evrimex.thaumacont.base.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Optional;
import me.evrimex.thaumacont.base.compat.jei.JeiBookRecipes;
import me.evrimex.thaumacont.base.compat.jei.ThaumaContinuumJei;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.base.research.ResearchCatalogs;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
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
