/*
 * Renders cultist armor for one equipment slot at a time. `prepare` must run before each render
 * pass. It copies pose properties from the wearer's model and switches on only the parts for the
 * given slot. It then sets the angles of the hanging cloth children from the wearer's walk
 * animation, and for zombies and skeletons it overrides the arm angles. `m_7695_` then draws
 * `f_102808_` in its own scaled pass and all other parts in a second pass.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import me.evrimex.thaumacont.base.content.CultistEquipment;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.client.ForgeHooksClient;

/**
 * Cultist armor model: shows only the parts of the worn slot, swings the
 * hanging cloth pieces with the walk animation, and raises the arms of
 * zombie and skeleton wearers.
 */
public class CultistArmorModel extends HumanoidModel<LivingEntity> {
    /**
     * Chooses, with `biped`, which geometry is baked and which named hanging children `prepare`
     * may look up.
     */
    private final CultistEquipment.Style style;
    private final boolean biped;

    public CultistArmorModel(CultistEquipment.Style style, boolean biped) {
        super(CultistArmorGeometry.bake(style, biped));
        this.style = style;
        this.biped = biped;
    }

    /**
     * Called once per render pass with the slot being drawn. It overwrites the visibility of every
     * part, so a part enabled for one slot never stays on for the next.
     */
    public void prepare(LivingEntity entity, EquipmentSlot slot, HumanoidModel<?> source) {
        ForgeHooksClient.copyModelProperties(source, this);
        m_8009_(false);
        // A HEAD pass shows only `f_102808_` and `f_102809_`. LEGS shows `f_102814_` and
        // `f_102813_`. CHEST shows `f_102812_` and `f_102811_`.
        f_102808_.f_104207_ = slot == EquipmentSlot.HEAD;
        f_102809_.f_104207_ = f_102808_.f_104207_;
        f_102814_.f_104207_ = slot == EquipmentSlot.LEGS;
        f_102813_.f_104207_ = f_102814_.f_104207_;
        f_102812_.f_104207_ = slot == EquipmentSlot.CHEST;
        f_102811_.f_104207_ = f_102812_.f_104207_;
        // `f_102810_` holds every hanging child that `hanging` looks up, so it stays on for both
        // CHEST and LEGS.
        f_102810_.f_104207_ = slot == EquipmentSlot.CHEST || slot == EquipmentSlot.LEGS;

        float partial = Minecraft.m_91087_().m_91296_();
        // `sway` is 0 whenever `m_20159_()` is true, so the cloth hangs still then; otherwise it
        // is capped at 1.
        float sway = entity.m_20159_() ? 0 : Math.min(1, entity.f_267362_.m_267711_(partial));
        float phase = entity.f_267362_.m_267590_(partial) * (entity.m_6162_() ? 3 : 1);
        // The two waves are half a turn apart, so `legB` is always `-legA` and `min` is `-|legA|`.
        // For example, with `phase` 0 and `sway` 1: `legA` = 1.4, `legB` = -1.4 and `min` = -1.4.
        float legA = Mth.m_14089_(phase * 0.6662f) * 1.4f * sway;
        float legB = Mth.m_14089_(phase * 0.6662f + 3.1415927f) * 1.4f * sway;
        float min = Math.min(legA, legB);

        // ROBE on the non-biped geometry swings per-side front and back pieces in opposite
        // directions. Other styles on the biped geometry swing front pieces (or, for LEADER, one
        // cloth per leg) and three cloak pieces at half strength. The two remaining combinations
        // leave every hanging piece untouched.
        if (style == CultistEquipment.Style.ROBE && !biped) {
            for (String side : new String[]{"left", "right"}) {
                hanging("front1_" + side, min - 0.1047198f);
                hanging("front2_" + side, min - 0.3316126f);
                hanging("back1_" + side, -min + 0.1047198f);
                hanging("back2_" + side, -min + 0.2268928f);
                hanging("back3_" + side, -min + 0.2268928f);
            }
        } else if (style != CultistEquipment.Style.ROBE && biped) {
            if (style == CultistEquipment.Style.LEADER) {
                hanging("leg_cloth_right", legA - 0.1047198f);
                hanging("leg_cloth_left", legB - 0.1047198f);
            } else {
                hanging("front1", min - 0.1047198f);
                hanging("front2", min - 0.3316126f);
            }
            hanging("cloak1", -min / 2 + 0.1396263f);
            hanging("cloak2", -min / 2 + 0.3069452f);
            hanging("cloak3", -min / 2 + 0.4465716f);
        }

        // Both arms start at -π/2. `attack` peaks halfway through the swing, `settle` peaks
        // earlier and pulls back by up to 0.4, `bob` moves between 0 and 0.1, and `drift` moves by
        // ±0.05 in opposite directions for each arm.
        if (entity instanceof Zombie || entity instanceof AbstractSkeleton) {
            float swing = entity.m_21324_(partial);
            float attack = Mth.m_14031_(swing * 3.1415927f);
            float settle = Mth.m_14031_((1 - (1 - swing) * (1 - swing)) * 3.1415927f);
            float tick = entity.f_19797_ + partial;
            float bob = Mth.m_14089_(tick * 0.09f) * 0.05f + 0.05f;
            float drift = Mth.m_14031_(tick * 0.067f) * 0.05f;

            f_102811_.f_104204_ = -(0.1f - attack * 0.6f);
            f_102812_.f_104204_ = 0.1f - attack * 0.6f;
            f_102811_.f_104205_ = bob;
            f_102812_.f_104205_ = -bob;
            f_102811_.f_104203_ = -1.5707964f - attack * 1.2f + settle * 0.4f + drift;
            f_102812_.f_104203_ = -1.5707964f - attack * 1.2f + settle * 0.4f - drift;
        }
    }

