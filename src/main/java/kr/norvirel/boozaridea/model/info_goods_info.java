/*
 * Pairs up to two goods_info items with an int type for one display row.
 */
package kr.norvirel.boozaridea.model;

public class info_goods_info
{
    public int type = 0;
    public goods_info left_goods_info = null;
    public goods_info right_goods_info = null;
}
