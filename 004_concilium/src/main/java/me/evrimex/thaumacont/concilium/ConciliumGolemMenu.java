/*
 * A golem menu that records the golem's custom task when it opens and stays valid only while the
 * player owns the golem, ConciliumGolems.ours() accepts it and the task is unchanged. On the
 * client the golem comes from the opening buffer, and button clicks reach GolemMenu only for the
 * allowed ids.
 */
package me.evrimex.thaumacont.concilium;

import java.util.Objects;

import me.evrimex.thaumacont.base.content.GolemEntity;
import me.evrimex.thaumacont.base.content.GolemMenu;
import me.evrimex.thaumacont.base.content.TCEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;

/** Golem screen for Concilium tasks; filter buttons are only accepted for the Valet task. */
public final class ConciliumGolemMenu extends GolemMenu {
    private final ResourceLocation task;

    public ConciliumGolemMenu(int id, Inventory inventory, GolemEntity golem) {
        super((MenuType) ConciliumGolems.MENU.get(), id, inventory, golem);
        this.task = golem.configuration().customTask();
    }

    public ConciliumGolemMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
        // Reads an int entity id and then a compound tag, so the server must write them in that
        // order.
        this(id, inventory, opening(inventory, buffer));
    }

    private static GolemEntity opening(Inventory inventory, FriendlyByteBuf buffer) {
        Entity tracked = inventory.f_35978_.m_9236_().m_6815_(buffer.readInt());
        // When the golem is not tracked on this side, a discarded stand-in
        // carries the sent snapshot instead.
        CompoundTag snapshot = buffer.m_130260_();
        GolemEntity golem = tracked instanceof GolemEntity existing ? existing
                : new GolemEntity((EntityType<GolemEntity>) TCEntities.GOLEM.get(), inventory.f_35978_.m_9236_());
        if (snapshot != null) golem.state().applyVisualData(snapshot);
        if (!(tracked instanceof GolemEntity)) golem.m_146870_();
        return golem;
    }
    public boolean valet() { return ConciliumGolems.VALET.equals(task); }
    @Override public boolean m_6875_(Player player) { return super.m_6875_(player) && ConciliumGolems.owned(golem(), player) && ConciliumGolems.ours(golem()) && Objects.equals(task, golem().configuration().customTask()); }
    @Override public boolean m_6366_(Player player, int id) {
        // Ids 66 and 67 pass for every task; any other id passes only for a Valet menu.
        if (id == 66 || id == 67) return super.m_6366_(player, id);
        if (!valet()) return false;
        // Because && binds tighter than ||, ids 50 to 52 always pass here, while sample ids also
        // need upgrades(4) above zero: with a sampleCount() of 3, ids 0 to 5 qualify.
        if (id >= 50 && id <= 52 || (id >= 0 && id < sampleCount() * 2 && golem().configuration().upgrades(4) > 0)) return super.m_6366_(player, id);
        return false;
    }
}
