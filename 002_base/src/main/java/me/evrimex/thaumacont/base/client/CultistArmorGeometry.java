/*
 * The geometry of cultist armour, baked for one style: the humanoid parts, slightly inflated so
 * the armour sits over the body, and under the body the hanging cloth pieces that the model
 * swings. The robe on its non-biped (leggings) geometry has a front and two back flaps per side,
 * front1_/front2_/back1_..back3_ plus left or right; the biped styles have two front flaps and
 * three cloak pieces, and the leader also a cloth over each leg.
 */
package me.evrimex.thaumacont.base.client;

import me.evrimex.thaumacont.base.content.CultistEquipment;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public final class CultistArmorGeometry {
    private CultistArmorGeometry() {
    }

    public static ModelPart bake(CultistEquipment.Style style, boolean biped) {
        MeshDefinition mesh = HumanoidModel.m_170681_(new CubeDeformation(biped ? 1.0F : 0.5F), 0);
        PartDefinition body = mesh.m_171576_().m_171597_("body");
        if (style == CultistEquipment.Style.ROBE && !biped) {
            for (String side : new String[] { "left", "right" }) {
                float x = side.equals("left") ? 0 : -4;
                flap(body, "front1_" + side, x, 12, -2.5F, 4, 4);
                flap(body, "front2_" + side, x, 16, -2.5F, 4, 4);
                flap(body, "back1_" + side, x, 12, 2.5F, 4, 4);
                flap(body, "back2_" + side, x, 16, 2.5F, 4, 4);
                flap(body, "back3_" + side, x, 20, 2.5F, 4, 4);
            }
        } else if (biped) {
            flap(body, "front1", -4, 12, -2.5F, 8, 4);
            flap(body, "front2", -4, 16, -2.5F, 8, 4);
            flap(body, "cloak1", -4, 0, 2.5F, 8, 8);
            flap(body, "cloak2", -4, 8, 2.5F, 8, 8);
            flap(body, "cloak3", -4, 16, 2.5F, 8, 6);
            if (style == CultistEquipment.Style.LEADER) {
                flap(body, "leg_cloth_right", -4, 12, -2.6F, 4, 8);
                flap(body, "leg_cloth_left", 0, 12, -2.6F, 4, 8);
            }
        }
        return LayerDefinition.m_171565_(mesh, 64, 64).m_171564_();
    }

    /** A thin flap hanging from (x, y, z) relative to the body, pivoting at its top edge. */
    private static void flap(PartDefinition body, String name, float x, float y, float z, float width, float height) {
        body.m_171599_(name, CubeListBuilder.m_171558_().m_171514_(40, 32).m_171481_(0, 0, -0.5F, width, height, 1), PartPose.m_171419_(x, y, z));
    }
}
