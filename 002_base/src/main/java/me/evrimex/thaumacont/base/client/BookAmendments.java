/*
 * Decides which of a research's pages the reader shows. A page's properties may carry:
 * "conditions", Forge conditions (such as the book's config and feature conditions) that must all
 * hold; "requires", research keys (one or an array) the player must have completed; and
 * "replaces", the id of another page of the same research that this page stands in for while it is
 * shown. A TEXT_CONCEALED page is the concealed text of its research: it also needs the research
 * named by "research" (or, when none is named, the research being read) completed. A page whose
 * conditions cannot be read is left out and logged once.
 */
package me.evrimex.thaumacont.base.client;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import me.evrimex.thaumacont.base.ThaumaContinuum;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;
import me.evrimex.thaumacont.base.research.ResearchPage;

import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.crafting.conditions.ICondition;

public final class BookAmendments {
    private static final Set<String> REPORTED = new HashSet<>();

    private BookAmendments() {
    }

    /** Whether the page's own conditions and requirements hold for the knowledge. */
    public static boolean holds(ResearchPage page, PlayerKnowledge knowledge, String reading) {
        JsonObject properties = page.properties();
        try {
            if (!CraftingHelper.processConditions(properties, "conditions", ICondition.IContext.EMPTY)) return false;
        } catch (RuntimeException broken) {
            if (REPORTED.add(page.id() + "|" + broken.getMessage()))
                ThaumaContinuum.LOGGER.warn("Book page {} has unreadable conditions: {}", page.id(), broken.getMessage());
            return false;
        }
        for (String key : keys(properties.get("requires")))
            if (knowledge == null || !knowledge.researchMarkers().contains(key)) return false;
        if (page.type() == ResearchPage.Type.TEXT_CONCEALED) {
            List<String> research = keys(properties.get("research"));
            if (research.isEmpty() && reading != null && !reading.isEmpty()) research = List.of(reading);
            for (String key : research)
                if (knowledge == null || !knowledge.researchMarkers().contains(key)) return false;
        }
        return true;
    }

    private static List<String> keys(JsonElement value) {
        List<String> keys = new ArrayList<>();
        if (value == null || value.isJsonNull()) return keys;
        if (value.isJsonArray()) value.getAsJsonArray().forEach(element -> keys.add(element.getAsString()));
        else keys.add(value.getAsString());
        return keys;
    }

    /** The reader's filter; it remembers its last answer until the input or the knowledge changes. */
    public static final class View {
        private List<ResearchPage> lastSource;
        private long lastRevision = -1;
        private List<ResearchPage> lastResult = List.of();

        public List<ResearchPage> visible(List<ResearchPage> source) {
            long revision = ClientKnowledge.revision();
            if (source.equals(lastSource) && revision == lastRevision) return lastResult;
            PlayerKnowledge knowledge = ClientKnowledge.displaySnapshot().orElse(null);
            String reading = net.minecraft.client.Minecraft.m_91087_().f_91080_ instanceof ResearchReaderScreen reader
                    ? reader.navigation().reading().orElse("") : "";
            List<ResearchPage> shown = new ArrayList<>();
            Set<String> replaced = new HashSet<>();
            for (ResearchPage page : source) {
                if (!holds(page, knowledge, reading)) continue;
                shown.add(page);
                JsonElement replaces = page.properties().get("replaces");
                if (replaces != null && replaces.isJsonPrimitive()) replaced.add(replaces.getAsString());
            }
            if (!replaced.isEmpty()) shown.removeIf(page -> !page.id().isEmpty() && replaced.contains(page.id()));
            lastSource = List.copyOf(source);
            lastRevision = revision;
            lastResult = List.copyOf(shown);
            return lastResult;
        }
    }
}
