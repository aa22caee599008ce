package org.ksoap2.serialization;

/**
 * Stand-in for ksoap2's org.ksoap2.serialization.KvmSerializable: an object read as numbered
 * properties.
 */
public interface KvmSerializable {
    int getPropertyCount();

    Object getProperty(int index);
}
