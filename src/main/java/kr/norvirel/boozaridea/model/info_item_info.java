/*
 * One list row: int type, ad kind defaulting to CUSTOM_AD, two optional cont_info items and an
 * ad_info.
 */
package kr.norvirel.boozaridea.model;

public class info_item_info
{
    public enum AD_TYPE
    {
        ADMOB_NATIVE_AD,
        CUSTOM_AD
    }
    public int type = 0;
    public AD_TYPE ad_type = AD_TYPE.CUSTOM_AD;
    public cont_info left_cont_info = null;
    public cont_info right_cont_info = null;
    public ad_info ad_inf = null;
}
