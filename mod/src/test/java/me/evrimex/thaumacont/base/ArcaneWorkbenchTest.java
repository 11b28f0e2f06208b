/*
 * The arcane workbench as a player uses it: two greatwood logs on a diagonal with a charged wand make a greatwood
 * rod once the player knows its research; taking it pays the vis from the wand and uses the logs. Without the
 * research, or with a wand that cannot pay, the result stays empty. JEI's transfer of the rod's book row moves
 * the logs from the inventory onto the grid.
 */
package me.evrimex.thaumacont.base;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.ArcaneWorkbenchBlockEntity;
import me.evrimex.thaumacont.base.content.ArcaneWorkbenchMenu;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.WandParts;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import java.util.ArrayList;
import java.util.List;
import me.evrimex.thaumacont.base.compat.jei.ThaumaContinuumJei;
import me.evrimex.thaumacont.base.research.BrowserRecipe;
import me.evrimex.thaumacont.base.research.LiveBookRecipes;
import me.evrimex.thaumacont.base.research.ResearchPage;
import me.evrimex.thaumacont.base.research.ResearchPages;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import net.minecraft.world.inventory.AbstractContainerMenu;

class ArcaneWorkbenchTest {
    /** A workbench at x with two greatwood logs on a diagonal and a wand holding this much perditio vis. */
    static ArcaneWorkbenchMenu bench(ServerPlayer player, int x, int vis) {
        ServerLevel level = player.m_284548_();
        // Each test passes its own x (0, 4, 8 or 12), so every bench is placed at a separate
        // position at y 64, z 700 and one test's table contents never meet another's.
        BlockPos pos = new BlockPos(x, 64, 700);
        level.m_7731_(pos, TCArcane.BLOCK.get().m_49966_(), 3);
        ArcaneWorkbenchBlockEntity table = (ArcaneWorkbenchBlockEntity) level.m_7702_(pos);
        CastingWandItem wand = (CastingWandItem) TCItems.CASTING_WAND.get();
        ItemStack stack = wand.create(WandParts.Rod.WOOD, WandParts.Cap.IRON, false, false);
        // The wand is filled with perditio only, in the same units perditio() reads back, so 2000
        // here is the 2000 that the vis check at the end of the first test subtracts from.
        wand.receiveVis(stack, TCAspects.catalog().require("perditio"), vis, false);
        ArcaneWorkbenchMenu menu = new ArcaneWorkbenchMenu(1, player.m_150109_(), table);
        // Slot 10 takes the wand, while slots 2 and 4 take the logs; the first test later finds
        // the leftovers in table slots 1 and 3, which are cells (0,1) and (1,0) of the 3x3 grid,
        // the diagonal.
        menu.m_38853_(10).m_5852_(stack);
        // Two logs per cell, so after one craft a count of 1 shows that exactly one log was used
        // from each cell.
        menu.m_38853_(2).m_5852_(new ItemStack(TCItems.GREATWOOD_LOG.get(), 2));
        menu.m_38853_(4).m_5852_(new ItemStack(TCItems.GREATWOOD_LOG.get(), 2));
        return menu;
    }

    static int perditio(ArcaneWorkbenchMenu menu) {
        // The wand is read from the block entity's WAND slot, not through the menu, so the check
        // sees what the table holds after a craft.
        ItemStack wand = menu.table().m_8020_(ArcaneWorkbenchBlockEntity.WAND);
        return ((CastingWandItem) wand.m_41720_()).vis(wand, TCAspects.catalog().require("perditio"));
    }

    @Test
    void aKnownArcaneRecipeCraftsAndPaysVis() {
        ServerPlayer player = BaseServer.join("Artificer");
        // The rod research is remembered before the bench is built, so the result slot can already
        // show the rod when it is first read.
        KnowledgeSavedData.get(player.f_8924_).update(player, bound -> 0, knowledge -> knowledge.rememberResearch("ROD_greatwood"));
        ArcaneWorkbenchMenu menu = bench(player, 0, 2000);
        ItemStack shown = menu.m_38853_(0).m_7993_();
        assertEquals("thaumacontinuum:wand_rod_greatwood", String.valueOf(ForgeRegistries.ITEMS.getKey(shown.m_41720_())));
        // Taking the shown stack out of result slot 0 is the step that pays the vis and uses one
        // log from each cell.
        menu.m_38853_(0).m_142406_(player, shown);
        // The greatwood rod's craft cost at the iron caps' 1.1: 110 centivis a vis.
        assertEquals(2000 - WandParts.Rod.GREATWOOD.craftCost * 110, perditio(menu));
        assertEquals(1, menu.table().m_8020_(1).m_41613_());
        assertEquals(1, menu.table().m_8020_(3).m_41613_());
        Host.leave(player);
    }

