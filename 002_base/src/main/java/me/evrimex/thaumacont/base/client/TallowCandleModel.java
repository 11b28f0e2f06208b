/*
 * Tallow candles are drawn in the cutout layer, so the flame's transparent pixels stay clear; the
 * quads themselves are those of the baked model.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.resources.model.BakedModel;

public class TallowCandleModel extends CutoutModel {
    public TallowCandleModel(BakedModel original) {
        super(original);
    }
}
