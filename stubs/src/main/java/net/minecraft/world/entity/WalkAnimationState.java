// Stand-in for Minecraft's WalkAnimationState: how fast and how far a living entity's limbs have swung.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speedOld, speed, position;

    /** Eases the swing speed toward the movement and advances the swing. */
    public void m_267566_(float movement, float factor) {
        speedOld = speed;
        speed += (movement - speed) * factor;
        position += speed;
    }

    public float m_267711_(float partial) { return speedOld + (speed - speedOld) * partial; }
    public float m_267590_(float partial) { return position - speed * (1.0F - partial); }
    public float m_267731_() { return speed; }
    public float m_267756_() { return position; }
}
