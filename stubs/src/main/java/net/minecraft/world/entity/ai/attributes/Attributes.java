// Stand-in for Minecraft's Attributes: the vanilla attributes that the code names; called members only.
package net.minecraft.world.entity.ai.attributes;

/**
 * Plain constants put in no registry, unlike Minecraft's Attributes, which registers each
 * attribute under its id.
 */
public class Attributes {
    /** MAX_HEALTH. */
    public static final Attribute f_22276_ = new RangedAttribute("attribute.name.generic.max_health", 20.0D, 1.0D, 1024.0D).m_22084_(true);
    /** FOLLOW_RANGE. */
    public static final Attribute f_22277_ = new RangedAttribute("attribute.name.generic.follow_range", 32.0D, 0.0D, 2048.0D);
    /** KNOCKBACK_RESISTANCE. */
    public static final Attribute f_22278_ = new RangedAttribute("attribute.name.generic.knockback_resistance", 0.0D, 0.0D, 1.0D);
    /** MOVEMENT_SPEED. */
    public static final Attribute f_22279_ = new RangedAttribute("attribute.name.generic.movement_speed", 0.7D, 0.0D, 1024.0D).m_22084_(true);
    /** ATTACK_DAMAGE. */
    public static final Attribute f_22281_ = new RangedAttribute("attribute.name.generic.attack_damage", 2.0D, 0.0D, 2048.0D);
    /** ATTACK_KNOCKBACK. */
    public static final Attribute f_22282_ = new RangedAttribute("attribute.name.generic.attack_knockback", 0.0D, 0.0D, 5.0D);
    /** ATTACK_SPEED. */
    public static final Attribute f_22283_ = new RangedAttribute("attribute.name.generic.attack_speed", 4.0D, 0.0D, 1024.0D).m_22084_(true);
    /** ARMOR. */
    public static final Attribute f_22284_ = new RangedAttribute("attribute.name.generic.armor", 0.0D, 0.0D, 30.0D).m_22084_(true);
    /** ARMOR_TOUGHNESS. */
    public static final Attribute f_22285_ = new RangedAttribute("attribute.name.generic.armor_toughness", 0.0D, 0.0D, 20.0D).m_22084_(true);
    /** SPAWN_REINFORCEMENTS_CHANCE. */
    public static final Attribute f_22287_ = new RangedAttribute("zombie.spawn_reinforcements", 0.0D, 0.0D, 1.0D);
}
