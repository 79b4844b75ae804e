package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Stand-in for the game's trade offer, so that the mod's code runs without the game. Prices are not
 * adjusted here, so the first cost as paid is the first cost as set.
 */
public final class MerchantOffer {
    private final ItemStack costA;
    private final ItemStack costB;
    private final ItemStack result;
    private final int maxUses;
    private final int xp;
    private final float priceMultiplier;
    private int uses;

    public MerchantOffer(ItemStack costA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this(costA, new ItemStack(Items.f_41852_, 0), result, maxUses, xp, priceMultiplier);
    }

    public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this.costA = costA;
        this.costB = costB;
        this.result = result;
        this.maxUses = maxUses;
        this.xp = xp;
        this.priceMultiplier = priceMultiplier;
    }

    public ItemStack m_45352_() {
        return costA;
    }

    public ItemStack m_45358_() {
        return costA;
    }

    public ItemStack m_45364_() {
        return costB;
    }

    public ItemStack m_45368_() {
        return result;
    }

    public int m_45371_() {
        return uses;
    }

    public int m_45373_() {
        return maxUses;
    }

    public void m_45374_() {
        uses++;
    }

    /** Out of stock: the uses reach the max uses. */
    public void m_45381_() {
        uses = maxUses;
    }

    public float m_45378_() {
        return priceMultiplier;
    }

    public int m_45379_() {
        return xp;
    }
}
