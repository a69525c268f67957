// Stand-in for the Bukkit API's SkullMeta (stubs/, see README.md): a head's meta and its owner.
package org.bukkit.inventory.meta;

public class SkullMeta extends ItemMeta {

    private String owner;

    public void setOwner(String owner) {
        this.owner = owner;
    }

    @Override
    public String toString() {
        return super.toString() + " of " + owner;
    }
}
