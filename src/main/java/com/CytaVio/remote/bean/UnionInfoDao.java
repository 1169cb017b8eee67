package com.CytaVio.remote.bean;

import java.util.List;

/**
 * 用户已保存的银行卡
 */
public class UnionInfoDao {
    /**
     * This is null, not an empty list, when never set.
     */
    private List<UnionCardDao> card;

    public List<UnionCardDao> getCard() {
        return card;
    }

    public void setCard(List<UnionCardDao> card) {
        this.card = card;
    }
}
