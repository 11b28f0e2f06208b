/*
 * The last step of a stack's aspects: cull keeps the catalog's aspects with positive amounts,
 * each capped at the legacy per-aspect limit. Split is a stack's aspects in two parts: what the
 * item itself holds and what its extras (bonus tables, enchantments, providers) add.
 */
package me.evrimex.thaumacont.base.aspect.item;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;

public class StackAspectBonuses {
    public static final int LEGACY_CAP = 64;

    /** A stack's aspects: intrinsic and extra. */
    public record Split(AspectAmounts intrinsic, AspectAmounts extra) {
        public Split {
            intrinsic = intrinsic.copy();
            extra = extra.copy();
        }

        /** A stack's aspects without extras. */
        public static Split ofIntrinsic(AspectAmounts intrinsic) { return new Split(intrinsic, new AspectAmounts()); }

        /** Both parts together. */
        public AspectAmounts total() { return intrinsic.copy().add(extra); }
    }

    private final AspectCatalog catalog;

    public StackAspectBonuses(AspectCatalog catalog) { this.catalog = catalog; }

    public AspectAmounts cull(AspectAmounts amounts) {
        AspectAmounts result = new AspectAmounts();
        for (var entry : amounts.view().entrySet()) {
            Aspect aspect = entry.getKey();
            if (entry.getValue() > 0 && catalog.find(aspect.tag()).isPresent()) result.add(aspect, Math.min(LEGACY_CAP, entry.getValue()));
        }
        return result;
    }
}
