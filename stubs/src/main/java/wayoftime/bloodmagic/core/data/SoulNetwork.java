// Stand-in for Blood Magic's SoulNetwork: a player's store of life essence (LP); called members only.
package wayoftime.bloodmagic.core.data;

public class SoulNetwork {
    private int currentEssence;

    public int getCurrentEssence() { return currentEssence; }

    public void setCurrentEssence(int currentEssence) { this.currentEssence = currentEssence; }
}