    /**
     * The named child must exist under `f_102810_` in the geometry baked for this style and
     * `biped` flag.
     */
    private void hanging(String piece, float angle) {
        f_102810_.m_171324_(piece).f_104203_ = angle;
    }

    @Override
    public void m_7695_(PoseStack matrix, VertexConsumer buffer, int light, int overlay,
                        float r, float g, float b, float a) {
        // Each push is paired with a pop, so the scale for `f_102808_` never affects the second
        // group. When `f_102610_` is true, `f_102808_` is drawn at 0.75 scale and moved up;
        // otherwise it is drawn at 1.01 scale.
        matrix.m_85836_();
        if (f_102610_) {
            matrix.m_85841_(0.75f, 0.75f, 0.75f);
            matrix.m_252880_(0.0f, 1.0f, 0.0f);
        } else {
            matrix.m_85841_(1.01f, 1.01f, 1.01f);
        }
        f_102808_.m_104306_(matrix, buffer, light, overlay, r, g, b, a);
        matrix.m_85849_();

        matrix.m_85836_();
        // When `f_102610_` is true, the rest is drawn at half size and lifted 1.5 units in that
        // scaled space. `f_102809_` belongs to this group, not the head group.
        if (f_102610_) {
            matrix.m_85841_(0.5f, 0.5f, 0.5f);
            matrix.m_85837_(0.0, 1.5, 0.0);
        }
        f_102810_.m_104306_(matrix, buffer, light, overlay, r, g, b, a);
        f_102811_.m_104306_(matrix, buffer, light, overlay, r, g, b, a);
        f_102812_.m_104306_(matrix, buffer, light, overlay, r, g, b, a);
        f_102813_.m_104306_(matrix, buffer, light, overlay, r, g, b, a);
        f_102814_.m_104306_(matrix, buffer, light, overlay, r, g, b, a);
        f_102809_.m_104306_(matrix, buffer, light, overlay, r, g, b, a);
        matrix.m_85849_();
    }
}
