/*
 * The network machines as a player uses them: the knowledge inscriber saves a ghost grid's arcane
 * recipe as a pattern on a knowledge core (which decodes into AE2 pattern details), the arcane
 * assembler crafts from the core's patterns with vis drawn from its wand, the essentia resonator
 * burns an ampoule's essentia into energy, and a used gearbox turns.
 */
package me.evrimex.thaumacont.energistics;

import static me.evrimex.thaumacont.energistics.EnergisticsJobsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import appeng.api.crafting.IPatternDetails;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.KeyCounter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import me.evrimex.thaumacont.base.research.BrowserRecipe;
import me.evrimex.thaumacont.energistics.client.AspectJeiPlugin;
import me.evrimex.thaumacont.energistics.crafting.ArcaneAssemblerMenu;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.energistics.crafting.ArcanePattern;
import me.evrimex.thaumacont.energistics.crafting.GeneratorMenu;
import me.evrimex.thaumacont.energistics.crafting.InscriberMenu;
import me.evrimex.thaumacont.energistics.crafting.Workstation;
import me.evrimex.thaumacont.energistics.essentia.EssentiaAmpoule;
import me.evrimex.thaumacont.energistics.essentia.EssentiaKey;
import me.evrimex.thaumacont.energistics.item.KnowledgeCore;
import me.evrimex.thaumacont.energistics.machine.Machines;
import me.evrimex.thaumacont.energistics.machine.NetworkMachine;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class EnergisticsMachinesTest {
    /**
     * Each test places its machines at a different x on one row, so machines from different tests
     * never share a block.
     */
    static NetworkMachine place(ServerPlayer player, String kind, int x) {
        ServerLevel level = player.m_284548_();
        BlockPos pos = new BlockPos(x, 64, 3000);
        // Flag 3 sets the machine's default block state with a block update and a send to clients;
        // the block entity it creates is returned as a NetworkMachine.
        level.m_7731_(pos, Machines.BLOCK.get(kind).get().m_49966_(), 3);
        return (NetworkMachine) level.m_7702_(pos);
    }

    static void use(ServerPlayer player, NetworkMachine machine) {
        // Calls the block's use handler directly, as a right-click in the main hand would, with no
        // hit result.
        machine.m_58900_().m_60734_().m_6227_(machine.m_58900_(), machine.m_58904_(), machine.m_58899_(), player, InteractionHand.MAIN_HAND, null);
    }

    static List<ItemStack> logsOnADiagonal() {
        ItemStack log = new ItemStack(TCItems.GREATWOOD_LOG.get());
        // The same log stack fills indices 1 and 3, which form the rod recipe's diagonal.
        return List.of(ItemStack.f_41583_, log, ItemStack.f_41583_, log);
    }

    /** A knowledge core holding the greatwood rod's pattern, saved at an inscriber. */
    static ItemStack inscribedCore(ServerPlayer player, int x) {
        NetworkMachine inscriber = place(player, "knowledge_inscriber", x);
        use(player, inscriber);
        InscriberMenu menu = assertInstanceOf(InscriberMenu.class, player.f_36096_);
        // As this helper shows, saveState is 0 without a core, 1 with an empty core and grid, and
        // 3 once the ghost grid holds a recipe.
        assertEquals(0, menu.saveState());
        menu.m_38853_(9).m_5852_(new ItemStack(TE.MATERIALS.get("knowledge_core").get()));
        assertEquals(1, menu.saveState());
        menu.ghost(logsOnADiagonal());
        assertEquals(3, menu.saveState());
        // Menu button 0 saves the grid to the core, and the core's save revision becomes 1.
        assertTrue(menu.m_6366_(player, 0));
        assertEquals(1, menu.saveRevision());
        // Returns the stack still sitting in the core slot, which now carries the pattern.
        return menu.m_38853_(9).m_7993_();
    }

    @Test
    void theInscriberSavesAPatternThatDecodesAndSuppliesItsRecipe() {
        ServerPlayer player = artificer("Inscriber");
        ItemStack core = inscribedCore(player, 0);
        InscriberMenu menu = (InscriberMenu) player.f_36096_;
        // After a save, saveState reads 4; the grid matches the stored pattern.
        assertEquals(4, menu.saveState());
        List<ItemStack> patterns = KnowledgeCore.patterns(core);
        assertEquals(1, patterns.size());
        // Decoding the core's pattern stack gives an ArcanePattern whose two inputs are the two
        // logs.
        IPatternDetails details = new ArcanePattern.Decoder().decodePattern(patterns.get(0), player.m_9236_(), false);
        ArcanePattern pattern = assertInstanceOf(ArcanePattern.class, details);
        assertEquals("thaumacontinuum:wand_rod_greatwood",
                String.valueOf(ForgeRegistries.ITEMS.getKey(((AEItemKey) pattern.getOutputs()[0].what()).toStack().m_41720_())));
        assertEquals(2, pattern.getInputs().length);
        // Decoding the same stack again returns the same instance, not an equal copy.
        assertSame(details, new ArcanePattern.Decoder().decodePattern(patterns.get(0), player.m_9236_(), false));
        KeyCounter log = new KeyCounter();
        log.add(AEItemKey.of(TCItems.GREATWOOD_LOG.get()), 1);
        // supplied needs one counter per input, each holding the right item: two logs match, while
        // a wand in the second input or a missing input gives null.
        assertNotNull(pattern.supplied(new KeyCounter[]{log, log}, player.m_9236_()));
        KeyCounter stone = new KeyCounter();
        stone.add(AEItemKey.of(TCItems.CASTING_WAND.get()), 1);
        assertNull(pattern.supplied(new KeyCounter[]{log, stone}, player.m_9236_()));
        assertNull(pattern.supplied(new KeyCounter[]{log}, player.m_9236_()));
        // Clearing the grid and loading the stored pattern brings its grid back; saving again deletes it.
        assertTrue(menu.m_6366_(player, 22));
        assertEquals(1, menu.saveState());
        assertTrue(menu.m_6366_(player, 1));
        assertEquals(4, menu.saveState());
        // Pressing save while the grid matches a stored pattern deletes that pattern, leaving the
        // core with none.
        assertTrue(menu.m_6366_(player, 0));
        assertTrue(menu.patterns().isEmpty());
        // The loaded grid is ghosts: none is taken by hand or dropped when the inscriber breaks.
        menu.m_150399_(1, 0, ClickType.PICKUP, player);
        assertTrue(menu.m_142621_().m_41619_());
        BlockPos pos = new BlockPos(0, 64, 3000);
        // The inscriber is broken with drops enabled, then the area within 2 blocks is searched
        // for dropped logs.
        player.m_284548_().m_46961_(pos, true);
        assertTrue(player.m_284548_().m_45976_(ItemEntity.class, new AABB(pos).m_82400_(2))
                .stream().noneMatch(item -> item.m_32055_().m_150930_(TCItems.GREATWOOD_LOG.get())));
    }

    @Test
    void theAssemblerCraftsTheCoresPatternsWithItsWandsVis() {
        ServerPlayer player = artificer("Assembler");
        ItemStack core = inscribedCore(player, 10);
        // The assembler sits two blocks from the inscriber placed at x = 10.
        NetworkMachine assembler = place(player, "arcane_assembler", 12);
        Workstation work = assembler.workstation;
        work.inventory.m_6836_(Workstation.WAND, wand(2000));
        // Two logs in each of slots 1 and 3 supply one craft with one log left in each.
        work.inventory.m_6836_(1, new ItemStack(TCItems.GREATWOOD_LOG.get(), 2));
        work.inventory.m_6836_(3, new ItemStack(TCItems.GREATWOOD_LOG.get(), 2));
        // Without a core, 25 ticks produce nothing and the wand keeps all 2000 perditio.
        BaseServer.tick(25);
        // Without a core holding its pattern, the assembler does not craft.
        assertTrue(work.inventory.m_8020_(Workstation.OUTPUT).m_41619_());
        var perditio = TCAspects.catalog().require("perditio");
        assertEquals(2000, assembler.storedVis(perditio));
        work.inventory.m_6836_(Workstation.CORE, core);
        BaseServer.tick(25);
        assertEquals("thaumacontinuum:wand_rod_greatwood",
                String.valueOf(ForgeRegistries.ITEMS.getKey(work.inventory.m_8020_(Workstation.OUTPUT).m_41720_())));
        // One craft took one log from each slot, 2 down to 1, and 300 perditio, so 2000 - 300 =
        // 1700 remain, the figure the menu shows.
        assertEquals(1, work.inventory.m_8020_(1).m_41613_());
        assertEquals(2000 - 100 * 3, assembler.storedVis(perditio));
        // Sneaking opens the assembler's AE2 menu, which sums up the stored vis for its screen.
        player.m_20260_(true);
        use(player, assembler);
        player.m_20260_(false);
        ArcaneAssemblerMenu menu = assertInstanceOf(ArcaneAssemblerMenu.class, player.f_36096_);
        // Broadcasting the menu's changes is what fills its vis text before it is read.
        menu.m_38946_();
        assertTrue(menu.vis.contains("perditio:1700"), menu.vis);
        assertTrue(menu.m_38853_(0).m_5857_(new ItemStack(TCItems.GREATWOOD_LOG.get())), "the grid takes ingredients");
    }

    @Test
    void jeiTransfersAnArcaneRecipeIntoTheInscribersGhostGrid() {
        MinecraftServer server = BaseServer.server();
        BaseServer.join("Browser");
        // The in-process client's packets come from the first player online.
        ServerPlayer client = server.m_6846_().m_11314_().get(0);
        use(client, place(client, "knowledge_inscriber", 40));
        InscriberMenu menu = assertInstanceOf(InscriberMenu.class, client.f_36096_);
        List<IRecipeTransferHandler<?, ?>> handlers = new ArrayList<>();
        // A minimal registration collects whatever handlers the plugin adds; the helper has only
        // default methods.
        new AspectJeiPlugin().registerRecipeTransferHandlers(new IRecipeTransferRegistration() {
            @Override public IRecipeTransferHandlerHelper getTransferHelper() { return new IRecipeTransferHandlerHelper() {}; }
            @Override public <C extends AbstractContainerMenu, R> void addRecipeTransferHandler(IRecipeTransferHandler<C, R> handler, RecipeType<R> type) {
                handlers.add(handler);
            }
        });
        assertEquals(5, handlers.size());
        @SuppressWarnings("unchecked")
        var inscriber = (IRecipeTransferHandler<InscriberMenu, BrowserRecipe>) handlers.stream()
                .filter(h -> h.getContainerClass() == InscriberMenu.class).findFirst().orElseThrow();
        ItemStack log = new ItemStack(TCItems.GREATWOOD_LOG.get());
        // The recipe's inputs mirror the inscriber grid: logs at indices 1 and 3, nothing
        // elsewhere.
        var recipe = new BrowserRecipe("arcane", "thaumacontinuum:rod", ItemStack.f_41583_,
                List.of(List.of(), List.of(log), List.of(), List.of(log)), Map.of(), 3, 0, 0, "");
        // A null result means JEI reports no error; the transfer runs now rather than only being
        // checked.
        assertNull(inscriber.transferRecipe(menu, recipe, null, client, false, true));
        assertTrue(menu.m_38853_(1).m_7993_().m_150930_(TCItems.GREATWOOD_LOG.get()));
        assertTrue(menu.m_38853_(3).m_7993_().m_150930_(TCItems.GREATWOOD_LOG.get()));
        assertTrue(menu.m_38853_(0).m_7993_().m_41619_());
    }

    @Test
    void theResonatorBurnsEssentiaIntoEnergy() {
        ServerPlayer player = BaseServer.join("Resonator");
        // The resonator sits at x = 20, apart from the other machines.
        NetworkMachine resonator = place(player, "essentia_resonator", 20);
        use(player, resonator);
        GeneratorMenu menu = assertInstanceOf(GeneratorMenu.class, player.f_36096_);
        // The ampoule starts with 10 ignis.
        ItemStack ampoule = EssentiaAmpoule.filled(EssentiaKey.parse("ignis"), 10);
        menu.m_38853_(0).m_5852_(ampoule);
        // After one tick the ampoule is empty, and the menu's first two data values read 9 and 1.
        BaseServer.tick(1);
        assertEquals(9, menu.data.m_6413_(0));
        assertEquals(1, menu.data.m_6413_(1));
        assertTrue(((EssentiaAmpoule) ampoule.m_41720_()).storedAspects(ampoule).isEmpty());
        // Twenty ticks in all make the stored energy exactly FLUX_PER_ESSENTIA.
        BaseServer.tick(19);
        assertEquals(NetworkMachine.FLUX_PER_ESSENTIA, resonator.energy());
    }

    @Test
    void aUsedGearboxTurnsAndItsNeighbourTakesTheShaft() {
        ServerPlayer player = BaseServer.join("Crank");
        NetworkMachine gearbox = place(player, "iron_gearbox", 30);
        // The thaumium gearbox sits one block east (x + 1) of the iron one.
        place(player, "thaumium_gearbox", 31);
        use(player, gearbox);
        // Using the gearbox sets its crank time beyond the current game time.
        assertTrue(gearbox.clientCrankUntil > gearbox.m_58904_().m_46467_());
        // The mask has one bit per direction; EAST is the last Direction constant (ordinal 5), so
        // 1 << 5 = 32 marks the neighbour's side.
        assertEquals(1 << net.minecraft.core.Direction.EAST.ordinal(), gearbox.clientCrankMask(gearbox.m_58904_()));
    }
}
