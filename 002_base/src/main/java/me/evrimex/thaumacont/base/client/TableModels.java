/*
 * The research table's models, built once per renderer: the plain table top, the research
 * table's body with its inkwell, and the scroll tube with its ribbon that shows when notes lie on
 * the table. Sizes are in sixteenths of a block, as in the original table model.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public class TableModels {
    /** The plain table: a full-width top on a thick leg. */
    final ModelPart single;
    /** The research table: "body" and "inkwell". */
    final ModelPart research;
    /** The notes' scroll: "tube" and "ribbon". */
    final ModelPart scroll;

    public TableModels() {
        MeshDefinition table = new MeshDefinition();
        table.m_171576_().m_171599_("top", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-8, 12, -8, 16, 4, 16), PartPose.f_171404_);
        table.m_171576_().m_171599_("leg", CubeListBuilder.m_171558_().m_171514_(0, 20).m_171481_(-4, 0, -4, 8, 12, 8), PartPose.f_171404_);
        single = LayerDefinition.m_171565_(table, 64, 64).m_171564_();

        MeshDefinition desk = new MeshDefinition();
        PartDefinition root = desk.m_171576_();
        root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-16, 12, -8, 32, 4, 16), PartPose.f_171404_);
        root.m_171599_("inkwell", CubeListBuilder.m_171558_().m_171514_(0, 40).m_171481_(-13, 16, -6, 3, 3, 3), PartPose.f_171404_);
        research = LayerDefinition.m_171565_(desk, 128, 64).m_171564_();

        MeshDefinition notes = new MeshDefinition();
        notes.m_171576_().m_171599_("tube", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-1, -1, -4, 2, 2, 8), PartPose.f_171404_);
        notes.m_171576_().m_171599_("ribbon", CubeListBuilder.m_171558_().m_171514_(0, 10).m_171481_(-1.1F, -1.1F, -0.5F, 2.2F, 2.2F, 1), PartPose.f_171404_);
        scroll = LayerDefinition.m_171565_(notes, 32, 16).m_171564_();
    }
}
