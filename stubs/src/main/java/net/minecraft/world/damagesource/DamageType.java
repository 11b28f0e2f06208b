// Stand-in for Minecraft's DamageType: a damage kind's message id and hunger cost.
package net.minecraft.world.damagesource;

public record DamageType(String f_268677_, float f_268473_) {
    public DamageType(String msgId, float exhaustion, Object scaling) { this(msgId, exhaustion); }
}
