/*
 * Holds three private string fields and declares no methods or accessors.
 */
package com.solderia.shop.dc.networkdao;

/**
 * @ClassName:WeekSpecialJsonDao
 */
public class WeekSpecialJsonDao {

    private String shoptitle;
    private String orgprice;
    private String shopprice;
}
