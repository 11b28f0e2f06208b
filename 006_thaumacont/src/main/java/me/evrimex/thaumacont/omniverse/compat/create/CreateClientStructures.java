/*
 * Finds a block entity at a position inside a Create contraption on the client. The access route
 * is chosen once, in the static initializer, and reused for every lookup. If Contraption has a
 * public presentBlockEntities field, that field is read as a map. Otherwise the client-contraption
 * getter and the getBlockEntity(BlockPos) method on its result are resolved and chained.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import com.simibubi.create.content.contraptions.Contraption;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Looks up contraption block entities through either the public field or the client contraption getter. */
public final class CreateClientStructures {
    /**
     * Exactly one route is resolved: either LEGACY is set, or CLIENT and BLOCK_ENTITY both are. If
     * neither member exists, class initialization fails and every later use of this class throws.
     */
    private static final Field LEGACY;
    private static final Method CLIENT;
    private static final Method BLOCK_ENTITY;

    static {
        Field legacy = null;
        Method client = null;
        Method blockEntity = null;
        try {
            try {
                legacy = Contraption.class.getField("presentBlockEntities");
            } catch (NoSuchFieldException modern) {
                client = Contraption.class.getMethod("getOrCreateClientContraptionLazy");
                blockEntity = client.getReturnType().getMethod("getBlockEntity", BlockPos.class);
            }
        } catch (ReflectiveOperationException error) {
            throw new ExceptionInInitializerError(error);
        }
        LEGACY = legacy;
        CLIENT = client;
        BLOCK_ENTITY = blockEntity;
    }

    public static BlockEntity blockEntity(Contraption contraption, BlockPos pos) {
        try {
            if (LEGACY != null) {
                // A position with no entry in the map returns null.
                return ((Map<BlockPos, BlockEntity>) LEGACY.get(contraption)).get(pos);
            }
            return (BlockEntity) BLOCK_ENTITY.invoke(CLIENT.invoke(contraption), pos);
        } catch (ReflectiveOperationException error) {
            throw new IllegalStateException("Create client structure lookup failed", error);
        }
    }

    private CreateClientStructures() {
    }
}
