/*
 * Shows public sector offices in GovDeptListItem's department rows, passing null in place of the
 * department mobile numbers.
 */
package com.ixtatix.nexzen.materialdesignapp.activity;

import android.app.Activity;

/**
 * One row per public sector office: name, phone and address, shown as GovDeptListItem shows a
 * department (the office has no mobile number).
 */
public class PublicSectorListItem extends GovDeptListItem
{

    public PublicSectorListItem(Activity context, String[] web, String[] webphone, String[] webaddress)
    {
        super(context, web, webphone, webaddress, null);
    }
}
