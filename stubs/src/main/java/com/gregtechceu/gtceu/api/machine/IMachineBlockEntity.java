// Stand-in for GregTech CEu's IMachineBlockEntity: a block entity holding a machine; called members only.
package com.gregtechceu.gtceu.api.machine;

public interface IMachineBlockEntity {
    MetaMachine getMetaMachine();
}
