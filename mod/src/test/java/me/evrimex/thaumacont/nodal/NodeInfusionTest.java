/*
 * Node matrices as a player makes and uses them: an arcane grid of a matrix and phials attunes the
 * matrix to the phials' aspects; the node infusion takes an attuned matrix on the middle pedestal,
 * costs 150 essentia of each attuned aspect a slot besides its own, and gives a node jar holding a
 * node of 15 of each a slot, of the rolled type.
 */
package me.evrimex.thaumacont.nodal;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import java.util.List;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.api.crafting.ArcaneResultTransforms;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.AuraNodeType;
import me.evrimex.thaumacont.base.content.EssentiaPhialItem;
import me.evrimex.thaumacont.base.content.InfusionRecipe;
import me.evrimex.thaumacont.base.content.NodeJarData;
import me.evrimex.thaumacont.base.content.TCArcane;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class NodeInfusionTest {
    @Test
    void phialsAttuneAMatrixAndTheInfusionGrowsANodeFromIt() {
        var server = BaseServer.server();
        var aer = TCAspects.catalog().require("aer");
        var ignis = TCAspects.catalog().require("ignis");
        var grid = new TransientCraftingContainer(null, 3, 3);
        grid.m_6836_(0, new ItemStack(NodalMechanics.MATRIX.get()));
        grid.m_6836_(1, EssentiaPhialItem.filled(aer));
        grid.m_6836_(2, EssentiaPhialItem.filled(aer));
        grid.m_6836_(3, EssentiaPhialItem.filled(ignis));
        JsonObject attune = new JsonObject();
        attune.addProperty("type", "thaumacont_nodal:attune");
        ItemStack matrix = ArcaneResultTransforms.apply(attune, grid, RegistryAccess.BUILTIN, ItemStack.f_41583_);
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
