// Stand-in for Create's BacktankItem; called members only.
package com.simibubi.create.content.equipment.armor;

public class BacktankItem {
}
