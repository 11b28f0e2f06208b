/*
 * Adds the mirror entries of ResearchAliases to the gadgets' research category: each is a visible
 * entry without parents at its grid spot that refers to the original research, so the gadgets'
 * tree shows the base research its entries build on and completes with it.
 */
package me.evrimex.thaumacont.gadgets;

import java.util.List;

public class AliasData {
    public static void add(List<Object> research, List<Object> pages) {
        for (ResearchAliases.Alias alias : ResearchAliases.ALL) {
            var entry = WGData.map("key", ResearchAliases.key(alias.original()), "category", "WITCHGADG",
                    "displayColumn", alias.x(), "displayRow", alias.y(), "complexity", 0, "aspects", WGData.map(),
                    "parents", List.of(), "reference", alias.original(), "isVirtual", true, "isSpecial", alias.special(), "pageCount", 0);
            if (alias.item() != null) entry.put("icon_item", WGData.map("item", alias.item(), "count", 1));
            else entry.put("icon_resource", alias.texture());
            research.add(entry);
        }
    }
}
