/*
 * Turns a mined drop into a cluster item by chance. apply draws one float, then looks for a
 * built-in metal type by tag, then for a MetalAlchemy metal, then for a rule added through
 * register; the first match decides. A match succeeds when the roll is at most 0.20 plus 0.075 per
 * fortune level, scaled by a multiplier, and gives a new stack with the drop's count; otherwise
 * apply returns a copy of the drop. ADDITIONS is shared static state that register writes and
 * apply reads.
 */
package me.evrimex.thaumacont.base.content;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class SpecialMining {
    private static final TagKey<Item> CINNABAR =
            TagKey.m_203882_(Registries.f_256913_, ResourceLocation.parse("forge:ores/cinnabar"));

    private SpecialMining() {
    }

    /**
     * Checks the stack against two tags built from the name, the ores tag and the raw materials
     * tag, so both kinds of drop for one metal match.
     */
    private static boolean matches(ItemStack stack, String metal) {
        return stack.m_204117_(ItemTags.create(ResourceLocation.parse("forge:ores/" + metal)))
                || stack.m_204117_(ItemTags.create(ResourceLocation.parse("forge:raw_materials/" + metal)));
    }

    /**
     * id is used only to reject duplicates; input selects drops, output supplies the result
     * template and multiplier scales the chance.
     */
    public record Conversion(ResourceLocation id, Predicate<ItemStack> input,
                             Supplier<ItemStack> output, float multiplier) {
    }

    /**
     * Copy-on-write, so apply can iterate without the register lock while a rule is being added;
     * rules are tried in registration order.
     */
    private static final List<Conversion> ADDITIONS = new CopyOnWriteArrayList<>();

    /** Registers an extra conversion rule; ids must be unique and the multiplier finite and non-negative. */
    public static synchronized void register(ResourceLocation id, Predicate<ItemStack> input,
                                             Supplier<ItemStack> output, float multiplier) {
        Objects.requireNonNull(id);
        Objects.requireNonNull(input);
        Objects.requireNonNull(output);
        // NaN, infinities and negatives are rejected; values above 1 are allowed, e.g. 2 at
        // fortune 0 gives a 0.4 chance.
        if (!Float.isFinite(multiplier) || multiplier < 0F)
            throw new IllegalArgumentException("Invalid mining multiplier");
        // Because the method is synchronized, this scan and the add form one step, so two
        // concurrent calls with one id cannot both pass.
        if (ADDITIONS.stream().anyMatch(rule -> rule.id().equals(id)))
            throw new IllegalArgumentException("Duplicate mining rule " + id);
        ADDITIONS.add(new Conversion(id, input, output, multiplier));
    }

    public static ItemStack apply(ItemStack drop, int fortune, RandomSource random) {
        // Drawn before any matching, so every call, even for unmapped drops, consumes exactly one
        // value.
        float roll = random.m_188501_();
        ClusterType type = null;
        float multiplier = 1F;
        // Gold and cinnabar get a 0.9 factor: at fortune 3 that is 0.425 times 0.9, about 0.3825.
        // The order of checks decides when a stack matches several metals.
        if (matches(drop, "iron")) { type = ClusterType.IRON; }
        else if (matches(drop, "gold")) { type = ClusterType.GOLD; multiplier = 0.9F; }
        else if (matches(drop, "copper")) { type = ClusterType.COPPER; }
        else if (matches(drop, "cinnabar")) { type = ClusterType.CINNABAR; multiplier = 0.9F; }
        if (type == null && !drop.m_41619_()) {
            // A metal matches through any name MetalAlchemy.names gives for its material, and only
            // metals with hasCluster convert; a matching metal without one lets the loop go on.
            for (MetalAlchemy.Metal metal : MetalAlchemy.Metal.values()) {
                if (MetalAlchemy.names(metal.material()).stream()
                        .anyMatch(name -> matches(drop, name)) && metal.hasCluster()) {
                    return roll <= 0.20F + fortune * 0.075F
                            ? new ItemStack(MetalAlchemy.cluster(metal), drop.m_41613_())
                            : drop.m_41777_();
                }
            }
        }
        if (type == null && !drop.m_41619_()) {
            for (Conversion conversion : ADDITIONS) {
                // The predicate sees a copy, so it cannot alter the drop; the first rule that
                // passes decides, and later rules are not tried.
                if (!conversion.input().test(drop.m_41777_())) continue;
                // With multiplier 0, only a roll of exactly 0 passes.
                if (roll > (0.20F + fortune * 0.075F) * conversion.multiplier()) return drop.m_41777_();
                ItemStack output = conversion.output().get().m_41777_();
                // An empty template makes the rule fail like a missed roll.
                if (output.m_41619_()) return drop.m_41777_();
                output.m_41764_(drop.m_41613_());
                return output;
            }
        }
        return type != null && roll <= (0.20F + fortune * 0.075F) * multiplier
                ? new ItemStack(TCItems.cluster(type), drop.m_41613_())
                : drop.m_41777_();
    }
}
