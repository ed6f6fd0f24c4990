// Stand-in for Epic Fight's CapabilityItem: an item's Epic Fight data; here only its weapon category (EMPTY = fist).
package yesman.epicfight.world.capabilities.item;

public class CapabilityItem {
    public static final CapabilityItem EMPTY = new CapabilityItem(WeaponCategories.FIST);

    protected final WeaponCategory weaponCategory;

    public CapabilityItem(WeaponCategory weaponCategory) {
        this.weaponCategory = weaponCategory;
    }

    public WeaponCategory getWeaponCategory() {
        return this.weaponCategory;
    }

    public boolean isEmpty() {
        return this == EMPTY;
    }

    public enum WeaponCategories implements WeaponCategory {
        NOT_WEAPON, AXE, FIST, GREATSWORD, HOE, PICKAXE, SHOVEL, SWORD, UCHIGATANA, SPEAR, TACHI, TRIDENT, LONGSWORD, DAGGER, SHIELD, RANGED;

        private final int id;

        WeaponCategories() {
            this.id = WeaponCategory.ENUM_MANAGER.assign(this);
        }

        @Override
        public int universalOrdinal() {
            return this.id;
        }
    }
}