    @Test
    void jeiMovesTheLogsOfTheRodsRowFromTheInventoryOntoTheGrid() {
        ServerPlayer player = BaseServer.join("Collector");
        KnowledgeSavedData.get(player.f_8924_).update(player, bound -> 0, knowledge -> knowledge.rememberResearch("ROD_greatwood"));
        ArcaneWorkbenchMenu menu = bench(player, 12, 2000);
        // Both two-log stacks leave the grid for the inventory, which then holds 4 logs while the
        // grid is empty for JEI to refill.
        for (int slot : new int[] {2, 4}) player.m_150109_().m_150079_(menu.m_38853_(slot).m_6201_(2));
        // Every arcane crafting page of the bundled book is resolved against the level, and the
        // first view whose output is the greatwood rod becomes the row; orElseThrow fails the test
        // if the book has none.
        var row = ResearchPages.bundled().entries().values().stream().flatMap(List::stream).filter(page -> page.type() == ResearchPage.Type.ARCANE_CRAFTING)
                .flatMap(page -> LiveBookRecipes.resolve(player.m_9236_(), page).stream())
                .filter(view -> String.valueOf(ForgeRegistries.ITEMS.getKey(view.output().m_41720_())).equals("thaumacontinuum:wand_rod_greatwood"))
                .map(view -> BrowserRecipe.of(view.id(), view)).findFirst().orElseThrow();
        List<IRecipeTransferHandler<?, ?>> handlers = new ArrayList<>();
        // The registration built here keeps only handlers registered for the "arcane" recipe type,
        // so get(0) below is that handler; with none registered, get(0) throws.
        new ThaumaContinuumJei().registerRecipeTransferHandlers(new IRecipeTransferRegistration() {
            // The helper overrides nothing and relies on the interface's default methods.
            @Override public IRecipeTransferHandlerHelper getTransferHelper() { return new IRecipeTransferHandlerHelper() {}; }
            @Override public <C extends AbstractContainerMenu, R> void addRecipeTransferHandler(IRecipeTransferHandler<C, R> handler, RecipeType<R> type) {
                if (type == ThaumaContinuumJei.TYPES.get("arcane")) handlers.add(handler);
            }
        });
        @SuppressWarnings("unchecked")
        var arcane = (IRecipeTransferHandler<ArcaneWorkbenchMenu, BrowserRecipe>) handlers.get(0);
        // The last two arguments ask for a single transfer that is actually done; JEI reports
        // success as a null error, and one log per cell leaves the inventory, taking it from 4
        // down to 2.
        assertNull(arcane.transferRecipe(menu, row, List::of, player, false, true));
        // The rod reappears in the result slot, so the moved logs sit on the same diagonal cells
        // and the wand is still in place.
        assertEquals("thaumacontinuum:wand_rod_greatwood", String.valueOf(ForgeRegistries.ITEMS.getKey(menu.m_38853_(0).m_7993_().m_41720_())));
        assertEquals(2, player.m_150109_().m_18947_(TCItems.GREATWOOD_LOG.get()));
        Host.leave(player);
    }

    @Test
    void unknownResearchOrAnEmptyWandLeavesTheResultEmpty() {
        ServerPlayer player = BaseServer.join("Novice");
        // Without the research, the result stays empty even with 2000 vis in the wand.
        assertTrue(bench(player, 4, 2000).m_38853_(0).m_7993_().m_41619_());
        KnowledgeSavedData.get(player.f_8924_).update(player, bound -> 0, knowledge -> knowledge.rememberResearch("ROD_greatwood"));
        // With the research known, an empty wand also keeps the result empty.
        assertTrue(bench(player, 8, 0).m_38853_(0).m_7993_().m_41619_());
        Host.leave(player);
    }

    @Test
    void aResultTransformNamedByTheRecipeMakesTheResult() {
        BaseServer.server();
        me.evrimex.thaumacont.base.api.crafting.ArcaneResultTransforms.register(new net.minecraft.resources.ResourceLocation("thaumacontinuum_test", "doubled"),
                (inputs, width, height, registries, base, config) -> { base.m_41764_(base.m_41613_() * config.get("times").getAsInt()); return base; });
        var json = com.google.gson.JsonParser.parseString("{\"type\":\"thaumacontinuum:arcane\",\"mode\":\"shapeless\",\"ingredients\":[{\"item\":\"minecraft:stick\"}],"
                + "\"result\":{\"item\":\"minecraft:stick\"},\"result_transform\":{\"type\":\"thaumacontinuum_test:doubled\",\"times\":3}}").getAsJsonObject();
        // The grid has no menu behind it, and the stick goes into index 4, the centre cell, for
        // the one-ingredient shapeless recipe.
        var grid = new net.minecraft.world.inventory.TransientCraftingContainer(null, 3, 3);
        grid.m_6836_(4, new ItemStack(net.minecraft.world.item.Items.f_42395_));
        var recipe = new me.evrimex.thaumacont.base.content.ArcaneRecipe(new net.minecraft.resources.ResourceLocation("thaumacontinuum_test", "sticks"), json);
        assertEquals(3, recipe.m_5874_(grid, null).m_41613_());
        // The same json object is changed to name an unregistered transform, so a new recipe is
        // built from it; that recipe yields an empty stack rather than throwing.
        json.getAsJsonObject("result_transform").addProperty("type", "thaumacontinuum_test:nosuch");
        assertTrue(new me.evrimex.thaumacont.base.content.ArcaneRecipe(new net.minecraft.resources.ResourceLocation("thaumacontinuum_test", "none"), json).m_5874_(grid, null).m_41619_());
    }
}
