package com.dorvinia.cylavik.sdk.platformtools.db.analyse;

/**
 * An open transaction: the class and operation that began it.
 */
class TransModel {
    final String className;
    final String op;

    TransModel(Class cls, String op) {
        this.className = cls.getSimpleName();
        this.op = op;
    }
}
