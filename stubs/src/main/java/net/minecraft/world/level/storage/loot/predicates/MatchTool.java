// Stand-in for Minecraft's MatchTool: passes when the tool in the context matches an item predicate.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.advancements.critereon.ItemPredicate;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public record MatchTool(ItemPredicate f_81993_) implements LootItemCondition {
    /**
     * Null serializer here, unlike Minecraft, whose condition types carry one for JSON.
     */
    public static final LootItemConditionType TYPE = new LootItemConditionType(null);

    @Override public LootItemConditionType m_7940_() { return TYPE; }

    @Override
    public boolean test(LootContext context) {
        ItemStack tool = context.m_78953_(LootContextParams.f_81463_);
        return tool != null && f_81993_.m_45049_(tool);
    }

    public static LootItemCondition.Builder m_81997_(ItemPredicate.Builder predicate) {
        ItemPredicate built = predicate.m_45077_();
        return () -> new MatchTool(built);
    }
}
