/*
 * Record of one entity's class name and loose flag, consumed by summarize.
 */
package com.example.forcedmulticore;

final class EntitySnapshot {
    final String typeName;
    final boolean loose;

    EntitySnapshot(String typeName, boolean loose) {
        this.typeName = typeName;
        this.loose = loose;
    }
}
