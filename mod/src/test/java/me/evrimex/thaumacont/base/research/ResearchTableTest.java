/*
 * Theorycrafting at the research table as a player does it: a note for RESEARCHER1 on the table with scribing
 * tools; placing related aspects along a route that joins its anchors completes the note into a discovery,
 * which the player uses to learn the research. Refused placements change nothing.
 */
package me.evrimex.thaumacont.base.research;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.ResearchNotesItem;
import me.evrimex.thaumacont.base.content.ResearchTableBlockEntity;
import me.evrimex.thaumacont.base.content.ResearchTableBlockEntity.Action;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.TCTables;
import me.evrimex.thaumacont.base.content.TableBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/**
 * Each test joins its own player and builds at its own x on the row z = 800, at 0, 4 and 8 to 10,
 * so the tables of different tests stay apart; every test ends by letting its player leave.
 */
class ResearchTableTest {
    /** A table at x holding scribing tools and a fresh note for the research; the player knows every aspect, 20 points each. */
    static ResearchTableBlockEntity table(ServerPlayer player, int x, String research) {
        // Every aspect in the catalog gets a pool of 20 for this player, so no placement below is
        // refused for lack of points; the update lambda returns null because only its side effect
        // is used.
        KnowledgeSavedData.get(player.f_8924_).update(player, bound -> 0, knowledge -> {
            for (Aspect aspect : TCAspects.catalog().all()) knowledge.setPool(aspect, 20);
            return null;
        });
        BlockPos pos = new BlockPos(x, 64, 800);
        // Places the table block in its default state; the test reads its block entity on the next
        // line.
        player.m_284548_().m_7731_(pos, TCTables.TABLE.get().m_49966_(), 3);
        var table = (ResearchTableBlockEntity) player.m_284548_().m_7702_(pos);
        // The note is generated for the named research and fails the test at once through
        // orElseThrow if none can be made.
        var note = new ResearchNotes(TCAspects.catalog()).generate(ResearchCatalogs.catalog().require(research), bound -> 0, false).orElseThrow();
        // Slot 0 holds the scribing tools and slot 1 the note; the refusal test empties slot 0 to
        // take the ink away, and the first test reads the finished discovery back from slot 1.
        table.items.setStackInSlot(0, new ItemStack(TCItems.SCRIBING_TOOLS.get()));
        table.items.setStackInSlot(1, ResearchNotesItem.create(note));
        return table;
    }

    @Test
    void aJoinedNoteBecomesADiscoveryThatTeachesTheResearch() {
        ServerPlayer player = BaseServer.join("Theorist");
        ResearchTableBlockEntity table = table(player, 0, "RESEARCHER1");
        var grid = table.note().orElseThrow().grid();
        // A witness route maps grid cells to aspect names that would join the anchors; orElseThrow
        // fails the test if the generated grid has none.
        var route = new ResearchNoteRoutes(TCAspects.catalog()).witness(grid).orElseThrow();
        int placed = 0;
        for (var cell : route.entrySet()) {
            // Cells already occupied, such as anchors, are skipped, since placing on a fixed cell
            // is refused, as the next test shows.
            if (grid.get(cell.getKey()).occupied()) continue;
            // Checked before every placement, so the note must not count as complete until the
            // last missing cell is filled.
            assertFalse(table.note().orElseThrow().complete());
            // Each placement must be accepted; the cell and its aspect are the failure message.
            assertTrue(table.act(player, Action.PLACE, cell.getKey().q(), cell.getKey().r(), cell.getValue(), null), cell.toString());
            placed++;
        }
        // At least one placement must be made, or the completion check below would prove nothing
        // about placing.
        assertTrue(placed > 0);
        assertTrue(table.note().orElseThrow().complete());
        // After the last placement, slot 1 no longer holds the note but a discovery item.
        ItemStack discovery = table.items.getStackInSlot(1);
        assertTrue(discovery.m_150930_(TCItems.DISCOVERY.get()), discovery.toString());
        // A copy goes into the main hand, and the item is used as a right click would use it.
        player.m_21008_(InteractionHand.MAIN_HAND, discovery.m_41777_());
        discovery.m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        // The research marker is read from the player's saved knowledge, not from the item.
        assertTrue(KnowledgeSavedData.get(player.f_8924_).snapshot(player.m_20148_()).orElseThrow().researchMarkers().contains("RESEARCHER1"));
        // The hand is empty afterwards, so using the discovery consumes it.
        assertTrue(player.m_21120_(InteractionHand.MAIN_HAND).m_41619_());
        Host.leave(player);
    }

