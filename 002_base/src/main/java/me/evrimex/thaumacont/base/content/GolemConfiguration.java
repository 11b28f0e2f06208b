/*
 * What a golem is built as: its material, whether it is advanced, its core (which gives its task),
 * its upgrades and the options set from its screen. Addons may give a golem a custom material,
 * task and block appearance and keep their own data under a key. The configuration is saved in
 * the golem's state and on the golem item, with the same keys ("core" and "advanced" are what the
 * golem item's model reads).
 */
package me.evrimex.thaumacont.base.content;

import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

public class GolemConfiguration {
    /** Upgrade indices: air, earth, fire, water, order, entropy. */
    public static final int AIR = 0, EARTH = 1, FIRE = 2, WATER = 3, ORDER = 4, ENTROPY = 5;

    private final GolemMaterial material;
    private final boolean advanced;
    private GolemCoreType core;
    private final int[] upgrades;
    private boolean axisAligned;
    private ResourceLocation customMaterial;
    private ResourceLocation customTask;
    private ResourceLocation blockAppearance;
    private final CompoundTag extensions = new CompoundTag();

    public GolemConfiguration(GolemMaterial material, boolean advanced) {
        this.material = material;
        this.advanced = advanced;
        this.upgrades = new int[material.upgradeSlots() + (advanced ? 1 : 0)];
        Arrays.fill(upgrades, -1);
    }

    public GolemMaterial material() { return material; }

    public boolean advanced() { return advanced; }

    /** The installed core, or null. */
    public GolemCoreType core() { return core; }

    /** Installs a core into an empty golem; false when it already has one. */
    public boolean installCore(GolemCoreType type) {
        if (core != null) return false;
        core = type;
        return true;
    }

    /** Whether the golem has work: a core or an addon task. */
    public boolean hasTask() { return core != null || customTask != null; }

    /** The upgrade in each slot, -1 for an empty slot. */
    public int[] upgrades() { return upgrades.clone(); }

    /** How many slots hold the given upgrade. */
    public int upgrades(int type) {
        int count = 0;
        for (int upgrade : upgrades) if (upgrade == type) count++;
        return count;
    }

    /** Puts an upgrade into the first empty slot; false when every slot is taken. */
    public boolean addUpgrade(int type) {
        for (int i = 0; i < upgrades.length; i++) {
            if (upgrades[i] < 0) {
                upgrades[i] = type;
                return true;
            }
        }
        return false;
    }

    /** Blocks from home within which the golem works: 6, and 4 more per order upgrade. */
    public int range() { return 6 + 4 * upgrades(ORDER); }

    public boolean axisAligned() { return axisAligned; }

    public void axisAligned(boolean aligned) { axisAligned = aligned; }

    public ResourceLocation customMaterial() { return customMaterial; }

    public ResourceLocation customTask() { return customTask; }

    public ResourceLocation blockAppearance() { return blockAppearance; }

    /** Sets the addon material, task and appearance; null clears one. */
    public void custom(ResourceLocation material, ResourceLocation task, ResourceLocation appearance) {
        customMaterial = material;
        customTask = task;
        blockAppearance = appearance;
    }

    /** A copy of the data an addon keeps under its key, empty when it has none. */
    public CompoundTag addonData(ResourceLocation key) {
        return extensions.m_128469_(key.toString()).m_6426_();
    }

    public void addonData(ResourceLocation key, CompoundTag data) {
        extensions.m_128365_(key.toString(), data.m_6426_());
    }

    public CompoundTag save(CompoundTag tag) {
        tag.m_128359_("material", material.name());
        tag.m_128379_("advanced", advanced);
        if (core != null) tag.m_128344_("core", (byte) core.ordinal());
        byte[] slots = new byte[upgrades.length];
        for (int i = 0; i < slots.length; i++) slots[i] = (byte) upgrades[i];
        tag.m_128382_("upgrades", slots);
        tag.m_128379_("AxisAligned", axisAligned);
        saveExtension(tag);
        return tag;
    }

    /** Writes the addon parts only: custom material, task and appearance and the addon data. */
    public CompoundTag saveExtension(CompoundTag tag) {
        if (customMaterial != null) tag.m_128359_("CustomMaterial", customMaterial.toString());
        if (customTask != null) tag.m_128359_("CustomTask", customTask.toString());
        if (blockAppearance != null) tag.m_128359_("BlockAppearance", blockAppearance.toString());
        if (!extensions.m_128456_()) tag.m_128365_("Extensions", extensions.m_6426_());
        return tag;
    }

    public static GolemConfiguration load(CompoundTag tag) {
        GolemMaterial material = GolemMaterial.WOOD;
        for (GolemMaterial candidate : GolemMaterial.values()) if (candidate.name().equals(tag.m_128461_("material"))) material = candidate;
        GolemConfiguration configuration = new GolemConfiguration(material, tag.m_128471_("advanced"));
        if (tag.m_128425_("core", Tag.TAG_BYTE)) {
            int core = tag.m_128445_("core");
            if (core >= 0 && core < GolemCoreType.values().length) configuration.core = GolemCoreType.values()[core];
        }
        byte[] slots = tag.m_128463_("upgrades");
        for (int i = 0; i < Math.min(slots.length, configuration.upgrades.length); i++) configuration.upgrades[i] = slots[i];
        configuration.axisAligned = tag.m_128471_("AxisAligned");
        configuration.customMaterial = location(tag, "CustomMaterial");
        configuration.customTask = location(tag, "CustomTask");
        configuration.blockAppearance = location(tag, "BlockAppearance");
        configuration.extensions.m_128391_(tag.m_128469_("Extensions"));
        return configuration;
    }

    private static ResourceLocation location(CompoundTag tag, String key) {
        return tag.m_128425_(key, Tag.TAG_STRING) ? ResourceLocation.m_135820_(tag.m_128461_(key)) : null;
    }
}
