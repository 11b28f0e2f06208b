/*
 * Registers the thaumium scoop and grafter and a family of hive frames with a deferred item
 * register. The two tools extend Forestry's scoop and grafter, take their repair check from
 * ThaumiumToolTier, and return a higher speed on blocks in their Forestry tag. Each frame holds
 * four multipliers fixed at construction. It exposes them through a bee modifier that is applied
 * only while the Forestry bees feature group is enabled.
 */
package me.evrimex.thaumacont.futures.compat.bees;

import forestry.api.ForestryTags;
import forestry.api.apiculture.IBeeModifier;
import forestry.api.apiculture.genetics.IBeeSpecies;
import forestry.api.genetics.IGenome;
import forestry.api.genetics.IMutation;
import forestry.apiculture.items.ItemHiveFrame;
import forestry.apiculture.items.ItemScoop;
import forestry.arboriculture.items.ItemGrafter;

import java.util.List;

import me.evrimex.thaumacont.base.api.IRepairable;
import me.evrimex.thaumacont.base.api.IRepairableExtended;
import me.evrimex.thaumacont.base.content.ThaumiumToolTier;
import me.evrimex.thaumacont.futures.FutureFeatures;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.DeferredRegister;

public final class ThaumicBeeTools {

    private ThaumicBeeTools() {}

    /**
     * Each frame variant is a MagicFrame whose arguments are, in order, durability, mutation,
     * lifespan, production and decay. bee_frame_magic uses the no-argument constructor's values:
     * 240, 1.0, 1.0, 2.0 and 0.60.
     */
    public static void register(DeferredRegister<Item> items) {
        items.register("thaumium_scoop", Scoop::new);
        items.register("thaumium_grafter", Grafter::new);
        items.register("bee_frame_magic", MagicFrame::new);
        items.register("bee_frame_resilient", () -> new MagicFrame(800, 1.0F, 1.0F, 2.0F, 0.50F));
        items.register("bee_frame_gentle", () -> new MagicFrame(200, 0.7F, 1.5F, 1.4F, 0.01F));
        items.register("bee_frame_metabolic", () -> new MagicFrame(130, 1.8F, 1.0F, 1.2F, 1.0F));
        items.register("bee_frame_necrotic", () -> new MagicFrame(280, 1.0F, 0.3F, 0.75F, 1.2F));
        items.register("bee_frame_temporal", () -> new MagicFrame(300, 1.0F, 2.5F, 1.0F, 0.80F));
        // Oblivion's lifespan of 0.0001 divides the aging rate, multiplying it by ten thousand,
        // and its production of 0.0 brings production speed to zero.
        items.register("bee_frame_oblivion", () -> new MagicFrame(50, 1.0F, 0.0001F, 0.0F, 1.0F));
    }

    public static final class Scoop extends ItemScoop implements IRepairable {
        public Scoop() { super(30); }
        @Override public int m_6473_() { return ThaumiumToolTier.INSTANCE.m_6601_(); }
        @Override public boolean m_6832_(ItemStack stack, ItemStack repair) { return ThaumiumToolTier.INSTANCE.m_6282_().test(repair); }
        /**
         * Returns 4.8 when the state is in the MINEABLE_SCOOP tag per m_204336_, and 1.0 for
         * everything else.
         */
        @Override public float m_8102_(ItemStack stack, BlockState state) { return state.m_204336_(ForestryTags.Blocks.MINEABLE_SCOOP) ? 4.8F : 1.0F; }
    }

    public static final class Grafter extends ItemGrafter implements IRepairableExtended {
        public Grafter() { super(15); }
        @Override public int m_6473_() { return ThaumiumToolTier.INSTANCE.m_6601_(); }
        @Override public boolean m_6832_(ItemStack stack, ItemStack repair) { return ThaumiumToolTier.INSTANCE.m_6282_().test(repair); }
        @Override public float m_8102_(ItemStack stack, BlockState state) { return state.m_204336_(ForestryTags.Blocks.MINEABLE_GRAFTER) ? 4.8F : 1.0F; }
        /**
         * Repair proceeds only when stack.m_41768_() holds. The amount passed to m_36399_ grows
         * with the square of level, so level 2 gives 0.6 * 2 * 2 = 2.4.
         */
        @Override public boolean doRepair(ItemStack stack, Player player, int level) { if(!stack.m_41768_()) return false; player.m_36399_(0.6F * level * level); return true; }
    }

    public static final class MagicFrame extends ItemHiveFrame {
        /**
         * Overrides no methods, so only the interface defaults apply; this is the modifier handed
         * out while the bee feature group is off.
         */
        private static final IBeeModifier INACTIVE = new IBeeModifier() {};
        private final IBeeModifier modifier;
        private final float mutation;
        private final float lifespan;
        private final float production;
        private final float decay;
        public MagicFrame() { this(240, 1.0F, 1.0F, 2.0F, 0.60F); }
        /**
         * decay is passed to the ItemHiveFrame constructor and also kept here for the modifier and
         * the tooltip.
         */
        public MagicFrame(int durability, float mutation, float lifespan, float production, float decay) { super(durability, decay); this.mutation = mutation; this.lifespan = lifespan; this.production = production; this.decay = decay;
            this.modifier = new IBeeModifier() {
                @Override public float modifyProductionSpeed(IGenome genome, float speed) { return speed * production; }
                // The parameter named decay shadows the field, so the field is reached through
                // MagicFrame.this; using the bare name would square the incoming value instead.
                @Override public float modifyGeneticDecay(IGenome genome, float decay) { return decay * ThaumicBeeTools.MagicFrame.this.decay; }
                // The aging rate is divided, not multiplied, so a larger lifespan slows aging: the
                // gentle frame's 1.5 turns a rate of 1.0 into about 0.67.
                @Override public float modifyAging(IGenome genome, IGenome partner, float rate) { return rate / lifespan; }
                @Override public float modifyMutationChance(IGenome genome, IGenome partner, IMutation<IBeeSpecies> mutationType, float chance) { return chance * mutation; }
            };
        }
        /**
         * The feature flag is read on every call, so toggling the group changes the frame's effect
         * without rebuilding the item.
         */
        @Override public IBeeModifier getBeeModifier(ItemStack frame) { return FutureFeatures.Group.FORESTRY_BEES.enabled() ? modifier : INACTIVE; }
        @Override public int getMaxStackSize(ItemStack stack) { return 1; }
        @Override public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
            // The argument order production, lifespan, mutation, decay must match the placeholders
            // of this translation key.
            lines.add(Component.m_237110_("omniverse.bees.frame_modifiers", production, lifespan, mutation, decay));
            // Shows the difference between stack.m_41776_() and stack.m_41773_() under Forestry's
            // durability key.
            lines.add(Component.m_237110_("item.forestry.durability", stack.m_41776_() - stack.m_41773_()));
        }
    }
}
