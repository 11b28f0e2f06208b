/*
 * Node matrices as a player makes and uses them: an arcane grid of a matrix and phials attunes the
 * matrix to the phials' aspects once the player knows its research; the node infusion takes an attuned matrix on the middle pedestal,
 * costs 150 essentia of each attuned aspect a slot besides its own, and gives a node jar holding a
 * node of 15 of each a slot, of the rolled type.
 */
package me.evrimex.thaumacont.nodal;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.content.ArcaneWorkbenchBlockEntity;
import me.evrimex.thaumacont.base.content.ArcaneWorkbenchMenu;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.WandParts;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.base.research.ResearchCatalogs;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.AuraNodeType;
import me.evrimex.thaumacont.base.content.EssentiaPhialItem;
import me.evrimex.thaumacont.base.content.InfusionRecipe;
import me.evrimex.thaumacont.base.content.NodeJarData;
import me.evrimex.thaumacont.base.content.TCArcane;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class NodeInfusionTest {
    @Test
    void phialsAttuneAMatrixAndTheInfusionGrowsANodeFromIt() {
        var server = BaseServer.server();
        var aer = TCAspects.catalog().require("aer");
        var ignis = TCAspects.catalog().require("ignis");
        // At the arcane workbench, once the player knows NODECATALYZATION (a research of the catalog).
        assertTrue(ResearchCatalogs.catalog().find(NodalMechanics.RESEARCH).isPresent());
        ServerPlayer player = BaseServer.join("Attuner");
        KnowledgeSavedData.get(player.f_8924_).update(player, bound -> 0, knowledge -> knowledge.rememberResearch(NodalMechanics.RESEARCH));
        BlockPos pos = new BlockPos(40, 64, 740);
        player.m_284548_().m_7731_(pos, TCArcane.BLOCK.get().m_49966_(), 3);
        ArcaneWorkbenchMenu menu = new ArcaneWorkbenchMenu(1, player.m_150109_(), (ArcaneWorkbenchBlockEntity) player.m_284548_().m_7702_(pos));
        menu.m_38853_(10).m_5852_(((CastingWandItem) TCItems.CASTING_WAND.get()).create(WandParts.Rod.WOOD, WandParts.Cap.IRON, false, false));
        menu.m_38853_(1).m_5852_(new ItemStack(NodalMechanics.MATRIX.get()));
        menu.m_38853_(2).m_5852_(EssentiaPhialItem.filled(aer));
        menu.m_38853_(3).m_5852_(EssentiaPhialItem.filled(aer));
        menu.m_38853_(4).m_5852_(EssentiaPhialItem.filled(ignis));
        ItemStack matrix = menu.m_38853_(0).m_7993_();
        assertEquals(java.util.Map.of("aer", 2, "ignis", 1), MatrixItem.counts(matrix));

        InfusionRecipe recipe = server.m_129894_().m_44013_(TCArcane.INFUSION_RECIPE_TYPE.get()).stream()
                .filter(r -> r instanceof NodeInfusionRecipe).findFirst().orElseThrow();
        assertFalse(recipe.acceptsCenter(new ItemStack(NodalMechanics.MATRIX.get())));
        assertTrue(recipe.acceptsCenter(matrix));
        var plan = recipe.planForCraft(new InfusionRecipe.Input(matrix, List.of(), key -> true), server.m_129783_());
        assertEquals(300, plan.aspects().amount(aer));
        assertEquals(150, plan.aspects().amount(ignis));
        ItemStack jar = plan.output().apply(matrix);
        assertEquals(TCArcane.NODE_JAR.get().m_5456_(), jar.m_41720_());
        NodeJarData node = NodeJarData.read(jar.m_41783_().m_128469_("BlockEntityTag"));
        assertEquals(30, node.aspects().amount(aer));
        assertEquals(15, node.aspects().amount(ignis));
        host.Host.leave(player);
    }

    @Test
    void theRollsGiveTheNodeTypeAndModifier() {
        assertEquals(AuraNodeType.NORMAL, AuraNodeType.fromId(NodalRules.type(79)));
        assertEquals(AuraNodeType.PURE, AuraNodeType.fromId(NodalRules.type(99)));
        assertEquals(-1, NodalRules.modifier(60, 0));
        assertEquals(2, NodalRules.modifier(59, 49));
        assertThrows(IllegalArgumentException.class, () -> NodalRules.type(100));
        assertTrue(MatrixItem.attuned(java.util.Collections.nCopies(9, "aer")).m_41619_());
    }
}
