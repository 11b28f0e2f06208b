/*
 * The bone bow's inventory model: in hand it is drawn like a vanilla bow, in the cutout layer with
 * the baked quads, so its bone_pull property picks the drawn frames.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.resources.model.BakedModel;

public class BoneBowModel extends CutoutModel {
    public BoneBowModel(BakedModel original) {
        super(original);
    }
}
