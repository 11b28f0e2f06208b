// Stand-in for Minecraft's Attribute: a named value with a default; called members only.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    private boolean syncable;

    protected Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }

    /** getDefaultValue. */
    public double m_22082_() { return defaultValue; }

    /** setSyncable. */
    public Attribute m_22084_(boolean syncable) {
        this.syncable = syncable;
        return this;
    }

    /** getDescriptionId. */
    public String m_22087_() { return descriptionId; }

    /** sanitizeValue: any value is allowed here. */
    public double m_6740_(double value) { return value; }

    @Override
    public String toString() { return descriptionId; }
}
