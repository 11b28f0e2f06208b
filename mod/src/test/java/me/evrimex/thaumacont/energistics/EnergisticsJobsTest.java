/*
 * The energistics add-on's jobs as the host loads it with AE2 and ae2wtlib: essentia stored in and
 * taken from an ME network's cells, an arcane recipe crafted at the wireless arcane terminal from the
 * network's items, the escrow commands, script cell tiers, and the inscriber, assembler and
 * resonator machines.
 */
package me.evrimex.thaumacont.energistics;

import static org.junit.jupiter.api.Assertions.*;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKeyType;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.MEStorage;
import appeng.items.storage.BasicStorageCell;
import appeng.me.Grid;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.WandParts;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.energistics.crafting.ArcaneTerminalMenu;
import me.evrimex.thaumacont.energistics.essentia.BusEscrow;
import me.evrimex.thaumacont.energistics.essentia.EssentiaAmpoule;
import me.evrimex.thaumacont.energistics.essentia.EssentiaKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/**
 * Holds the shared helpers that the other energistics test classes bring in by static import:
 * network, count, artificer, wand, perditio and NOBODY.
 */
class EnergisticsJobsTest {
    /**
     * Every insert and extract in these tests passes this empty action source, so no player or
     * machine is named as the actor.
     */
    static final IActionSource NOBODY = IActionSource.empty();

    /** A network whose drive holds one AE2 item cell with these items. */
    static Grid network(ItemStack... items) {
        Grid grid = new Grid();
        // The cell is built directly as an AE2 item cell, so the network stores ordinary items.
        grid.mount(new ItemStack(new BasicStorageCell(new Item.Properties(), 0.5, 1024, 63, AEKeyType.items())));
        // Each stack is inserted at its full count with MODULATE; the returned amount is ignored,
        // so any items the cell cannot take are simply missing from the network.
        for (ItemStack item : items) grid.insert(AEItemKey.of(item), item.m_41613_(), Actionable.MODULATE, NOBODY);
        return grid;
    }

    static long count(MEStorage storage, appeng.api.stacks.AEKey key) {
        // Collects every stack the storage lists into a fresh counter and reads the one key; after
        // the logs are used up the same call reads 0.
        KeyCounter counter = new KeyCounter();
        storage.getAvailableStacks(counter);
        return counter.get(key);
    }

    /** A player who knows the greatwood rod's research, holding a wand with this much perditio vis. */
    static ServerPlayer artificer(String name) {
        ServerPlayer player = BaseServer.join(name);
        // Records the greatwood rod research in the server's knowledge data for this player, so
        // the arcane rod recipe crafted later works for them.
        KnowledgeSavedData.get(player.f_8924_).update(player, bound -> 0, knowledge -> knowledge.rememberResearch("ROD_greatwood"));
        return player;
    }

    static ItemStack wand(int perditio) {
        CastingWandItem wand = (CastingWandItem) TCItems.CASTING_WAND.get();
        // A wood-rod, iron-cap wand receives the requested perditio; perditio() reads that charge
        // back from the stack.
        ItemStack stack = wand.create(WandParts.Rod.WOOD, WandParts.Cap.IRON, false, false);
        wand.receiveVis(stack, TCAspects.catalog().require("perditio"), perditio, false);
        return stack;
    }

    static int perditio(ItemStack wand) {
        return ((CastingWandItem) wand.m_41720_()).vis(wand, TCAspects.catalog().require("perditio"));
    }

