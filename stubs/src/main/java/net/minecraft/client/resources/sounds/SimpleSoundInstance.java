// Stand-in for Minecraft's SimpleSoundInstance: a sound to play; no sound is played.
package net.minecraft.client.resources.sounds;

public class SimpleSoundInstance {
	private final net.minecraft.sounds.SoundEvent sound;
	private final float volume;
	private final float pitch;

	private SimpleSoundInstance(net.minecraft.sounds.SoundEvent sound, float volume, float pitch) {
		this.sound = sound;
		this.volume = volume;
		this.pitch = pitch;
	}

	public static SimpleSoundInstance m_119755_(net.minecraft.sounds.SoundEvent sound, float pitch, float volume) {
		return new SimpleSoundInstance(sound, volume, pitch);
	}
}
