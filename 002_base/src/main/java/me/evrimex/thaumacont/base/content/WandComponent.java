/*
 * The wand part items: every rod and staff rod except the plain stick, and every cap (the
 * infusable caps also in their inert form). Each has its registry path and the legacy item name
 * and metadata it maps from: the name is the kind its id starts with (wand_rod, staff_rod,
 * wand_cap), numbered from 0 in the parts' order. all() gives them in a fixed order, rods first;
 * TCItems registers one plain item per component.
 */
package me.evrimex.thaumacont.base.content;

import java.util.ArrayList;
import java.util.List;

public record WandComponent(String path, String legacyItem, int metadata) {
    private static final List<WandComponent> ALL = build();

    public static List<WandComponent> all() { return ALL; }

    private static List<WandComponent> build() {
        List<WandComponent> result = new ArrayList<>();
        int rod = 0;
        int staff = 0;
        for (WandParts.Rod part : WandParts.Rod.OWN) {
            if (!part.item.startsWith("thaumacontinuum:")) continue;
            String path = part.item.substring("thaumacontinuum:".length());
            result.add(new WandComponent(path, part.staff() ? "staff_rod" : "wand_rod", part.staff() ? staff++ : rod++));
        }
        int cap = 0;
        for (WandParts.Cap part : WandParts.Cap.OWN) {
            String path = part.item.substring("thaumacontinuum:".length());
            result.add(new WandComponent(path, "wand_cap", cap++));
            if (part == WandParts.Cap.SILVER || part == WandParts.Cap.THAUMIUM || part == WandParts.Cap.VOID) {
                result.add(new WandComponent(path + "_inert", "wand_cap", cap++));
            }
        }
        return List.copyOf(result);
    }
}
