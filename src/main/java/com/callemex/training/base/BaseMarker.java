/*
 * Empty class with no members, holding no state and defining no behavior.
 */
package com.callemex.training.base;

public class BaseMarker {
}
