package com.CytaVio.remote.bean;

/**
 * 支付方式：1 支付宝，2 微信，3 银联，4 其他；close 为 0 的不显示
 */
public class ZFTypeDao {
    private int id;
    private String value;
    /**
     * select is screen state, changed locally through setSelect.
     */
    private boolean select;
    private int close;

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getClose() {
        return close;
    }
}
