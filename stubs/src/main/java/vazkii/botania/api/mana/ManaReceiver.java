// Stand-in for Botania's ManaReceiver: a block entity that holds mana and takes or gives it (a negative amount takes it out); called members only.
package vazkii.botania.api.mana;

public interface ManaReceiver {
    boolean isFull();
    void receiveMana(int mana);
    int getCurrentMana();
}
