/*
 * Lists the storage classes, each paired with its string form, and maps strings back to constants.
 */
package com.quasafen.cos.xml.common;

public enum COSStorageClass {
    /**
     * 标准存储
     */
    STANDARD("Standard"),

    /**
     * 低频存储
     */
    STANDARD_IA("Standard_IA"),
    /**
     * 归档存储
     */
    ARCHIVE("ARCHIVE ");

    COSStorageClass(String cosStorageClass) {
        this.cosStorageClass = cosStorageClass;
    }
    private String cosStorageClass;
    /**
     * Scans the constants in declaration order, comparing case-insensitively. Returns null when
     * nothing matches, including for a null argument.
     */
    public static COSStorageClass fromString(String storageClass) {
        COSStorageClass[] enumAlgorithms = values();
        for (COSStorageClass cosStorageClass : enumAlgorithms) {
            if (cosStorageClass.cosStorageClass.equalsIgnoreCase(storageClass)) {
                return cosStorageClass;
            }
        }
        return null;
    }
    public String getStorageClass() {
        return cosStorageClass;
    }
}
