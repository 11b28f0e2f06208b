// Stand-in for Minecraft's SoundType: the sounds of a block, by material; called members only.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56736_ = new SoundType("wood"), f_56739_ = new SoundType("gravel"), f_56740_ = new SoundType("grass"),
            f_56742_ = new SoundType("stone"), f_56743_ = new SoundType("metal"), f_56744_ = new SoundType("glass"), f_56745_ = new SoundType("wool"),
            f_56746_ = new SoundType("sand"), f_56750_ = new SoundType("slime_block"), f_154654_ = new SoundType("amethyst");
    private final String name;
    public SoundType(String name) { this.name = name; }
    /** A sound type of its own: volume, pitch and the break, step, place, hit and fall sounds. */
    public SoundType(float volume, float pitch, net.minecraft.sounds.SoundEvent breaking, net.minecraft.sounds.SoundEvent step,
            net.minecraft.sounds.SoundEvent place, net.minecraft.sounds.SoundEvent hit, net.minecraft.sounds.SoundEvent fall) { this.name = String.valueOf(breaking); }
    @Override public String toString() { return name; }
}
