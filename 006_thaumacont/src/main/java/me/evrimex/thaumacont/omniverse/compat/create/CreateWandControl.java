/*
 * Casting from a wand on a Create contraption: while the Create group is off, casts and automated
 * operations aimed at a thaumic block that sits on a moving contraption are refused.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import me.evrimex.thaumacont.base.api.wands.MagicOperationRules;

import net.minecraft.world.phys.AABB;

public final class CreateWandControl
{
    private CreateWandControl() {}

    public static void setup()
    {
        MagicOperationRules.register("thaumacont_omniverse:create_contraptions", 50, context -> {
            if (ArcaneContraptions.enabled() || context.level() == null || context.pos() == null || context.kind() == MagicOperationRules.Kind.INFUSION)
                return MagicOperationRules.Verdict.pass();
            boolean moving = !context.level().m_45976_(ArcaneMobileEntity.class, new AABB(context.pos()).m_82400_(1.0)).isEmpty()
                    || !context.level().m_45976_(WandContraptionEntity.class, new AABB(context.pos()).m_82400_(1.0)).isEmpty();
            return moving ? MagicOperationRules.Verdict.deny(null) : MagicOperationRules.Verdict.pass();
        });
    }
}