    @Test
    void essentiaGoesIntoACellAndBackOut() {
        // Starts the shared server before any registry or cell item is looked up.
        BaseServer.server();
        ItemStack cell = new ItemStack(TE.CELLS.get("1k").get());
        Grid grid = new Grid();
        grid.mount(cell);
        MEStorage storage = grid.getStorageService().getInventory();
        EssentiaKey ignis = EssentiaKey.parse("ignis");
        // The 1k essentia cell accepts 1024 of the 5000 ignis offered, and insert returns the
        // amount actually stored.
        assertEquals(1024, storage.insert(ignis, 5000, Actionable.MODULATE, NOBODY));
        // An item offered to an essentia cell is refused, so insert returns 0.
        assertEquals(0, storage.insert(AEItemKey.of(TCItems.GREATWOOD_LOG.get()), 1, Actionable.MODULATE, NOBODY));
        // Taking 24 leaves 1024 - 24 = 1000, which is the amount the second grid must read back.
        assertEquals(24, storage.extract(ignis, 24, Actionable.MODULATE, NOBODY));
        // The cell keeps its essentia in its own stack: another drive reads the same 1000 back.
        Grid moved = new Grid();
        moved.mount(cell);
        assertEquals(1000, count(moved, ignis));
        // A SIMULATE request for 2000 reports only the 1000 present; the count that follows shows
        // the simulation took nothing.
        assertEquals(1000, moved.extract(ignis, 2000, Actionable.SIMULATE, NOBODY));
        assertEquals(1000, count(moved, ignis));
        // Twelve aspect types fit a 1k cell; the thirteenth finds no room.
        var others = TCAspects.catalog().all().stream().filter(a -> !a.tag().equals("ignis")).limit(12).toList();
        // Ignis is already one type, so these 11 inserts bring the cell to 12 types.
        for (int i = 0; i < 11; i++) assertEquals(1, moved.insert(EssentiaKey.of(others.get(i)), 1, Actionable.MODULATE, NOBODY));
        assertEquals(0, moved.insert(EssentiaKey.of(others.get(11)), 1, Actionable.MODULATE, NOBODY));
    }

    @Test
    void anArcaneRecipeIsCraftedFromTheNetworkAtTheWirelessTerminal() {
        // The player needs the rod research, or the arcane output would not be shown.
        ServerPlayer player = artificer("Terminal");
        ItemStack terminal = new ItemStack(TE.MATERIALS.get("wireless_arcane_terminal").get());
        Grid grid = network(new ItemStack(TCItems.GREATWOOD_LOG.get(), 4));
        // Linking binds the terminal item to this grid, which is where the menu later finds its
        // network.
        grid.link(terminal);
        // Selecting hotbar slot 0 and then placing the terminal there puts it in the main hand for
        // the use call.
        player.m_150109_().f_35977_ = 0;
        player.m_150109_().m_6836_(0, terminal);
        terminal.m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        ArcaneTerminalMenu menu = assertInstanceOf(ArcaneTerminalMenu.class, player.f_36096_);
        // Slot 9 is the terminal's wand slot, which pays the craft's vis.
        menu.m_38853_(9).m_5852_(wand(2000));
        // Four entries, with logs at indices 1 and 3, give the two-log diagonal the greatwood rod
        // recipe expects.
        List<ItemStack> recipe = new ArrayList<>(List.of(ItemStack.f_41583_, new ItemStack(TCItems.GREATWOOD_LOG.get()),
                ItemStack.f_41583_, new ItemStack(TCItems.GREATWOOD_LOG.get())));
        // Pulling moves one log into each of the two grid slots, so the network's 4 logs drop to
        // 2.
        menu.pull(recipe);
        AEItemKey log = AEItemKey.of(TCItems.GREATWOOD_LOG.get());
        assertEquals(2, count(grid, log));
        ItemStack shown = menu.m_38853_(10).m_7993_();
        assertEquals("thaumacontinuum:wand_rod_greatwood", String.valueOf(ForgeRegistries.ITEMS.getKey(shown.m_41720_())));
        // Taking the result performs the craft, spending the wand's vis and the grid's logs.
        menu.m_38853_(10).m_142406_(player, shown);
        assertEquals(2000 - WandParts.Rod.GREATWOOD.craftCost * 110, perditio(menu.m_38853_(9).m_7993_()));
        // The used logs were replaced from the network.
        assertEquals(0, count(grid, log));
        // The network's last two logs refill the grid: 2 pulled plus 2 refilled accounts for all
        // 4.
        assertTrue(menu.m_38853_(1).m_7993_().m_150930_(TCItems.GREATWOOD_LOG.get()));
        // The grid and wand live in the terminal: a new menu finds them there.
        terminal.m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        ArcaneTerminalMenu reopened = assertInstanceOf(ArcaneTerminalMenu.class, player.f_36096_);
        // Use opens a new menu instance, yet slot 3 still holds the refilled log, so the grid
        // contents survive with the terminal item.
        assertNotSame(menu, reopened);
        assertTrue(reopened.m_38853_(3).m_7993_().m_150930_(TCItems.GREATWOOD_LOG.get()));
    }

