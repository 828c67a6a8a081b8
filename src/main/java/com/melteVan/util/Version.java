/*
 * Holds a dotted numeric version string and orders versions part by part as integers, treating
 * missing trailing parts as zero, so "1.2" equals "1.2.0". equals uses the same comparison.
 */
package com.melteVan.util;

public class Version implements Comparable {

    private String value;

    public int compareTo(Object versionObj) {
        return compareVersion((Version) versionObj);
    }

    /**
     * Null or empty input becomes "1.0"; a string that is not purely dotted digits keeps only its
     * leading numeric run.
     */
    public Version(String version) {
        if (version == null || version.length() == 0) {
            version = "1.0";
        }
        if (!version.matches("[0-9]+(\\.[0-9]+)*")) {
            // keeps the leading numeric part, e.g. "1.2beta" gives "1.2"
            value = version.replaceFirst("^([0-9]+(\\.[0-9]+)*).*$", "$1");
        } else {
            value = version;
        }
    }

    public final String getValue() {
        return value;
    }

    /**
     * A null argument ranks below any version. Parts compare as ints, so "1.10" vs "1.9" matches
     * on 1, then 10 > 9 returns 1.
     */
    public int compareVersion(Version version) {
        if (version == null) {
            return 1;
        }
        String[] thisParts = this.getValue().split("\\.");
        String[] thatParts = version.getValue().split("\\.");

        int length = Math.max(thisParts.length, thatParts.length);

        for (int i = 0; i < length; i++) {
            int thisPart = i < thisParts.length ? Integer
                    .parseInt(thisParts[i]) : 0;
            int thatPart = i < thatParts.length ? Integer
                    .parseInt(thatParts[i]) : 0;
            if (thisPart < thatPart) {
                return -1;
            }
            if (thisPart > thatPart) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (that == null) {
            return false;
        }
        if (this.getClass() != that.getClass()) {
            return false;
        }
        return this.compareVersion((Version) that) == 0;
    }

}
