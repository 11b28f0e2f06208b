// Stand-in for Forge's ForgeHooksClient: client hooks the code calls; called members only.
package net.minecraftforge.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

@SuppressWarnings("unchecked")
public class ForgeHooksClient {
	/** Copies the posed state of one humanoid model onto another, part by part. */
	public static <T extends LivingEntity> void copyModelProperties(HumanoidModel<T> original, HumanoidModel<?> replacement) {
		original.m_102624_((HumanoidModel<T>) replacement);
		copy(original.f_102808_, replacement.f_102808_);
		copy(original.f_102809_, replacement.f_102809_);
		copy(original.f_102810_, replacement.f_102810_);
		copy(original.f_102811_, replacement.f_102811_);
		copy(original.f_102812_, replacement.f_102812_);
		copy(original.f_102813_, replacement.f_102813_);
		copy(original.f_102814_, replacement.f_102814_);
	}

	private static void copy(ModelPart from, ModelPart to) {
		to.m_171322_(from.m_171308_());
		to.f_104207_ = from.f_104207_;
	}
}
