// Stand-in for Minecraft's EntityDimensions: an entity's width and height.
package net.minecraft.world.entity;

public class EntityDimensions {
    public final float f_20377_;
    public final float f_20378_;
    public final boolean f_20379_;

    public EntityDimensions(float width, float height, boolean fixed) { f_20377_ = width; f_20378_ = height; f_20379_ = fixed; }

    public static EntityDimensions m_20395_(float width, float height) { return new EntityDimensions(width, height, false); }
    public static EntityDimensions m_20398_(float width, float height) { return new EntityDimensions(width, height, true); }
    /**
     * Unlike Minecraft, which returns this for a factor of 1, a factor of 1 still gives a new
     * object here.
     */
    public EntityDimensions m_20388_(float factor) { return f_20379_ ? this : new EntityDimensions(f_20377_ * factor, f_20378_ * factor, false); }
}
