/*
 * An animated golem in item form: it sets down the golem its stack keeps, look and all, as the
 * base golem placer does.
 */
package me.evrimex.thaumacont.horizons.golem;

import me.evrimex.thaumacont.base.content.GolemComponentItem;
import me.evrimex.thaumacont.base.content.GolemMaterial;

public final class AnimatedGolemPlacerItem extends GolemComponentItem.Placer {
    public AnimatedGolemPlacerItem() {
        super(GolemMaterial.STONE);
    }
}
