package com.melteVan.res;

import com.brasileiro.fans.flag.face.R;

/** Ids of the bool resources the CMS loader and the adapters read. */
public class CmsBoolResourceIds {
    public static int isTablet = R.bool.isTablet;
}
