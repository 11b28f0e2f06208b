/*
 * The aspect icons shown over a hovered item. An item the player has not scanned shows each of
 * its aspects as unknown; a scanned one shows the aspects the player knows by tag (others as
 * unknown) with the intrinsic and extra amounts; an item without aspects shows one empty icon.
 */
package me.evrimex.thaumacont.base.research;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;

public final class InventoryAspectDisplay {
    /** One icon: an aspect tag, "_unknown" or "_empty", with its intrinsic and extra amounts. */
    public record Icon(String tag, int amount, int extra) {}

    private InventoryAspectDisplay() {}

    /** Icons are always shown when the setting says so, otherwise while shift is held. */
    public static boolean visible(boolean always, boolean shift) { return always || shift; }

    public static List<Icon> present(String identity, AspectAmounts intrinsic, AspectAmounts extra, PlayerKnowledge knowledge) {
        Set<Aspect> all = new LinkedHashSet<>(intrinsic.aspects());
        all.addAll(extra.aspects());
        if (all.isEmpty()) return List.of(new Icon("_empty", 0, 0));
        boolean scanned = knowledge != null && knowledge.scanned(PlayerKnowledge.ScanKind.OBJECT, identity);
        List<Icon> icons = new ArrayList<>();
        for (Aspect aspect : all)
            icons.add(new Icon(scanned && knowledge.knows(aspect) ? aspect.tag() : "_unknown", intrinsic.amount(aspect), extra.amount(aspect)));
        return icons;
    }
}
