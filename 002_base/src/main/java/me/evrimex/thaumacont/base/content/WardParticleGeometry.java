/*
 * Where a ward's flash is drawn: the rotation matrix that turns a flat quad
 * facing up onto a block face, then a number of quarter turns about that face's normal.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.Direction;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public final class WardParticleGeometry {
    public static Matrix4f transform(Direction face, int rotation) {
        Quaternionf onto = switch (face) {
            case UP -> new Quaternionf();
            case DOWN -> new Quaternionf().rotateX((float) Math.PI);
            case NORTH -> new Quaternionf().rotateX((float) (-Math.PI / 2));
            case SOUTH -> new Quaternionf().rotateX((float) (Math.PI / 2));
            case WEST -> new Quaternionf().rotateZ((float) (Math.PI / 2));
            case EAST -> new Quaternionf().rotateZ((float) (-Math.PI / 2));
        };
        return new Matrix4f().rotation(onto.rotateY((float) (Math.floorMod(rotation, 4) * Math.PI / 2)));
    }

    private WardParticleGeometry() {
    }
}
