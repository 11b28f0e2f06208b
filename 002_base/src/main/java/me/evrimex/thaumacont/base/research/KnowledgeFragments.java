/*
 * Grants one random knowledge-pool increase to each aspect picked by the knowledge_grant selection
 * and reports each resulting change as a Reward.
 */
package me.evrimex.thaumacont.base.research;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntUnaryOperator;

import me.evrimex.thaumacont.base.api.aspects.AspectSelection;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;

public class KnowledgeFragments {
    private KnowledgeFragments() {}
    /**
     * random.applyAsInt(2) must return 0 or 1, giving an amount of 1 or 2. All rolls are drawn
     * before any pool changes, so an invalid roll throws while the knowledge is still untouched.
     * The selection is re-run for each index, which needs it to return the same order each call.
     * Each Reward carries the measured gain (after minus before), not the rolled amount.
     */
    public static List<ScanRules.Reward> consume(PlayerKnowledge knowledge, AspectCatalog aspects, IntUnaryOperator random) {
        List<Integer> amounts = new ArrayList<>();
        for (Aspect ignored : AspectSelection.select(aspects, "thaumacontinuum:knowledge_grant")) {
            int roll = random.applyAsInt(2);
            if (roll < 0 || roll > 1) throw new IllegalArgumentException("Invalid fragment roll");
            amounts.add(roll + 1);
        }
        List<ScanRules.Reward> rewards = new ArrayList<>();
        for (int index = 0; index < amounts.size(); index++) {
            Aspect aspect = AspectSelection.select(aspects, "thaumacontinuum:knowledge_grant").get(index);
            int amount = amounts.get(index); int before = knowledge.poolAmount(aspect); knowledge.changePool(aspect, amount);
            rewards.add(new ScanRules.Reward(aspect, knowledge.poolAmount(aspect) - before, knowledge.pool(aspect), false));
        }
        return List.copyOf(rewards);
    }
}
