/*
 * Builds item aspect rules for the greatwood and silverwood blocks by reusing aspect lists already
 * declared in the explicit item aspect JSON resource. The resource is read once and indexed by
 * item id. One rule per wood then gives its wood and stripped blocks the aspects of that wood's
 * log, and one rule per part gives both woods' parts the aspects of the matching oak item.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import me.evrimex.thaumacont.base.aspect.item.ItemAspectJson;
import me.evrimex.thaumacont.base.aspect.item.ItemAspectRule;

/** Aspects for Magical Wood blocks, copied from the explicit rules of their logs and of the matching oak items. */
class MagicalWoodAspects {
    private MagicalWoodAspects() {}

    /**
     * A missing resource, or a missing log or oak entry in the index, throws NullPointerException
     * through requireNonNull, and a read failure is rethrown as UncheckedIOException, so a bad
     * resource stops generation instead of producing empty rules.
     */
    static List<ItemAspectRule> build() {
        var oak = new HashMap<String, List<ItemAspectRule.Quantity>>();
        try (var reader = new InputStreamReader(
                Objects.requireNonNull(MagicalWoodAspects.class.getResourceAsStream(
                        "/data/thaumacontinuum/item_aspects/explicit.json")),
                StandardCharsets.UTF_8)) {
            for (var rule : ItemAspectJson.decode(JsonParser.parseReader(reader))) {
                // Only unconditional rules are indexed, so a tag- or NBT-specific rule never
                // supplies the copied aspects. If an item appears in several such rules, the last
                // one read wins because put overwrites.
                if (rule.requiredTag() == null && rule.nbt().isEmpty()) {
                    rule.items().forEach(item -> oak.put(item, rule.aspects()));
                }
            }
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        }

        var rules = new ArrayList<ItemAspectRule>();
        for (var wood : List.of("greatwood", "silverwood")) {
            var prefix = "thaumacontinuum:" + wood;
            // For greatwood this covers greatwood_wood, stripped_greatwood_log and
            // stripped_greatwood_wood, all with the aspects of thaumacontinuum:greatwood_log.
            rules.add(new ItemAspectRule(List.of(prefix + "_wood",
                    "thaumacontinuum:stripped_" + wood + "_log",
                    "thaumacontinuum:stripped_" + wood + "_wood"),
                    null, Objects.requireNonNull(oak.get(prefix + "_log"))));
        }
        for (var part : List.of("fence", "fence_gate", "door", "trapdoor", "button",
                "pressure_plate", "sign", "hanging_sign", "boat", "chest_boat")) {
            // For part "fence" this gives greatwood_fence and silverwood_fence the aspects of
            // minecraft:oak_fence.
            rules.add(new ItemAspectRule(List.of("thaumacontinuum:greatwood_" + part,
                    "thaumacontinuum:silverwood_" + part), null,
                    Objects.requireNonNull(oak.get("minecraft:oak_" + part))));
        }
        return rules;
    }
}
