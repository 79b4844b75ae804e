package net.minecraft.world.item.trading;

import java.util.ArrayList;

/** Stand-in for the game's list of a merchant's offers, so that the mod's code runs without the game. */
public class MerchantOffers extends ArrayList<MerchantOffer> {
}
