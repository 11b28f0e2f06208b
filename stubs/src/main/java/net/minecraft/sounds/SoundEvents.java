// Stand-in for Minecraft's SoundEvents: the vanilla sounds that the code names; called members only.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11677_ = vanilla("item.armor.equip_generic");
    public static final SoundEvent f_11678_ = vanilla("item.armor.equip_elytra");
    public static final SoundEvent f_11871_ = vanilla("entity.experience_orb.pickup");
    public static final SoundEvent f_11874_ = vanilla("entity.evoker.cast_spell");
    public static final SoundEvent f_11887_ = vanilla("entity.generic.eat");
    public static final SoundEvent f_11909_ = vanilla("entity.experience_orb.pickup_chime");
    public static final SoundEvent f_11917_ = vanilla("entity.generic.extinguish_fire");
    public static final SoundEvent f_11918_ = vanilla("block.fire.extinguish");
    public static final SoundEvent f_11937_ = vanilla("entity.player.levelup");
    public static final SoundEvent f_12009_ = vanilla("entity.iron_golem.repair");
    public static final SoundEvent f_12031_ = vanilla("block.brewing_stand.brew");
    public static final SoundEvent f_12032_ = vanilla("block.bubble_column.bubble_pop");
    public static final SoundEvent f_12088_ = vanilla("block.lava.extinguish");
    public static final SoundEvent f_12423_ = vanilla("entity.skeleton.step");
    public static final SoundEvent f_12436_ = vanilla("entity.zombie_villager.cure");
    public static final SoundEvent f_12444_ = vanilla("block.stone_pressure_plate.click_off");
    public static final SoundEvent f_12473_ = vanilla("block.glass.break");
    public static final SoundEvent f_12566_ = vanilla("entity.villager.work_librarian");
    public static final SoundEvent f_12571_ = vanilla("entity.villager.work_cleric");
    public static final SoundEvent f_12591_ = vanilla("block.wool.place");
    public static final SoundEvent f_12628_ = vanilla("block.iron_trapdoor.close");
    public static final SoundEvent f_12629_ = vanilla("block.iron_trapdoor.open");
    public static final SoundEvent f_12639_ = vanilla("block.wood.break");
    public static final SoundEvent f_12640_ = vanilla("block.wood.place");
    public static final SoundEvent f_12641_ = vanilla("block.wood.step");
    public static final SoundEvent f_12642_ = vanilla("block.wood.hit");
    public static final SoundEvent f_144048_ = vanilla("block.amethyst_block.chime");

    /**
     * Sounds made here are not put in any registry, unlike Minecraft's, which registers each one
     * as a sound event.
     */
    private static SoundEvent vanilla(String path) { return SoundEvent.m_262824_(new ResourceLocation("minecraft", path)); }
}
