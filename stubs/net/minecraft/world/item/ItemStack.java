package net.minecraft.world.item;

/** Stand-in for the game's item stack, so that the mod's code runs without the game. */
public final class ItemStack {
    private final Item item;
    private final int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean m_41619_() {
        return item == Items.f_41852_ || count <= 0;
    }

    public Item m_41720_() {
        return item;
    }

    public boolean m_150930_(Item item) {
        return this.item == item;
    }

    public int m_41613_() {
        return count;
    }
}