    @Test
    void startupScriptsAddCellTiersOnceEach() throws Exception {
        var plugin = new me.evrimex.thaumacont.energistics.compat.kubejs.ThaumicEnergisticsKubeJSPlugin();
        plugin.registerEvents();
        // The plugin's event group is a private static field, so reflection is needed to reach its
        // handlers.
        var group = plugin.getClass().getDeclaredField("GROUP");
        group.setAccessible(true);
        ((dev.latvian.mods.kubejs.event.EventGroup) group.get(null)).getHandlers().get("cellTiers")
                .listenJava(dev.latvian.mods.kubejs.script.ScriptType.STARTUP, null, event -> {
                    var tiers = (me.evrimex.thaumacont.energistics.compat.kubejs.ThaumicEnergisticsKubeJSPlugin.Tiers) event;
                    // The first "scripted" tier wins: the 4096 repeat adds no row, and the row
                    // decodes with 2048.
                    tiers.create("scripted", 2048, 4, 1.5, false);
                    tiers.create("scripted", 4096, 4, 1.5, false);
                    // Neither an id with a space and capitals nor a zero size gives a row, so four
                    // create calls leave exactly one row.
                    tiers.create("Bad Id", 2048, 4, 1.5, false);
                    tiers.create("empty", 0, 4, 1.5, false);
                    return null;
                });
        // Firing the startup scripts is what fills the cell_tiers definition rows read below.
        plugin.initStartup();
        var rows = me.evrimex.thaumacont.base.api.data.StartupDefinitionSources.rows("cell_tiers");
        assertEquals(1, rows.size());
        // The stored JSON row decodes back into a CellTier record equal to the one that was
        // created.
        var tier = me.evrimex.thaumacont.energistics.storage.CellTier.decode(rows.get(0).getAsJsonObject());
        assertEquals(new me.evrimex.thaumacont.energistics.storage.CellTier("scripted", 2048, 4, 1.5, false), tier);
    }

    @Test
    void theEscrowCommandListsAndRecoversTheLedgers() {
        MinecraftServer server = BaseServer.server();
        ServerPlayer player = BaseServer.join("Keeper");
        // The escrow is saved data taken from the player's level.
        BusEscrow escrow = BusEscrow.get(player.m_284548_());
        // Clearing first removes ledgers left by other tests, so the counts below see only these
        // two.
        escrow.entries().clear();
        escrow.ledger(UUID.randomUUID()).add("ignis", 40);
        escrow.ledger(UUID.randomUUID()).add("aqua", 5);
        var commands = server.m_129892_();
        // At permission level 0 the command returns 0; at level 2 it returns the number of
        // ledgers, here 2.
        assertEquals(0, commands.m_230957_(player.m_20203_().m_81325_(0), "thaumacont_energistics escrow"));
        assertEquals(2, commands.m_230957_(player.m_20203_().m_81325_(2), "thaumacont_energistics escrow"));
        // Recover returns the two ledgers it processed and empties both of them.
        assertEquals(2, commands.m_230957_(player.m_20203_().m_81325_(2), "thaumacont_energistics escrow recover"));
        assertTrue(escrow.entries().values().stream().allMatch(l -> l.snapshot().isEmpty()));
        // Recovered essentia reaches the running player as ampoules, so the inventory's ampoules
        // are summed for ignis; the 5 aqua are not counted.
        int ignis = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41720_() instanceof EssentiaAmpoule ampoule)
                ignis += ampoule.storedAspects(stack).amount(TCAspects.catalog().require("ignis"));
        }
        assertEquals(40, ignis);
        // With every ledger empty, listing again returns 0.
        assertEquals(0, commands.m_230957_(player.m_20203_().m_81325_(2), "thaumacont_energistics escrow"));
    }
}
