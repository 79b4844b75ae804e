/*
 * Recognises items registered under the "nirvana" namespace purely through the Forge item
 * registry. findItem resolves one of the path constants into an item if it is present.
 * isNirvanaItem tests a stack by the namespace of its registry key, and offerInvolvesNirvana
 * applies that test to the stacks of a trade offer.
 */
package com.example.nirvanadealer;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraftforge.registries.ForgeRegistries;

public final class NirvanaItemHelper {
    public static final String NIRVANA_MOD_ID = "nirvana";

    /**
     * Item paths only. findItem joins them with NIRVANA_MOD_ID, so HEMP_SEEDS becomes
     * nirvana:hemp_seeds.
     */
    public static final String HEMP = "hemp";
    public static final String HEMP_SEEDS = "hemp_seeds";
    public static final String WEED = "weed";
    public static final String JOINT = "joint";
    public static final String WEED_BROWNIE = "weed_brownie";
    public static final String HERBAL_SALVE = "herbal_salve";
    public static final String HEMP_CLOTH = "hemp_cloth";
    public static final String BONG = "bong";
    public static final String OLD_PIPE = "old_pipe";
    public static final String STUFFED_PIPE = "stuffed_pipe";
    public static final String SUSPICIOUS_PIPE = "suspicious_pipe";
    public static final String POTION_BONG = "potion_bong";

    /**
     * Returns empty when the nirvana namespace has no item with this path, or when the id resolves
     * to air.
     */
    public static Optional<Item> findItem(String path) {
        ResourceLocation id = new ResourceLocation(NIRVANA_MOD_ID, path);
        // An unknown id such as nirvana:missing returns empty here without being passed to
        // getValue.
        if (!ForgeRegistries.ITEMS.containsKey(id)) {
            return Optional.empty();
        }

        Item item = ForgeRegistries.ITEMS.getValue(id);
        return item == null || item == Items.f_41852_ ? Optional.empty() : Optional.of(item);
    }

    /**
     * True only for a non-null, non-empty stack whose registry namespace equals "nirvana" exactly.
     */
    public static boolean isNirvanaItem(ItemStack stack) {
        // A null or empty stack fails at once, before any registry lookup.
        if (stack == null || stack.m_41619_()) {
            return false;
        }
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // A null registry key counts as not a Nirvana item.
        return id != null && NIRVANA_MOD_ID.equals(id.m_135827_());
    }

    public static boolean offerInvolvesNirvana(MerchantOffer offer) {
        // A null offer gives false. Otherwise it checks the first cost, second cost and result,
        // and any single match is enough. An offer paying emeralds for hemp counts just as much as
        // one selling a joint.
        return offer != null
                && (isNirvanaItem(offer.m_45358_())
                || isNirvanaItem(offer.m_45364_())
                || isNirvanaItem(offer.m_45368_()));
    }

    private NirvanaItemHelper() {
    }
}
