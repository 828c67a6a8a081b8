package com.melteVan.res;

import com.brasileiro.fans.flag.face.R;

/** Ids of the string resources the CMS loader reads. */
public class CmsResourceNames {
    public static int cmsVersionName = R.string.cmsVersionName;
    public static int cmsGetOptionAddress = R.string.cmsGetOptionAddress;
}
