// Stand-in for Minecraft's SoundManager: plays sounds for the client; no sound is played; called members only.
package net.minecraft.client.sounds;

public class SoundManager {
    /** play */
    public void m_120367_(net.minecraft.client.resources.sounds.SimpleSoundInstance sound) { }
}
