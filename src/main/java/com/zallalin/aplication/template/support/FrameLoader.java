/*
 * Resolves drawable ids and names by matching the public field names of DrawableResources through
 * reflection. A drawable is found only if a field with the same name exists there.
 */
package com.zallalin.aplication.template.support;

import android.content.Context;

import com.zallalin.aplication.template.data.DrawableResources;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Looks up drawables by the names of the fields of {@link DrawableResources}.
 */
public class FrameLoader {

    /**
     * getIdentifier returns 0 for a name with no drawable, so the list may contain 0. The order
     * follows getFields, which reflection does not guarantee.
     */
    public static ArrayList<Integer> getDrawableIdsByPrefix(String prefix,Context c) {
        ArrayList<Integer> ids=new ArrayList<Integer>();
        for (Field f : DrawableResources.class.getFields()) {
            if (f.getName().startsWith(prefix)) {
                ids.add( c.getResources().getIdentifier(f.getName(),"drawable",c.getPackageName()));
            }
        }
        return ids;
    }

    /**
     * The length must match exactly: prefix "f" with length 3 keeps "f01" but not "f1".
     */
    public static ArrayList<String> getDrawableNamesByPrefixAndLength(String prefix,int length) {
        ArrayList<String> names=new ArrayList<String>();
        for (Field f : DrawableResources.class.getFields()) {
            if (f.getName().startsWith(prefix)&&f.getName().length()==length) {
                names.add( f.getName());
            }
        }
        return names;
    }
    public static int getDrawableId(String name,Context c) {

        return c.getResources().getIdentifier(name,"drawable",c.getPackageName());
    }

}
