package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraftforge.eventbus.api.Event;

/**
 * Stand-in for Forge's trade event, so that the mod's code runs without the loader. Posted after the
 * player took a trade's result, when the game has already added one use to the offer.
 */
public class TradeWithVillagerEvent extends Event {
    private final Player player;
    private final MerchantOffer offer;
    private final AbstractVillager merchant;

    public TradeWithVillagerEvent(Player player, MerchantOffer offer, AbstractVillager merchant) {
        this.player = player;
        this.offer = offer;
        this.merchant = merchant;
    }

    public Player getEntity() {
        return player;
    }

    public MerchantOffer getMerchantOffer() {
        return offer;
    }

    public AbstractVillager getAbstractVillager() {
        return merchant;
    }
}
