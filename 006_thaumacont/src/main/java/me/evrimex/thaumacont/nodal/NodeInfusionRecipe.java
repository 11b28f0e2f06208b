/*
 * Infusion that grows an aura node from an attuned matrix on the middle pedestal. Besides the
 * recipe's own aspects it drains 150 essentia of each aspect per attunement slot of the matrix,
 * and gives a node jar holding a node with 15 of each such aspect per slot. The node's type and
 * modifier are rolled when the craft starts (NodalRules.type and modifier); the preview plan
 * shows the jar without its node.
 */
package me.evrimex.thaumacont.nodal;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.content.AuraNodeModifier;
import me.evrimex.thaumacont.base.content.AuraNodeType;
import me.evrimex.thaumacont.base.content.InfusionOutput;
import me.evrimex.thaumacont.base.content.InfusionRecipe;
import me.evrimex.thaumacont.base.content.NodeJarData;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public class NodeInfusionRecipe extends InfusionRecipe {
    public NodeInfusionRecipe(ResourceLocation id, JsonObject json) { super(id, json); }

    /** Only an attuned matrix fits the middle pedestal. */
    @Override public boolean acceptsCenter(ItemStack stack) { return super.acceptsCenter(stack) && !MatrixItem.counts(stack).isEmpty(); }

    @Override public Plan plan(ItemStack stack) {
        Plan base = super.plan(stack);
        AspectAmounts aspects = base.aspects();
        MatrixItem.amounts(stack, NodalRules.ESSENTIA_PER_PHIAL).view().forEach(aspects::add);
        return new Plan(base.components(), aspects, base.instability(), 0, false, base.output());
    }

    @Override public Plan planForCraft(Input input, Level level) {
        Plan plan = plan(input.center());
        RandomSource random = level.f_46441_;
        NodeJarData node = node(input.center(), NodalRules.type(random.m_188503_(100)), NodalRules.modifier(random.m_188503_(100), random.m_188503_(50)));
        ItemStack jar = plan.output().apply(input.center());
        jar.m_41700_("BlockEntityTag", node.write(new net.minecraft.nbt.CompoundTag()));
        return new Plan(plan.components(), plan.aspects(), plan.instability(), 0, false, InfusionOutput.item(jar));
    }

    /** The node that the matrix grows with these rolled outcome codes (modifier -1 is none). */
    public static NodeJarData node(ItemStack matrix, int type, int modifier) {
        return new NodeJarData(MatrixItem.amounts(matrix, NodalRules.CAPACITY_PER_PHIAL), AuraNodeType.fromId(type), AuraNodeModifier.fromId((byte) modifier), "");
    }

    @Override public RecipeSerializer<?> m_7707_() { return NodalMechanics.NODE_RECIPE.get(); }

    public static class Serializer implements RecipeSerializer<NodeInfusionRecipe> {
        @Override public NodeInfusionRecipe m_6729_(ResourceLocation id, JsonObject json) { return new NodeInfusionRecipe(id, json); }
        @Override public NodeInfusionRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) { return new NodeInfusionRecipe(id, JsonParser.parseString(buffer.m_130136_(1_048_576)).getAsJsonObject()); }
        @Override public void m_6178_(FriendlyByteBuf buffer, NodeInfusionRecipe recipe) { buffer.m_130072_(recipe.displayDefinition().toString(), 1_048_576); }
    }
}