    @Test
    void placementsOnFixedCellsWithUnknownAspectsOrWithoutInkAreRefused() {
        ServerPlayer player = BaseServer.join("Blotter");
        ResearchTableBlockEntity table = table(player, 4, "RESEARCHER1");
        var grid = table.note().orElseThrow().grid();
        // The first anchor cell and the first unoccupied cell of the grid are the targets of the
        // three refused placements.
        var anchor = grid.entrySet().stream().filter(e -> e.getValue().anchor()).findFirst().orElseThrow().getKey();
        var blank = grid.entrySet().stream().filter(e -> !e.getValue().occupied()).findFirst().orElseThrow().getKey();
        // An anchor is refused even with an aspect name that the next placements treat as valid.
        assertFalse(table.act(player, Action.PLACE, anchor.q(), anchor.r(), "ordo", null));
        // An unknown aspect name is refused on a free cell.
        assertFalse(table.act(player, Action.PLACE, blank.q(), blank.r(), "nosuchaspect", null));
        // Emptying slot 0 takes the tools away, so the same free cell and aspect as before are now
        // refused.
        table.items.setStackInSlot(0, ItemStack.f_41583_);
        assertFalse(table.act(player, Action.PLACE, blank.q(), blank.r(), "ordo", null));
        // The grid taken before the attempts still equals the note's grid, so none of the three
        // refusals changed it.
        assertEquals(grid, table.note().orElseThrow().grid());
        Host.leave(player);
    }

    @Test
    void joinedTablesStayPairedAndBrokenHalfByHalfDropTheTools() {
        ServerPlayer player = BaseServer.join("Joiner");
        var level = player.m_284548_();
        BlockPos first = new BlockPos(8, 64, 800), second = first.m_7918_(1, 0, 0);
        // Three tables in a row from x = 8 to 10, each placed as a single table.
        for (int dx = 0; dx < 3; dx++) level.m_7731_(first.m_7918_(dx, 0, 0), TCTables.TABLE.get().m_49966_(), 3);
        // Tools used on the first table, then on its extension beside a third single table.
        for (BlockPos clicked : new BlockPos[] {first, second}) {
            // A fresh stack of tools is put in hand for each click and used on the top face of the
            // clicked table before any other use.
            ItemStack tools = new ItemStack(TCItems.SCRIBING_TOOLS.get());
            player.m_21008_(InteractionHand.MAIN_HAND, tools);
            tools.m_41720_().onItemUseFirst(tools, new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(clicked), Direction.UP, clicked, false)));
        }
        // After both clicks the second table is an extension, so the second click did not pair it
        // with the third table.
        assertEquals(TableBlock.Part.EXTENSION, level.m_8055_(second).m_61143_(TableBlock.PART));
        // Breaking the extension with drops on leaves its partner a single table again.
        level.m_46953_(second, true, player);
        assertEquals(TableBlock.Part.SINGLE, level.m_8055_(first).m_61143_(TableBlock.PART));
        level.m_46953_(first, true, player);
        // Breaking the first table drops the scribing tools as an item within two blocks of it.
        assertFalse(level.m_6443_(ItemEntity.class, new AABB(first).m_82400_(2), item -> item.m_32055_().m_150930_(TCItems.SCRIBING_TOOLS.get())).isEmpty());
        Host.leave(player);
    }
}
