/*
 * Champion monsters. When a monster first joins a world on hard difficulty, one in twenty (one in
 * forty on normal, never on easy or peaceful; one in four in the outer lands) becomes a champion
 * with one of the old champion modifiers, kept in its persistent data under "TCChampion" and shown
 * in its name ("champion.mod.<name>"). Every champion has double health and half again its attack;
 * the modifier adds its own power: bold (more health), armored (armour), mighty (damage), fiery
 * (sets its victim alight), sickly (hunger), venomous (poison), vampire (heals from its blows),
 * grim (wither) or warp (a point of temporary warp on hit). A champion drops a loot bag (uncommon,
 * rare one time in five) when a player kills it. register attaches the handlers to the game bus.
 */
package me.evrimex.thaumacont.base.content;

import java.util.Locale;
import java.util.UUID;

import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.IEventBus;

public final class ChampionMobs {
    public enum Modifier { BOLD, ARMORED, MIGHTY, FIERY, SICKLY, VENOMOUS, VAMPIRE, GRIM, WARP }

    static final String KEY = "TCChampion";
    private static final UUID HEALTH = UUID.fromString("2f5ec2b4-5a6e-4c0b-9a86-2f1f8b2c7a01");
    private static final UUID DAMAGE = UUID.fromString("2f5ec2b4-5a6e-4c0b-9a86-2f1f8b2c7a02");
    private static final UUID ARMOR = UUID.fromString("2f5ec2b4-5a6e-4c0b-9a86-2f1f8b2c7a03");

    private ChampionMobs() {}

    public static void register(IEventBus modBus) {
        MinecraftForge.EVENT_BUS.addListener(ChampionMobs::joined);
        MinecraftForge.EVENT_BUS.addListener(ChampionMobs::hurt);
        MinecraftForge.EVENT_BUS.addListener(ChampionMobs::drops);
    }

    /** The monster's champion modifier, or null for an ordinary monster. */
    public static Modifier modifier(LivingEntity entity) {
        var data = entity.getPersistentData();
        return data.m_128441_(KEY) ? Modifier.values()[Math.floorMod(data.m_128451_(KEY), Modifier.values().length)] : null;
    }

    static void joined(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof Monster monster) || !(event.getLevel() instanceof ServerLevel level) || monster.getPersistentData().m_128441_(KEY + "Rolled")) return;
        monster.getPersistentData().m_128379_(KEY + "Rolled", true);
        int odds = EldritchMazeSavedData.isMazeDimension(level.m_46472_()) ? 4 : level.m_46791_() == Difficulty.HARD ? 20 : level.m_46791_() == Difficulty.NORMAL ? 40 : 0;
        if (odds == 0 || level.f_46441_.m_188503_(odds) != 0 || monster instanceof ThaumaContinuumBossEntity) return;
        champion(monster, Modifier.values()[level.f_46441_.m_188503_(Modifier.values().length)]);
    }

    /** Makes the monster a champion with the modifier. */
    public static void champion(Monster monster, Modifier modifier) {
        monster.getPersistentData().m_128405_(KEY, modifier.ordinal());
        add(monster, Attributes.f_22276_, HEALTH, modifier == Modifier.BOLD ? 2.0 : 1.0);
        add(monster, Attributes.f_22281_, DAMAGE, modifier == Modifier.MIGHTY ? 1.0 : 0.5);
        if (modifier == Modifier.ARMORED) add(monster, Attributes.f_22284_, ARMOR, 1.0);
        monster.m_21153_(monster.m_21233_());
        monster.m_21530_();
        monster.m_6593_(Component.m_237115_("champion.mod." + modifier.name().toLowerCase(Locale.ROOT)).m_130946_(" ").m_7220_(monster.m_6095_().m_20676_()));
    }

    private static void add(Monster monster, net.minecraft.world.entity.ai.attributes.Attribute attribute, UUID id, double amount) {
        var instance = monster.m_21051_(attribute);
        if (instance != null && instance.m_22111_(id) == null)
            instance.m_22125_(new AttributeModifier(id, "Champion", amount, AttributeModifier.Operation.MULTIPLY_BASE));
    }

    static void hurt(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof Monster attacker)) return;
        Modifier modifier = modifier(attacker);
        if (modifier == null) return;
        LivingEntity victim = event.getEntity();
        switch (modifier) {
            case FIERY -> victim.m_20254_(4);
            case SICKLY -> victim.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 200, 1));
            case VENOMOUS -> victim.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 0));
            case GRIM -> victim.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 100, 0));
            case VAMPIRE -> attacker.m_5634_(event.getAmount() / 2.0F);
            case WARP -> {
                if (victim instanceof ServerPlayer player)
                    KnowledgeSavedData.get(player.f_8924_).addWarp(player, attacker.m_217043_()::m_188503_, PlayerKnowledge.WarpKind.TEMPORARY, 1);
            }
            default -> {}
        }
    }

    static void drops(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        if (modifier(entity) == null || !(event.getSource().m_7639_() instanceof Player)) return;
        LootBagItem.Kind kind = entity.m_217043_().m_188503_(5) == 0 ? LootBagItem.Kind.RARE : LootBagItem.Kind.UNCOMMON;
        event.getDrops().add(new ItemEntity(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), new ItemStack(TCItems.lootBag(kind))));
    }
}
