/*
 * Turns server config toggles and a player's completed research markers into one Access record of
 * research-table features. The resolve overload that takes a CoreRevivalFeatures and a Predicate
 * does all the gating. The PlayerKnowledge and ServerPlayer overloads only supply the config and
 * the completion test. queryAllowed reads the resulting Access to gate search queries. register
 * sets stage visibility and chains the prerequisites: stage two needs stage one, and stage three
 * needs stage two, each only while the earlier stage is enabled.
 */
package me.evrimex.thaumacont.base.research;

import java.util.function.Predicate;

import me.evrimex.thaumacont.base.api.research.ResearchCategories;
import me.evrimex.thaumacont.base.api.research.ResearchPrerequisites;
import me.evrimex.thaumacont.base.config.CoreRevivalFeatures;
import me.evrimex.thaumacont.base.config.TCConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/** Resolves server-owned research-table revival milestones into a single authoritative feature set. */
public class ResearchTableAccess {

    /**
     * Stage research keys, also used as the marker names looked up in player knowledge.
     */
    public static final String FIRST = "REVIVAL_RESEARCH_ASSISTANCE";
    public static final String SECOND = "REVIVAL_ASPECT_RELATIONS";
    public static final String THIRD = "REVIVAL_RESEARCH_CONNECTIONS";

    public record Access(
            boolean basic, boolean sorting, boolean search, boolean refill, boolean random,
            boolean related, boolean connect) {}

    /**
     * A stage whose config flag is off counts as reached, so its features depend only on their own
     * toggles. For example, with firstResearch off and aspectSearch on, search is true even with
     * no markers. basic and sorting never depend on a stage.
     */
    public static Access resolve(CoreRevivalFeatures features, Predicate<String> complete) {
        boolean first = !features.firstResearch.get() || complete.test(FIRST);
        boolean second = !features.secondResearch.get() || complete.test(SECOND);
        boolean third = !features.thirdResearch.get() || complete.test(THIRD);
        return new Access(
                features.basicShortcuts.get(), features.tableSorting.get(),
                features.aspectSearch.get() && first, features.autoRefill.get() && first,
                features.randomResearch.get() && first, features.relatedSearch.get() && second,
                features.autoConnect.get() && third);
    }

    public static Access resolve(PlayerKnowledge knowledge) {
        // A null knowledge makes every marker test false, so only stages whose requirement is
        // switched off unlock.
        return resolve(TCConfig.SERVER.revival,
                key -> knowledge != null && knowledge.researchMarkers().contains(key));
    }

    public static Access server(ServerPlayer player) {
        // An absent snapshot becomes null and is resolved by the overload above as having no
        // markers.
        return resolve(KnowledgeSavedData.get(player.f_8924_).snapshot(player.m_20148_()).orElse(null));
    }

    /** A leading '~' marks a related-aspect query; other non-blank queries are plain searches. */
    public static boolean queryAllowed(String query, Access access) {
        // Blank queries always pass; for example "  ~ignis" needs related, while "ignis" needs
        // search.
        if (query.isBlank()) return true;
        return query.stripLeading().startsWith("~") ? access.related() : access.search();
    }

    /** Registers configured stage visibility and the conditional prerequisites between the stages. */
    public static void register() {
        CoreRevivalFeatures revival = TCConfig.SERVER.revival;
        ResearchCategories.registerEnablement(FIRST, () -> revival.stageEnabled(1));
        ResearchCategories.registerEnablement(SECOND, () -> revival.stageEnabled(2));
        ResearchCategories.registerEnablement(THIRD, () -> revival.stageEnabled(3));
        ResearchPrerequisites.conditional(ResourceLocation.parse("thaumacontinuum:revival_stage_two"),
                SECOND, FIRST, () -> revival.stageEnabled(1));
        ResearchPrerequisites.conditional(ResourceLocation.parse("thaumacontinuum:revival_stage_three"),
                THIRD, SECOND, () -> revival.stageEnabled(2));
    }
}
