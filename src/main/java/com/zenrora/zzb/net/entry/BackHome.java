/*
 * Defines an empty type with no fields or methods, so an instance carries no data beyond its type.
 */
package com.zenrora.zzb.net.entry;

public class BackHome {
}
