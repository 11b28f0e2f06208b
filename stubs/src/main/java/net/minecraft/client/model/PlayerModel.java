// Stand-in for Minecraft's PlayerModel: a player's humanoid model, with wide or slim arms; called members only, nothing is drawn.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
	public PlayerModel(ModelPart root, boolean slim) { super(root); }
}
