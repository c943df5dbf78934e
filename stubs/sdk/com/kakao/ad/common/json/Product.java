// Stand-in for the Kakao ad tracker's Product (com.kakao.ad.common.json): one product of a Purchase.
package com.kakao.ad.common.json;

public class Product {
    public String name;
    public double price;
    public int quantity;
}
