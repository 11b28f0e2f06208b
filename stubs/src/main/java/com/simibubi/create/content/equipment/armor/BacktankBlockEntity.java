// Stand-in for Create's BacktankBlockEntity; called members only.
package com.simibubi.create.content.equipment.armor;

public class BacktankBlockEntity {
}
