// Stand-in for Blood Magic's EnumRuneType: the kinds of ritual stone a ritual's layout asks for.
package wayoftime.bloodmagic.ritual;

public enum EnumRuneType {
    BLANK, WATER, FIRE, EARTH, AIR, DUSK, DAWN
}
