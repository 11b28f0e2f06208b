/*
 * Keeps a list of callbacks that generate invokes with the same structure generation context and a
 * shared pieces builder, so each callback can add to what earlier ones built.
 */
package me.evrimex.thaumacont.base.api.worldgen;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

public class VillageAdditions {
    private static final CopyOnWriteArrayList<BiConsumer<Structure.GenerationContext, StructurePiecesBuilder>>
            CALLBACKS = new CopyOnWriteArrayList<>();

    /** Every callback runs on every call to {@link #generate}, in registration order. */
    public static void register(BiConsumer<Structure.GenerationContext, StructurePiecesBuilder> callback) {
        // Null callbacks are rejected here; the same callback registered twice runs twice.
        CALLBACKS.add(java.util.Objects.requireNonNull(callback));
    }

    public static void generate(Structure.GenerationContext context, StructurePiecesBuilder pieces) {
        for (var callback : CALLBACKS) callback.accept(context, pieces);
    }
}
