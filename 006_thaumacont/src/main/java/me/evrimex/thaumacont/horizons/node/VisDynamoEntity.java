/*
 * The vis dynamo: it draws one point of a primal aspect at a time from the aura node below it,
 * cycling through the primals the node holds, and glows in that aspect's colour. Its menu shows
 * the stored energy.
 */
package me.evrimex.thaumacont.horizons.node;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;
import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class VisDynamoEntity extends DynamoEntity implements MenuProvider {
    private int next;

    public VisDynamoEntity(BlockPos pos, BlockState state) {
        super(Horizons.VIS_DYNAMO_ENTITY.get(), pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, VisDynamoEntity dynamo) {
        dynamo.tickDynamo();
    }

    @Override
    protected boolean draw() {
        if (!(f_58857_.m_7702_(f_58858_.m_7495_()) instanceof AuraNodeBlockEntity node)) return false;
        var primals = node.aspects().primals();
        for (int i = 0; i < primals.size(); i++) {
            Aspect aspect = primals.get((next + i) % primals.size());
            if (node.take(aspect, 1)) {
                node.sync();
                next = (next + i + 1) % primals.size();
                color = aspect.color();
                return true;
            }
        }
        return false;
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("container.thaumacont_horizons.vis_dynamo");
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        return new VisDynamoMenu(id, inventory, this);
    }
}
