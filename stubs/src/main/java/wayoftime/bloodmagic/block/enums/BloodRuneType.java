// Stand-in for Blood Magic's BloodRuneType: the kinds of blood rune; called members only.
package wayoftime.bloodmagic.block.enums;

public enum BloodRuneType {
    BLANK
}
