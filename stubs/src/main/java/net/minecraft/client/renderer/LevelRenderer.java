// Stand-in for Minecraft's LevelRenderer: the world renderer's called members; nothing is drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.world.phys.AABB;

public class LevelRenderer {
	/** renderLineBox: the twelve edges of a box as line vertices. */
	public static void m_109646_(PoseStack pose, VertexConsumer consumer, AABB box, float red, float green, float blue, float alpha) {
		double[][] corners = { { box.f_82288_, box.f_82289_, box.f_82290_ }, { box.f_82291_, box.f_82292_, box.f_82293_ } };
		int[][] edges = { { 0, 0, 0, 1, 0, 0 }, { 0, 0, 0, 0, 1, 0 }, { 0, 0, 0, 0, 0, 1 }, { 1, 1, 1, 0, 1, 1 }, { 1, 1, 1, 1, 0, 1 }, { 1, 1, 1, 1, 1, 0 },
				{ 1, 0, 0, 1, 1, 0 }, { 1, 0, 0, 1, 0, 1 }, { 0, 1, 0, 1, 1, 0 }, { 0, 1, 0, 0, 1, 1 }, { 0, 0, 1, 1, 0, 1 }, { 0, 0, 1, 0, 1, 1 } };
		for (int[] edge : edges) {
			// Every vertex gets the up normal; the real method gives each edge its own axis
			// direction as normal.
			consumer.m_252986_(pose.m_85850_().m_252922_(), (float) corners[edge[0]][0], (float) corners[edge[1]][1], (float) corners[edge[2]][2]).m_85950_(red, green, blue, alpha).m_5601_(0, 1, 0).m_5752_();
			consumer.m_252986_(pose.m_85850_().m_252922_(), (float) corners[edge[3]][0], (float) corners[edge[4]][1], (float) corners[edge[5]][2]).m_85950_(red, green, blue, alpha).m_5601_(0, 1, 0).m_5752_();
		}
	}
}
