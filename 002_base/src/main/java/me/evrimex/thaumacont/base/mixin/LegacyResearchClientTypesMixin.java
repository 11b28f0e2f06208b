/*
 * Names a set of client-side classes as mixin targets without changing them: the class declares no
 * members, so nothing is added or redirected.
 */
package me.evrimex.thaumacont.base.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

@Pseudo
@Mixin(
    remap = false,
    targets = {
        "com.github.tc4auto.client.BoardGeometry",
        "com.github.tc4auto.client.BookPrereqBridge",
        "com.github.tc4auto.client.BookPrereqCreativeTab",
        "com.github.tc4auto.client.BookPrereqInterceptor",
        "com.github.tc4auto.client.BookPrereqReflectionSupport",
        "com.github.tc4auto.client.BookPrereqRenderOverlay",
        "com.github.tc4auto.client.ClientNoteReader",
        "com.github.tc4auto.client.KeyHandler",
        "com.github.tc4auto.client.SolveAdviceOverlay",
        "com.github.tc4auto.client.SolvePreviewOverlay",
        "com.github.tc4auto.client.SolveTraceReplay",
        "com.github.tc4auto.client.VanillaCellPainter",
        "com.github.tc4auto.client.VanillaLayout"
    }
)
public abstract class LegacyResearchClientTypesMixin {
}
