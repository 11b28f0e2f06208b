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
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class ResearchTableTest {
    /** A table at x holding scribing tools and a fresh note for the research; the player knows every aspect, 20 points each. */
    static ResearchTableBlockEntity table(ServerPlayer player, int x, String research) {
        KnowledgeSavedData.get(player.f_8924_).update(player, bound -> 0, knowledge -> {
            for (Aspect aspect : TCAspects.catalog().all()) knowledge.setPool(aspect, 20);
            return null;
        });
        BlockPos pos = new BlockPos(x, 64, 800);
        player.m_284548_().m_7731_(pos, TCTables.TABLE.get().m_49966_(), 3);
        var table = (ResearchTableBlockEntity) player.m_284548_().m_7702_(pos);
        var note = new ResearchNotes(TCAspects.catalog()).generate(ResearchCatalogs.catalog().require(research), bound -> 0, false).orElseThrow();
        table.items.setStackInSlot(0, new ItemStack(TCItems.SCRIBING_TOOLS.get()));
        table.items.setStackInSlot(1, ResearchNotesItem.create(note));
        return table;
    }

    @Test
    void aJoinedNoteBecomesADiscoveryThatTeachesTheResearch() {
        ServerPlayer player = BaseServer.join("Theorist");
        ResearchTableBlockEntity table = table(player, 0, "RESEARCHER1");
        var grid = table.note().orElseThrow().grid();
        var route = new ResearchNoteRoutes(TCAspects.catalog()).witness(grid).orElseThrow();
        int placed = 0;
        for (var cell : route.entrySet()) {
            if (grid.get(cell.getKey()).occupied()) continue;
            assertFalse(table.note().orElseThrow().complete());
            assertTrue(table.act(player, Action.PLACE, cell.getKey().q(), cell.getKey().r(), cell.getValue(), null), cell.toString());
            placed++;
        }
        assertTrue(placed > 0);
        assertTrue(table.note().orElseThrow().complete());
        ItemStack discovery = table.items.getStackInSlot(1);
        assertTrue(discovery.m_150930_(TCItems.DISCOVERY.get()), discovery.toString());
        player.m_21008_(InteractionHand.MAIN_HAND, discovery.m_41777_());
        discovery.m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        assertTrue(KnowledgeSavedData.get(player.f_8924_).snapshot(player.m_20148_()).orElseThrow().researchMarkers().contains("RESEARCHER1"));
        assertTrue(player.m_21120_(InteractionHand.MAIN_HAND).m_41619_());
        Host.leave(player);
    }

    @Test
    void placementsOnFixedCellsWithUnknownAspectsOrWithoutInkAreRefused() {
        ServerPlayer player = BaseServer.join("Blotter");
        ResearchTableBlockEntity table = table(player, 4, "RESEARCHER1");
        var grid = table.note().orElseThrow().grid();
        var anchor = grid.entrySet().stream().filter(e -> e.getValue().anchor()).findFirst().orElseThrow().getKey();
        var blank = grid.entrySet().stream().filter(e -> !e.getValue().occupied()).findFirst().orElseThrow().getKey();
        assertFalse(table.act(player, Action.PLACE, anchor.q(), anchor.r(), "ordo", null));
        assertFalse(table.act(player, Action.PLACE, blank.q(), blank.r(), "nosuchaspect", null));
        table.items.setStackInSlot(0, ItemStack.f_41583_);
        assertFalse(table.act(player, Action.PLACE, blank.q(), blank.r(), "ordo", null));
        assertEquals(grid, table.note().orElseThrow().grid());
        Host.leave(player);
    }
}
