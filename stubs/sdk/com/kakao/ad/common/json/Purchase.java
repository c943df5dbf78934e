// Stand-in for the Kakao ad tracker's Purchase event (com.kakao.ad.common.json): a purchase with
// its products, currency and totals.
package com.kakao.ad.common.json;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class Purchase extends Event {
    public Currency currency;
    public double total_price;
    public int total_quantity;
    private List<Product> products;

    public void setProducts(List<Product> products) {
        this.products = products != null ? new ArrayList<Product>(products) : null;
    }
}
