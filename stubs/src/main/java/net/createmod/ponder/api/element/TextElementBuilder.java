// Stand-in for Ponder's TextElementBuilder: builds a caption; called members only.
package net.createmod.ponder.api.element;

import net.createmod.ponder.api.PonderPalette;
import net.minecraft.world.phys.Vec3;

public interface TextElementBuilder {
    TextElementBuilder sharedText(String key);

    TextElementBuilder colored(PonderPalette color);

    TextElementBuilder pointAt(Vec3 target);

    TextElementBuilder placeNearTarget();
}
