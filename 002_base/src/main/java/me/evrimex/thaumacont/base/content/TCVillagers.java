/*
 * Adds wizard and banker villager professions, each bound to a point-of-interest type, and
 * converts between those professions and LegacyVillagerTrades roles. A profession finds its work
 * site by comparing POI ids against thaumacontinuum plus its own name, so each profession and its
 * POI must share a registry name. role reads the profession off a villager, while create and
 * setRole work the other way by building or rewriting a vanilla villager.
 */
package me.evrimex.thaumacont.base.content;

import com.google.common.collect.ImmutableSet;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TCVillagers {
    private static final DeferredRegister<VillagerProfession> PROFESSIONS = DeferredRegister.create(ForgeRegistries.VILLAGER_PROFESSIONS, "thaumacontinuum");
    public static final RegistryObject<VillagerProfession> WIZARD_PROFESSION = PROFESSIONS.register("wizard", () -> profession("wizard"));
    public static final RegistryObject<VillagerProfession> BANKER_PROFESSION = PROFESSIONS.register("banker", () -> profession("banker"));

    private static final DeferredRegister<PoiType> POIS = DeferredRegister.create(ForgeRegistries.POI_TYPES, "thaumacontinuum");
    /**
     * The POI's block-state set is copied from the states reported by TCArcane.BLOCK's state
     * definition, so any state of that block counts; the two 1 arguments are the ticket count and
     * the valid range.
     */
    public static final RegistryObject<PoiType> WIZARD_POI = POIS.register("wizard", () -> new PoiType(ImmutableSet.copyOf(TCArcane.BLOCK.get().m_49965_().m_61056_()), 1, 1));
    public static final RegistryObject<PoiType> BANKER_POI = POIS.register("banker", () -> new PoiType(ImmutableSet.copyOf(TCArcane.WAND_PEDESTAL.get().m_49965_().m_61056_()), 1, 1));

    private static VillagerProfession profession(String name) {
        ResourceLocation id = ResourceLocation.parse("thaumacontinuum:" + name);
        // Both job-site predicates test against the same id, so a villager can only take and keep
        // a POI registered as thaumacontinuum:<name>; no requested items or secondary POI blocks
        // are set.
        return new VillagerProfession(name, h -> h.m_203373_(id), h -> h.m_203373_(id), ImmutableSet.of(), ImmutableSet.of(), SoundEvents.f_12571_);
    }

    public static void register(IEventBus bus) {
        POIS.register(bus);
        PROFESSIONS.register(bus);
    }

    public static LegacyVillagerTrades.Role role(Villager villager) {
        VillagerProfession profession = villager.m_7141_().m_35571_();
        // The isPresent checks avoid calling get before registration; a villager with any other
        // profession yields null rather than a role.
        return WIZARD_PROFESSION.isPresent() && profession == WIZARD_PROFESSION.get()
                ? LegacyVillagerTrades.Role.WIZARD
                : BANKER_PROFESSION.isPresent() && profession == BANKER_PROFESSION.get()
                ? LegacyVillagerTrades.Role.BANKER
                : null;
    }

    public static Villager create(LegacyVillagerTrades.Role role, Level level) {
        Villager villager = EntityType.f_20492_.m_20615_(level);
        setRole(villager, role);
        return villager;
    }

    public static void setRole(Villager villager, LegacyVillagerTrades.Role role) {
        // Any role other than WIZARD, null included, selects the banker profession; the rebuilt
        // data also passes 1 to its second setter.
        villager.m_34375_(villager.m_7141_()
                .m_35565_(role == LegacyVillagerTrades.Role.WIZARD ? WIZARD_PROFESSION.get() : BANKER_PROFESSION.get())
                .m_35561_(1));
    }
}
