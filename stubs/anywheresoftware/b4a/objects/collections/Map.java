// Stand-in for the B4A runtime: Map.
package anywheresoftware.b4a.objects.collections;

/**
 * Empty here, unlike B4A's Map, which stores keys and values.
 */
public class Map {
}
