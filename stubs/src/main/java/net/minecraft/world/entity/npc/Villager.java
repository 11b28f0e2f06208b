// Stand-in for Minecraft's Villager: holds villager data and fills its offers from VillagerTrades for its profession and level.
package net.minecraft.world.entity.npc;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager {
    private VillagerData data = new VillagerData(VillagerType.f_35821_, VillagerProfession.f_35585_, 1);

    public Villager(EntityType<? extends Villager> type, Level level) { super(type, level); }

    public VillagerData m_7141_() { return data; }

    public void m_34375_(VillagerData data) {
        if (this.data.m_35571_() != data.m_35571_()) f_35261_ = null;
        this.data = data;
    }

    /** Adds two random trades of the current level from the profession's table. */
    @Override
    protected void m_7604_() {
        var levels = VillagerTrades.f_35627_.get(data.m_35571_());
        if (levels == null) return;
        VillagerTrades.ItemListing[] listings = levels.get(data.m_35576_());
        if (listings == null) return;
        java.util.List<VillagerTrades.ItemListing> pool = new java.util.ArrayList<>(java.util.Arrays.asList(listings));
        // Vanilla picks two distinct listings up front and skips any that give null; this stub
        // keeps drawing until two offers are added or no listings remain.
        for (int added = 0; added < 2 && !pool.isEmpty(); ) {
            MerchantOffer offer = pool.remove(f_19796_.m_188503_(pool.size())).m_213663_(this, f_19796_);
            if (offer != null) { f_35261_.add(offer); added++; }
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) { super.m_7380_(tag); tag.m_128359_("Profession", data.m_35571_().f_35600_()); tag.m_128405_("Level", data.m_35576_()); }
}
