package com.ralronia.model;

public class Campaign {
    public int version;
    public int minVersionCode;
    public int id;
    public String promoCode;
    public int discount;
    public int requiredShares;
    public String url;
    public String sku;
}
